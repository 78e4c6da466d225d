/*
 * Wires AddTaskActivity's view fields to the views in the inflated layout, attaches click handlers
 * to the time label and the pull-down frame, and undoes all of it in unbind. The constructor
 * resolves each view by resource id and expected type. The two clickable views are also kept in
 * private fields so unbind can detach their listeners later. unbind may run only once per binding,
 * because it clears the target reference before anything else.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AddTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private AddTaskActivity target;

  /**
   * Kept only so unbind can remove the click listener from the time view.
   */
  private View viewTxtTime;

  /**
   * Kept only so unbind can remove the click listener from the pull-down frame.
   */
  private View viewPullDownFrame;

  public AddTaskActivity_ViewBinding(final AddTaskActivity target, View source) {
    this.target = target;

    View view;
    target.txtEditTask = Utils.findRequiredViewAsType(source, R.id.txt_edit_task, "field 'txtEditTask'", EditText.class);
    target.layout_main = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layout_main'", RelativeLayout.class);
    target.layoutTaskAndTime = Utils.findRequiredViewAsType(source, R.id.layout_time_and_task, "field 'layoutTaskAndTime'", LinearLayout.class);
    target.layoutTimeSelector = Utils.findRequiredViewAsType(source, R.id.layout_time_selector, "field 'layoutTimeSelector'", RelativeLayout.class);
    target.layoutSuggester = Utils.findRequiredViewAsType(source, R.id.layout_suggester, "field 'layoutSuggester'", LinearLayout.class);
    // The view is fetched untyped first because it is used twice: cast for the field and used as
    // the click source. If the id is missing, this fails with an exception that quotes the
    // description string.
    view = Utils.findRequiredView(source, R.id.txt_time, "field 'txtTime' and method 'pressTime'");
    target.txtTime = Utils.castView(view, R.id.txt_time, "field 'txtTime'", TextView.class);
    viewTxtTime = view;
    // The listener holds both this binding and the target, so each click reaches the activity's
    // time handler.
    view.setOnClickListener(new PressTimeListener(this, target));
    target.txtTextNote = Utils.findRequiredViewAsType(source, R.id.edit_text_note, "field 'txtTextNote'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pull_down_frame, "field 'pull_down_frame' and method 'pressSpaceBottom'");
    target.pull_down_frame = Utils.castView(view, R.id.pull_down_frame, "field 'pull_down_frame'", PtrFrameLayout.class);
    viewPullDownFrame = view;
    view.setOnClickListener(new PressSpaceBottomListener(this, target));
    target.btnNote = Utils.findRequiredViewAsType(source, R.id.btn_note, "field 'btnNote'", ImageButton.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddTaskActivity target = this.target;
    // The first unbind cleared target, so a repeated call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEditTask = null;
    target.layout_main = null;
    target.layoutTaskAndTime = null;
    target.layoutTimeSelector = null;
    target.layoutSuggester = null;
    target.txtTime = null;
    target.txtTextNote = null;
    target.pull_down_frame = null;
    target.btnNote = null;
    target.imgLogo = null;

    // The listeners hold target. Clearing them stops views that outlive the activity
    // from keeping it reachable.
    viewTxtTime.setOnClickListener(null);
    viewTxtTime = null;
    viewPullDownFrame.setOnClickListener(null);
    viewPullDownFrame = null;
  }
}
