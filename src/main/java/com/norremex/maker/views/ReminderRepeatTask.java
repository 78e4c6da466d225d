/*
 * Timer task that calls ReminderActivity.refreshUi on each run, on the Timer's background thread
 * rather than the main thread.
 */
package com.norremex.maker.views;

import java.util.TimerTask;

class ReminderRepeatTask extends TimerTask {
    final ReminderActivity activity;

    ReminderRepeatTask(ReminderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshUi();
    }
}
