/*
 * Timer callback that posts HideSearchPanelRunnable to the activity's UI thread, since views may
 * only be changed there.
 */
package com.norremex.maker.fragments;

import java.util.TimerTask;

class HideSearchPanelTask extends TimerTask {

    final TabTodayFragment fragment;

    HideSearchPanelTask(TabTodayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getActivity().runOnUiThread(new HideSearchPanelRunnable(this));
    }
}
