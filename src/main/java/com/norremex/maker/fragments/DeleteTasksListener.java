package com.norremex.maker.fragments;

import android.content.DialogInterface;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;

class DeleteTasksListener implements DialogInterface.OnClickListener {
    final int listId;
    final TabListsFragment tabListsFragment;

    DeleteTasksListener(TabListsFragment tabListsFragment, int listId) {
        this.tabListsFragment = tabListsFragment;
        this.listId = listId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button deletes the tasks of the list or tag, using the fragment's current
        // type. It then shows a toast and sets syncEnabled.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            TaskRepository.deleteChildren(listId, tabListsFragment.type);
            AppHelper.showLongToast(StringResources.getString(R.string.tasks_deleted));
            AppController.syncEnabled = true;
        }
        // Dismissed for every button, including after deletion.
        dialog.dismiss();
    }
}
