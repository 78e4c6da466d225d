/*
 * Finds the three tab containers and the banner container in the given root view and stores them
 * in the matching MainActivity fields; unbind clears them again.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type.
    target.mainContainer3 = Utils.findRequiredViewAsType(source, R.id.main_container_3, "field 'mainContainer3'", LinearLayout.class);
    target.mainContainer1 = Utils.findRequiredViewAsType(source, R.id.main_container_1, "field 'mainContainer1'", LinearLayout.class);
    target.mainContainer2 = Utils.findRequiredViewAsType(source, R.id.main_container_2, "field 'mainContainer2'", LinearLayout.class);
    target.layoutBanner = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'layoutBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer3 = null;
    target.mainContainer1 = null;
    target.mainContainer2 = null;
    target.layoutBanner = null;
  }
}
