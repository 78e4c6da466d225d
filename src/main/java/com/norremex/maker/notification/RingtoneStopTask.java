/*
 * Timer task that stops the given ringtone when run, doing nothing if playback already ended.
 */
package com.norremex.maker.notification;

import android.media.Ringtone;

import java.util.TimerTask;

final class RingtoneStopTask extends TimerTask {

    final Ringtone ringtone;

    RingtoneStopTask(Ringtone ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void run() {
        if (ringtone.isPlaying()) {
            ringtone.stop();
        }
    }
}
