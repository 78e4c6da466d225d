/*
 * Runs after the slider has faded out: it stops the activity's timers, hides the slider and fades
 * the button row in over 200 ms.
 */
package com.norremex.maker.views;

import android.view.View;

class UnlockRunnable implements Runnable {

    final SlideEventListener listener;

    UnlockRunnable(SlideEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.cancelTimers();
        listener.activity.sliderUnlock.setVisibility(View.GONE);
        listener.activity.layoutButtons.setVisibility(View.VISIBLE);
        // Alpha is zeroed right after the row is made visible, before the next frame draws, so the
        // row fades in from transparent instead of appearing at once.
        listener.activity.layoutButtons.setAlpha(0f);
        listener.activity.layoutButtons.animate().alpha(1f).setDuration(200).withEndAction(
                new FadeInEndRunnable(this));
    }
}
