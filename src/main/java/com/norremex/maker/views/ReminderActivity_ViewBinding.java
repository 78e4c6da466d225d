/*
 * Looks up the reminder screen's views in a root view, stores them in the activity's fields and
 * attaches a click listener to each of eight buttons or rows. Each listener gets this binding and
 * the activity. The binding keeps its own references to those eight views so that unbind can
 * detach their listeners. The constructor must run before the activity reads its view fields, and
 * unbind is the reverse step, allowed only once.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;
import com.ncorti.slidetoact.SlideToActView;

public class ReminderActivity_ViewBinding implements Unbinder {
  private ReminderActivity target;

  /**
   * These eight references exist only so unbind can clear each view's click listener.
   */
  private View viewBtnLater1;

  private View viewBtnLater2;

  private View viewBtnOk;

  private View viewBtnLater3;

  private View viewCellLine;

  private View viewBtnLater4;

  private View viewBtnLater;

  private View viewBtnDone;

  public ReminderActivity_ViewBinding(final ReminderActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout, and the quoted description names
    // the field or method in that error.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_reminder_time, "field 'txtTime'", TextView.class);
    target.txtTask = Utils.findRequiredViewAsType(source, R.id.txt_reminder_task, "field 'txtTask'", TextView.class);
    target.txtWhen = Utils.findRequiredViewAsType(source, R.id.txt_when, "field 'txtWhen'", TextView.class);
    target.txtProject = Utils.findRequiredViewAsType(source, R.id.txt_project, "field 'txtProject'", TextView.class);
    target.layoutTaskBody = Utils.findRequiredViewAsType(source, R.id.layout_task_body, "field 'layoutTaskBody'", LinearLayout.class);
    target.layoutMainReminder = Utils.findRequiredViewAsType(source, R.id.layout_main_reminder, "field 'layoutMainReminder'", LinearLayout.class);
    target.layoutMute = Utils.findRequiredViewAsType(source, R.id.layout_mute, "field 'layoutMute'", LinearLayout.class);
    target.layoutButtons = Utils.findRequiredViewAsType(source, R.id.layout_buttons, "field 'layoutButtons'", LinearLayout.class);
    target.dividerTop = Utils.findRequiredView(source, R.id.dividerTop, "field 'dividerTop'");
    target.sliderUnlock = Utils.findRequiredViewAsType(source, R.id.sliderUnlock, "field 'sliderUnlock'", SlideToActView.class);
    // One local variable is reused for each clickable view, and its value is copied into the
    // matching field before the listener is set.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'pressOk'");
    viewBtnOk = view;
    view.setOnClickListener(new PressOkListener(this, target));
    view = Utils.findRequiredView(source, R.id.layout_cell_line, "method 'pressCellTap'");
    viewCellLine = view;
    view.setOnClickListener(new PressCellTapListener(this, target));
    // The four later buttons share one description but each gets a different listener class.
    view = Utils.findRequiredView(source, R.id.btn_later_1, "method 'pressLaterTime'");
    viewBtnLater1 = view;
    view.setOnClickListener(new LaterTimeClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.btn_later_2, "method 'pressLaterTime'");
    viewBtnLater2 = view;
    view.setOnClickListener(new LaterTimeButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_later_3, "method 'pressLaterTime'");
    viewBtnLater3 = view;
    view.setOnClickListener(new LaterTimeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_later_4, "method 'pressLaterTime'");
    viewBtnLater4 = view;
    view.setOnClickListener(new SnoozeTimeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_later, "method 'pressLater'");
    viewBtnLater = view;
    view.setOnClickListener(new PressLaterListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'pressDone'");
    viewBtnDone = view;
    view.setOnClickListener(new PressDoneListener(this, target));
  }

  @Override
  public void unbind() {
    ReminderActivity target = this.target;
    // A second call finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.txtTask = null;
    target.txtWhen = null;
    target.txtProject = null;
    target.layoutTaskBody = null;
    target.layoutMainReminder = null;
    target.layoutMute = null;
    target.layoutButtons = null;
    target.dividerTop = null;
    target.sliderUnlock = null;

    // Removing the listeners drops the views' references to the listeners, which hold this binding
    // and the activity.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewCellLine.setOnClickListener(null);
    viewCellLine = null;
    viewBtnLater1.setOnClickListener(null);
    viewBtnLater1 = null;
    viewBtnLater2.setOnClickListener(null);
    viewBtnLater2 = null;
    viewBtnLater3.setOnClickListener(null);
    viewBtnLater3 = null;
    viewBtnLater4.setOnClickListener(null);
    viewBtnLater4 = null;
    viewBtnLater.setOnClickListener(null);
    viewBtnLater = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
  }
}
