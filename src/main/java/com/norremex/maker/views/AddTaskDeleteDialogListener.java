/*
 * Dialog handler that, without checking which button was pressed, deletes AddTaskActivity's
 * editing task through TaskRepository, dismisses the dialog and finishes with the refresh-current
 * result.
 */
package com.norremex.maker.views;

import android.content.DialogInterface;

import com.norremex.maker.data.TaskRepository;

class AddTaskDeleteDialogListener
        implements DialogInterface.OnClickListener {
    final AddTaskActivity activity;

    AddTaskDeleteDialogListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        TaskRepository.deleteTask(activity.editingTask);
        dlg.dismiss();
        activity.finishWithResult("add_result_refresh_current", null);
    }
}
