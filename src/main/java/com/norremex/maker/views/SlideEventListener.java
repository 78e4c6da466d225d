/*
 * Listens to the unlock slider. When the animation of a completed slide starts, the slider fades
 * out and UnlockRunnable then swaps in the button row. The other three slide events have empty
 * bodies.
 */
package com.norremex.maker.views;

import com.ncorti.slidetoact.SlideToActView;

class SlideEventListener implements SlideToActView.OnSlideToActAnimationEventListener {
    final ReminderActivity activity;

    SlideEventListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlideCompleteAnimationStarted(SlideToActView view, float value) {
        // The fade lasts 200 ms, and the end action runs only if the fade is not cancelled.
        activity.sliderUnlock.animate().alpha(0f).setDuration(200).withEndAction(
                new UnlockRunnable(this));
    }

    @Override
    public void onSlideCompleteAnimationEnded(SlideToActView view) {

    }

    @Override
    public void onSlideResetAnimationStarted(SlideToActView view) {
    }

    @Override
    public void onSlideResetAnimationEnded(SlideToActView view) {
    }
}
