/*
 * Looks up the views of AddProjectActivity's layout, stores them in its package-visible fields,
 * and routes clicks on the colour row and on the delete, cancel and save buttons to the activity's
 * handlers. Each click goes through a DebouncingOnClickListener. The clickable views are also kept
 * here so that unbind can remove their listeners and null every bound field.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norremex.maker.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AddProjectActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private AddProjectActivity target;

  private View viewLayoutBtnColor;

  private View viewBtnDel;

  private View viewBtnCancel;

  private View viewBtnSave;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, so the layout
   * must contain all of these views.
   */
  public AddProjectActivity_ViewBinding(final AddProjectActivity target, View source) {
    this.target = target;

    View view;
    target.spinnerMarks = Utils.findRequiredViewAsType(source, R.id.spinner_marks, "field 'spinnerMarks'", Spinner.class);
    target.tableRowMark = Utils.findRequiredViewAsType(source, R.id.table_row_mark, "field 'tableRowMark'", TableRow.class);
    target.pull_down_frame = Utils.findRequiredViewAsType(source, R.id.pull_down_frame, "field 'pull_down_frame'", PtrFrameLayout.class);
    target.txtBtnColor = Utils.findRequiredViewAsType(source, R.id.txt_btn_color, "field 'txtBtnColor'", TextView.class);
    target.txtNameProject = Utils.findRequiredViewAsType(source, R.id.txt_name_project, "field 'txtNameProject'", EditText.class);
    // The view is fetched as a plain View first so it can be both cast into the field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.layout_btn_color, "field 'layoutBtnColor' and method 'onClick'");
    target.layoutBtnColor = Utils.castView(view, R.id.layout_btn_color, "field 'layoutBtnColor'", LinearLayout.class);
    viewLayoutBtnColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dividerMark = Utils.findRequiredView(source, R.id.divider_mark, "field 'dividerMark'");
    target.dividerDel = Utils.findRequiredView(source, R.id.divider_del, "field 'dividerDel'");
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onClickDelete'");
    target.btnDel = view;
    viewBtnDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete(v);
      }
    });
    // The cancel and save buttons have no field in the activity; they are kept here only so their
    // listeners can be cleared.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClickSave'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument onClickSave, so the clicked view is not passed on.
        target.onClickSave();
      }
    });
  }

  @Override
  public void unbind() {
    AddProjectActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerMarks = null;
    target.tableRowMark = null;
    target.pull_down_frame = null;
    target.txtBtnColor = null;
    target.txtNameProject = null;
    target.layoutBtnColor = null;
    target.dividerMark = null;
    target.dividerDel = null;
    target.btnDel = null;

    // The anonymous listeners hold target, so clearing them stops the views from keeping the
    // activity reachable.
    viewLayoutBtnColor.setOnClickListener(null);
    viewLayoutBtnColor = null;
    viewBtnDel.setOnClickListener(null);
    viewBtnDel = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
