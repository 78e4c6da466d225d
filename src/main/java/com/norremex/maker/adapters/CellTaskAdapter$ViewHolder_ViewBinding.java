/*
 * Binds the view fields of a CellTaskAdapter.ViewHolder to the views of an inflated cell_task row,
 * and clears them again on unbind. The constructor does all lookups once per row. After unbind,
 * the holder's view fields are null and the binding has no target.
 */
package com.norremex.maker.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class CellTaskAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CellTaskAdapter.ViewHolder target;

  /**
   * Each lookup finds the id inside source and casts it to the field's type. Utils throws when a
   * required id is absent, putting the quoted field name in the message, so a layout missing any
   * of these ids fails here rather than at first use.
   */
  public CellTaskAdapter$ViewHolder_ViewBinding(CellTaskAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtTask = Utils.findRequiredViewAsType(source, R.id.txt_task, "field 'txtTask'", TextView.class);
    target.txtNote = Utils.findRequiredViewAsType(source, R.id.txt_note, "field 'txtNote'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtProject = Utils.findRequiredViewAsType(source, R.id.txt_project, "field 'txtProject'", TextView.class);
    target.layoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'layoutItem'", LinearLayout.class);
    target.layoutBodyItem = Utils.findRequiredViewAsType(source, R.id.layout_body, "field 'layoutBodyItem'", LinearLayout.class);
    target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", LinearLayout.class);
    target.layoutNoTask = Utils.findRequiredViewAsType(source, R.id.layout_no_task, "field 'layoutNoTask'", LinearLayout.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttonsLayout, "field 'buttonsLayout'", LinearLayout.class);
    target.btn_item_1 = Utils.findRequiredViewAsType(source, R.id.btn_item_1, "field 'btn_item_1'", Button.class);
    target.btn_item_2 = Utils.findRequiredViewAsType(source, R.id.btn_item_2, "field 'btn_item_2'", Button.class);
    target.btn_item_3 = Utils.findRequiredViewAsType(source, R.id.btn_item_3, "field 'btn_item_3'", Button.class);
    target.btn_item_4 = Utils.findRequiredViewAsType(source, R.id.btn_item_4, "field 'btn_item_4'", Button.class);
    // viewDivider and viewPaddingLeft are plain View fields, so they are found without a type
    // cast.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_line_divider, "field 'viewDivider'");
    target.imgReminder = Utils.findRequiredViewAsType(source, R.id.img_reminder, "field 'imgReminder'", ImageView.class);
    target.txtNoTasks = Utils.findRequiredViewAsType(source, R.id.txt_cell_no_task, "field 'txtNoTasks'", TextView.class);
    target.txtDateTime = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDateTime'", TextView.class);
    target.viewPaddingLeft = Utils.findRequiredView(source, R.id.view_padding_left, "field 'viewPaddingLeft'");
    target.btnSideMenu = Utils.findRequiredViewAsType(source, R.id.btn_side_menu, "field 'btnSideMenu'", Button.class);
    target.layoutMainCell = Utils.findRequiredViewAsType(source, R.id.layout_main_cell, "field 'layoutMainCell'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after the instance's own reference is dropped. A
    // second unbind on the same instance sees null and throws.
    CellTaskAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor set, so the holder no longer references the row's views.
    target.txtTask = null;
    target.txtNote = null;
    target.txtTime = null;
    target.txtProject = null;
    target.layoutItem = null;
    target.layoutBodyItem = null;
    target.layoutTime = null;
    target.layoutNoTask = null;
    target.buttonsLayout = null;
    target.btn_item_1 = null;
    target.btn_item_2 = null;
    target.btn_item_3 = null;
    target.btn_item_4 = null;
    target.viewDivider = null;
    target.imgReminder = null;
    target.txtNoTasks = null;
    target.txtDateTime = null;
    target.viewPaddingLeft = null;
    target.btnSideMenu = null;
    target.layoutMainCell = null;
  }
}
