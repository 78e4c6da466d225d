/*
 * On any broadcast, whatever its content, reloads the projects of the lists fragment and tells the
 * pager's adapter that its data changed, so the pages redraw.
 */
package com.norremex.maker.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final TabListsFragment tabListsFragment;

    RefreshReceiver(TabListsFragment tabListsFragment) {
        this.tabListsFragment = tabListsFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tabListsFragment.listsFragment.loadProjects();
        tabListsFragment.viewPager.getAdapter().notifyDataSetChanged();
    }
}
