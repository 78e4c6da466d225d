package com.norremex.maker.helpers;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollStateListener;

class SwipeStateListener implements IOverScrollStateListener {

    final SwipeController owner;

    SwipeStateListener(SwipeController owner) {
        this.owner = owner;
    }

    @Override
    public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
        // Completion fires only on bounce back after the threshold. Clearing the flag keeps one swipe
        // from reporting twice.
        if (newState == IOverScrollState.STATE_BOUNCE_BACK && owner.thresholdReached) {
            owner.listener.onSwipeCompleted();
            owner.thresholdReached = false;
        }
    }

}
