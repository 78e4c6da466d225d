/*
 * Binds WhatsNew's version TextView and wires the close and go-to-video buttons to click listeners
 * built from this binding and the activity. Each lookup throws an exception quoting the field or
 * method text if its ID is missing. The two button views are kept so unbind can remove their
 * listeners before every reference is cleared; a second unbind throws.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class WhatsNew_ViewBinding implements Unbinder {
  private WhatsNew target;

  /**
   * Held so unbind can detach the listener set in the constructor.
   */
  private View closeButtonView;

  private View goToVideoButtonView;

  public WhatsNew_ViewBinding(final WhatsNew target, View source) {
    this.target = target;

    View view;
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close_whatsnew, "method 'onClickClose'");
    closeButtonView = view;
    view.setOnClickListener(new WhatsNewCloseListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_go_to_video, "method 'onClickGoToTutorial'");
    goToVideoButtonView = view;
    view.setOnClickListener(new WhatsNewTutorialListener(this, target));
  }

  @Override
  public void unbind() {
    WhatsNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVersion = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    goToVideoButtonView.setOnClickListener(null);
    goToVideoButtonView = null;
  }
}
