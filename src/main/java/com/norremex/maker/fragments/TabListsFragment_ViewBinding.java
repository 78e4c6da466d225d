/*
 * Assigns TabListsFragment's tab strip and pager from a root view by id, throwing if either is
 * missing or has another type. unbind() nulls them again and throws IllegalStateException on a
 * second call.
 */
package com.norremex.maker.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class TabListsFragment_ViewBinding implements Unbinder {
  private TabListsFragment target;

  public TabListsFragment_ViewBinding(TabListsFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TabListsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
