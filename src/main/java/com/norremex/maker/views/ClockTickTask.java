/*
 * Timer task that rings and vibrates for ReminderActivity, at most repeatCount times.
 */
package com.norremex.maker.views;

import java.util.TimerTask;

class ClockTickTask extends TimerTask {

    final ReminderActivity activity;

    int tickCount = 0;

    ClockTickTask(ReminderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // With repeatCount 3, runs one to three ring and vibrate; the fourth and later runs do
        // nothing. A null ringtone leaves only the vibration.
        if (tickCount < activity.repeatCount) {
            if (activity.ringtone != null && !activity.ringtone.isPlaying()) {
                activity.ringtone.play();
            }
            activity.vibrate();
            tickCount++;
        }
    }
}
