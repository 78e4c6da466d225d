package com.norremex.maker.views;

import android.content.DialogInterface;

import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.notification.ReminderNotifications;

class AddProjectDeleteDialogListener
        implements DialogInterface.OnClickListener {
    final AddProjectActivity activity;

    final long taskId;

    AddProjectDeleteDialogListener(AddProjectActivity activity, long taskId) {
        this.activity = activity;
        this.taskId = taskId;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // listType 1 removes the project together with taskId; any other type deletes the tag.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (activity.listType == 1) {
                    TaskRepository.removeProject(activity.project.getLocalId(), taskId);
                } else {
                    TaskRepository.deleteTag(activity.tag.getTagId());
                }

                activity.showDeletedToast();
                activity.finishWithResult();

                // Broadcast after finishing so the today tab refreshes its pager.
                ReminderNotifications.broadcastAction("local_notif_tabtoday", "local_update_pager");
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                // Buttons other than positive and negative return without dismissing the dialog.
                return;
        }

        dlg.dismiss();
    }
}
