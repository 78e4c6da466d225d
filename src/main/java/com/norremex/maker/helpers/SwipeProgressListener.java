/*
 * Forwards each over-scroll offset to the controller's listener. It first records on the shared
 * controller whether the offset exceeds 70, so that SwipeStateListener can decide at bounce back
 * whether the swipe counts.
 */
package com.norremex.maker.helpers;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

class SwipeProgressListener implements IOverScrollUpdateListener {

    final SwipeController owner;

    SwipeProgressListener(SwipeController owner) {
        this.owner = owner;
    }

    @Override
    public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
        // Recomputed on every update: pulling to 80 and then back to 60 before release leaves it
        // false, so no completion fires.
        owner.thresholdReached = offset > 70f;
        owner.listener.onSwipeProgress(offset);
    }

}
