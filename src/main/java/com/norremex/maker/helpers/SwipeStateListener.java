package com.norremex.maker.helpers;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollStateListener;

class SwipeStateListener implements IOverScrollStateListener {

    final SwipeController owner;

    SwipeStateListener(SwipeController owner) {
        this.owner = owner;
    }

    @Override
    public void onOverScrollStateChange(IOverScrollDecor viewHolder, int swipeDir, int newState) {
        // Completion fires only in state 3 after the threshold. Clearing the flag keeps one swipe
        // from reporting twice.
        if (newState == 3 && owner.thresholdReached) {
            owner.listener.onSwipeCompleted();
            owner.thresholdReached = false;
        }
    }

}
