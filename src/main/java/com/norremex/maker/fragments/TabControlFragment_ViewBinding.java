/*
 * Assigns TabControlFragment's tab strip and pager from the given root view by id, throwing if
 * either is missing, and sets both back to null on unbind(). ButterKnife.bind returns this object
 * as the fragment's Unbinder, and it can be unbound only once.
 */
package com.norremex.maker.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class TabControlFragment_ViewBinding implements Unbinder {
  private TabControlFragment target;

  public TabControlFragment_ViewBinding(TabControlFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.control_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.control_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TabControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
