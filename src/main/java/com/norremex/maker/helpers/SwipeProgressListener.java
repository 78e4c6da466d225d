package com.norremex.maker.helpers;

class SwipeProgressListener implements d.a.a.a.a.d_2 {

    final SwipeController owner;

    SwipeProgressListener(SwipeController owner) {
        this.owner = owner;
    }

    @Override
    public void a(d.a.a.a.a.b_2 viewHolder, int swipeDir, float percentage) {
        // Must be strictly above 70. It is recomputed on every call, so dragging back below 70
        // clears it.
        owner.thresholdReached = percentage > 70f;
        owner.listener.onSwipeProgress(percentage);
    }

}
