package com.norremex.maker.views;

import com.ncorti.slidetoact.SlideToActView;

class SlideEventListener implements SlideToActView.c_2 {
    final ReminderActivity activity;

    SlideEventListener(ReminderActivity fragment) {
        this.activity = fragment;
    }

    /**
     * The slider fades out over 200 ms. The unlock swap runs only after that fade ends.
     */
    @Override
    public void a(SlideToActView view, float value) {
        activity.sliderUnlock.animate().alpha(0f).setDuration(200).withEndAction(
                new UnlockRunnable(this));
    }

    @Override
    public void a(SlideToActView view) {

    }
}
