package com.norremex.maker.helpers;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

class SwipeProgressListener implements IOverScrollUpdateListener {

    final SwipeController owner;

    SwipeProgressListener(SwipeController owner) {
        this.owner = owner;
    }

    @Override
    public void onOverScrollUpdate(IOverScrollDecor viewHolder, int swipeDir, float percentage) {
        // Must be strictly above 70. It is recomputed on every call, so dragging back below 70
        // clears it.
        owner.thresholdReached = percentage > 70f;
        owner.listener.onSwipeProgress(percentage);
    }

}
