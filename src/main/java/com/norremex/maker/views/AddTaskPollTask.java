/*
 * TimerTask that, on each tick, posts an AddTaskUiRunnable to AddTaskActivity's UI thread, because
 * timer threads must not touch views.
 */
package com.norremex.maker.views;

import java.util.TimerTask;

class AddTaskPollTask
        extends TimerTask {
    final AddTaskActivity activity;

    AddTaskPollTask(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new AddTaskUiRunnable(this));
    }
}
