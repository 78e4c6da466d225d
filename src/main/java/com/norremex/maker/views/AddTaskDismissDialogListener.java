/*
 * Dialog button handler that only dismisses the dialog, whatever the button, and leaves
 * AddTaskActivity unchanged.
 */
package com.norremex.maker.views;

import android.content.DialogInterface;

class AddTaskDismissDialogListener
        implements DialogInterface.OnClickListener {
    final AddTaskActivity activity;

    AddTaskDismissDialogListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
    }
}
