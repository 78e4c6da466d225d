/*
 * Confirms deletion of the project or tag being edited in AddProjectActivity. On the positive
 * button it deletes through TaskRepository, shows a toast, finishes the activity with a result and
 * broadcasts a pager update to the today tab. The negative button only dismisses, and any other
 * button code returns without dismissing.
 */
package com.norremex.maker.views;

import android.content.DialogInterface;

import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.notification.ReminderNotifications;

class AddProjectDeleteDialogListener
        implements DialogInterface.OnClickListener {
    final AddProjectActivity activity;

    final long targetProjectId;

    AddProjectDeleteDialogListener(AddProjectActivity activity, long targetProjectId) {
        this.activity = activity;
        this.targetProjectId = targetProjectId;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // listType 1 removes the project (its tasks go to targetProjectId, or are deleted when it
        // is 0); any other type deletes the tag.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (activity.listType == 1) {
                    TaskRepository.removeProject(activity.project.getLocalId(), targetProjectId);
                } else {
                    TaskRepository.deleteTag(activity.tag.getTagId());
                }

                activity.showDeletedToast();
                activity.finishWithResult();

                ReminderNotifications.broadcastAction("local_notif_tabtoday", "local_update_pager");
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                return;
        }

        // Only the positive and negative cases reach this; on the positive path it runs after the
        // activity has already been finished.
        dlg.dismiss();
    }
}
