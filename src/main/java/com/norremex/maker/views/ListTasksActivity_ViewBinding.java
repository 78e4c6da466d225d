/*
 * Binds ListTasksActivity's side-menu layout from the content view and clears it in unbind. The
 * lookup fails with an exception if the id is missing or is not a LinearLayout.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class ListTasksActivity_ViewBinding implements Unbinder {
  private ListTasksActivity target;

  public ListTasksActivity_ViewBinding(ListTasksActivity target, View source) {
    this.target = target;

    target.layoutSideMenu = Utils.findRequiredViewAsType(source, R.id.layout_side_menu, "field 'layoutSideMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ListTasksActivity target = this.target;
    // The first unbind cleared target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSideMenu = null;
  }
}
