/*
 * Assigns ScheduleActivity's six view fields from the views with matching IDs inside source, and
 * unbind later clears them. findRequiredViewAsType throws an exception naming the quoted field if
 * an ID is missing or has the wrong type. unbind works once; a second call throws because target
 * has been set to null.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class ScheduleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there relies on this to detect a repeated call.
   */
  private ScheduleActivity target;

  public ScheduleActivity_ViewBinding(ScheduleActivity target, View source) {
    this.target = target;

    target.spinnerEvery = Utils.findRequiredViewAsType(source, R.id.spinner_count, "field 'spinnerEvery'", Spinner.class);
    target.spinnerPartTime = Utils.findRequiredViewAsType(source, R.id.spinner_part, "field 'spinnerPartTime'", Spinner.class);
    target.txtEvery = Utils.findRequiredViewAsType(source, R.id.txt_every_schedule, "field 'txtEvery'", TextView.class);
    target.txtChooseDays = Utils.findRequiredViewAsType(source, R.id.txt_help_2, "field 'txtChooseDays'", TextView.class);
    target.layoutWeekDays = Utils.findRequiredViewAsType(source, R.id.layout_week_days, "field 'layoutWeekDays'", LinearLayout.class);
    target.layoutDaysMonths = Utils.findRequiredViewAsType(source, R.id.layout_days_month, "field 'layoutDaysMonths'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerEvery = null;
    target.spinnerPartTime = null;
    target.txtEvery = null;
    target.txtChooseDays = null;
    target.layoutWeekDays = null;
    target.layoutDaysMonths = null;
  }
}
