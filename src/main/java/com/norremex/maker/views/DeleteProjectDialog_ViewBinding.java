/*
 * Resolves DeleteProjectDialog's spinner, label and three buttons from the dialog's content view,
 * and clears them again in unbind. Each lookup requires the view to exist with the given type;
 * otherwise it fails with an exception that quotes the field name.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class DeleteProjectDialog_ViewBinding implements Unbinder {
  private DeleteProjectDialog target;

  public DeleteProjectDialog_ViewBinding(DeleteProjectDialog target, View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.labelMoveTaskIn = Utils.findRequiredViewAsType(source, R.id.txt_move_tasks_in, "field 'labelMoveTaskIn'", TextView.class);
    target.btnDeleteAndMove = Utils.findRequiredViewAsType(source, R.id.btn_delete_and_move, "field 'btnDeleteAndMove'", Button.class);
    target.btnDeleteAll = Utils.findRequiredViewAsType(source, R.id.btn_delete_all, "field 'btnDeleteAll'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    DeleteProjectDialog target = this.target;
    // Only one unbind per binding: the first call clears target, so a repeated call stops here
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.labelMoveTaskIn = null;
    target.btnDeleteAndMove = null;
    target.btnDeleteAll = null;
    target.btnCancel = null;
  }
}
