/*
 * Runnable that calls ReminderActivity.startClock when it runs.
 */
package com.norremex.maker.views;

class UiUpdateTask implements Runnable {
    final ReminderActivity activity;

    UiUpdateTask(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startClock();
    }
}
