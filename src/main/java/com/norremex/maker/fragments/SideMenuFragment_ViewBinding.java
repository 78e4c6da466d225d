/*
 * Connects SideMenuFragment's five layout fields to views found by id in a given root view, and
 * clears them again on unbind(). The constructor throws if a required view is missing or has
 * another type.
 */
package com.norremex.maker.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class SideMenuFragment_ViewBinding implements Unbinder {
  private SideMenuFragment target;

  public SideMenuFragment_ViewBinding(SideMenuFragment target, View source) {
    this.target = target;

    target.layoutMenuProjects = Utils.findRequiredViewAsType(source, R.id.layout_menu_projects, "field 'layoutMenuProjects'", LinearLayout.class);
    target.layoutMenuTags = Utils.findRequiredViewAsType(source, R.id.layout_menu_tags, "field 'layoutMenuTags'", LinearLayout.class);
    target.scrollMenu = Utils.findRequiredViewAsType(source, R.id.scroll_menu, "field 'scrollMenu'", ScrollView.class);
    target.txtTitleProjects = Utils.findRequiredViewAsType(source, R.id.txt_title_projects, "field 'txtTitleProjects'", TextView.class);
    target.txtTitleTags = Utils.findRequiredViewAsType(source, R.id.txt_title_tags, "field 'txtTitleTags'", TextView.class);
  }

  @Override
  public void unbind() {
    SideMenuFragment target = this.target;
    // Nulling target first makes a second unbind() throw here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMenuProjects = null;
    target.layoutMenuTags = null;
    target.scrollMenu = null;
    target.txtTitleProjects = null;
    target.txtTitleTags = null;
  }
}
