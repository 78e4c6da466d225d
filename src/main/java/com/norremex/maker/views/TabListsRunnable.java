/*
 * Creates the lists tab fragment for MainActivity, adds it to container 2 with fade animations and
 * then initializes it. The fragment is reached through the listener that posted this runnable.
 */
package com.norremex.maker.views;

import com.norremex.maker.R;
import com.norremex.maker.fragments.TabListsFragment;

class TabListsRunnable implements Runnable {
  final NavigationItemListener owner;

  TabListsRunnable(NavigationItemListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.tabLists = new TabListsFragment();
    android.support.v4.app.FragmentTransaction transaction = owner.activity.fragmentManager.beginTransaction();
    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
    transaction.add(R.id.main_container_2, owner.activity.tabLists, "tab_list");
    transaction.commit();
    // Executing the transaction at once attaches the fragment, so init can run on it immediately
    // afterwards.
    owner.activity.fragmentManager.executePendingTransactions();
    owner.activity.tabLists.init();
  }
}
