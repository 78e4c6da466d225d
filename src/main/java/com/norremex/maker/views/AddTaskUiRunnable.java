package com.norremex.maker.views;

/**
 * Runs AddTaskActivity.showKeyboard on the UI thread for each AddTaskPollTask tick.
 */
class AddTaskUiRunnable
        implements Runnable {
    final AddTaskPollTask task;

    AddTaskUiRunnable(AddTaskPollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showKeyboard();
    }
}
