/*
 * Looks up ten views of the repeats screen in a root view and stores them in the activity's
 * package-visible fields. It sets no listeners; RepeatsActivity attaches its own click handling.
 * unbind clears the same fields and may run only once.
 */
package com.norremex.maker.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class RepeatsActivity_ViewBinding implements Unbinder {
  private RepeatsActivity target;

  public RepeatsActivity_ViewBinding(RepeatsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // description names the field in the error message.
    target.layoutBtnDateEnd = Utils.findRequiredViewAsType(source, R.id.layout_btn_date_end, "field 'layoutBtnDateEnd'", LinearLayout.class);
    target.layoutBtnSchedule = Utils.findRequiredViewAsType(source, R.id.layout_btn_schedule, "field 'layoutBtnSchedule'", LinearLayout.class);
    target.txtCountRepeats = Utils.findRequiredViewAsType(source, R.id.txt_count_repeats, "field 'txtCountRepeats'", TextView.class);
    target.txtDateEnd = Utils.findRequiredViewAsType(source, R.id.txt_date_end, "field 'txtDateEnd'", TextView.class);
    target.txtEverySchedule = Utils.findRequiredViewAsType(source, R.id.txt_every_schedule, "field 'txtEverySchedule'", TextView.class);
    target.btnPlusCount = Utils.findRequiredViewAsType(source, R.id.btn_plus_count, "field 'btnPlusCount'", Button.class);
    target.btnMinusCount = Utils.findRequiredViewAsType(source, R.id.btn_minus_count, "field 'btnMinusCount'", Button.class);
    target.tableRepeatSettings = Utils.findRequiredViewAsType(source, R.id.table_repeat_settings, "field 'tableRepeatSettings'", TableLayout.class);
    target.txtFinishRepeats = Utils.findRequiredViewAsType(source, R.id.txt_finish_repeats, "field 'txtFinishRepeats'", TextView.class);
    // The layout id spelling differs from the field name; both must match the resource and the
    // field as written.
    target.recViewRepeats = Utils.findRequiredViewAsType(source, R.id.recyler_repeats, "field 'recViewRepeats'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RepeatsActivity target = this.target;
    // Clearing target first makes a second unbind call throw, rather than null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so code must not touch them once unbinding
    // has run.
    target.layoutBtnDateEnd = null;
    target.layoutBtnSchedule = null;
    target.txtCountRepeats = null;
    target.txtDateEnd = null;
    target.txtEverySchedule = null;
    target.btnPlusCount = null;
    target.btnMinusCount = null;
    target.tableRepeatSettings = null;
    target.txtFinishRepeats = null;
    target.recViewRepeats = null;
  }
}
