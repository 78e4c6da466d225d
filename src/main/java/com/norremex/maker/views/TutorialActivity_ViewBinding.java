/*
 * Assigns TutorialActivity's orientation-hint and subtitle TextViews from source by ID, and throws
 * an exception naming the field if either is absent or not a TextView. unbind nulls both fields
 * and throws if called a second time.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
    this.target = target;

    target.txtHintOrientation = Utils.findRequiredViewAsType(source, R.id.txt_hint_orientation, "field 'txtHintOrientation'", TextView.class);
    target.txtSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_subtile, "field 'txtSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHintOrientation = null;
    target.txtSubtitle = null;
  }
}
