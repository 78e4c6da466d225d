/*
 * Switches MainActivity between its three content containers when a bottom navigation tab is
 * chosen. The lists fragment and the control fragment are created only the first time their tab is
 * opened. The today tab reloads pending sync data once, guarded by AppController.syncEnabled.
 */
package com.norremex.maker.views;

import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.fragments.TabControlFragment;

class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
  final MainActivity activity;

  NavigationItemListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Every tab choice hides the splash quote and rebuilds the options menu for the new tab.
    activity.splashQuote.setVisibility(View.GONE);
    activity.invalidateOptionsMenu();
    if (item.getItemId() == R.id.tab_today) {
      // Choosing today while container 1 is already visible counts as a reselect. Otherwise
      // pending sync data is reloaded and the flag is cleared, so the reload happens once per
      // sync.
      if (activity.mainContainer1.getVisibility() == View.VISIBLE) {
        activity.tabToday.onTabReselected();
      } else {
        if (AppController.syncEnabled) {
          activity.tabToday.reloadData();
          activity.tabToday.init();
          AppController.syncEnabled = false;
        }
        activity.showContainer(1);
      }
    } else if (item.getItemId() == R.id.tab_lists) {
      activity.showContainer(2);
      if (activity.tabLists == null) {
        // The lists fragment is built on a later main-thread message, after container 2 has
        // already been shown.
        new Handler().post(new TabListsRunnable(this));
      }
    } else if (item.getItemId() == R.id.tab_prefs) {
      if (activity.tabControl == null) {
        activity.tabControl = new TabControlFragment();
        android.support.v4.app.FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        transaction.add(R.id.main_container_3, activity.tabControl, "tab_control");
        transaction.commit();
        // Running the transaction now attaches the control fragment before container 3 is made
        // visible.
        activity.fragmentManager.executePendingTransactions();
      }
      activity.showContainer(3);
    }
    // Returning true marks the tapped item as selected.
    return true;
  }
}
