package com.norremex.maker.views;

import android.view.View;

class UnlockRunnable implements Runnable {

    final SlideEventListener fragment;

    UnlockRunnable(SlideEventListener fragment) {
        this.fragment = fragment;
    }

    /**
     * Swaps the slider for the button row, then fades the buttons in over 200 ms.
     */
    @Override
    public void run() {
        fragment.activity.cancelTimers();
        fragment.activity.sliderUnlock.setVisibility(View.GONE);
        // The row becomes visible and is set to alpha 0 in the same pass, before any draw, so it
        // never flashes at full opacity.
        fragment.activity.layoutButtons.setVisibility(View.VISIBLE);
        fragment.activity.layoutButtons.setAlpha(0f);
        fragment.activity.layoutButtons.animate().alpha(1f).setDuration(200).withEndAction(
                new FadeInEndRunnable(this));
    }
}
