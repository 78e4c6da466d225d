package com.norremex.maker.views;

import android.view.View;

class AddTaskClickListener
        implements View.OnClickListener {
    final AddTaskActivity activity;

    AddTaskClickListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click toggles the note field, passing true to toggleNote.
        activity.toggleNote(true);
    }
}
