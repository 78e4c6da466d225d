/*
 * Animator listener that sets ReminderActivity's unlock slider back to full opacity when the
 * animation ends, whether it finished or was cancelled.
 */
package com.norremex.maker.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideAnimatorListener extends AnimatorListenerAdapter {
    final ReminderActivity activity;

    SlideAnimatorListener(ReminderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.sliderUnlock.setAlpha(1f);
    }
}
