package com.norremex.maker.helpers;

class SwipeStateListener implements d.a.a.a.a.c_2 {

    final SwipeController owner;

    SwipeStateListener(SwipeController owner) {
        this.owner = owner;
    }

    @Override
    public void a(d.a.a.a.a.b_2 viewHolder, int swipeDir, int newState) {
        // Completion fires only in state 3 after the threshold. Clearing the flag keeps one swipe
        // from reporting twice.
        if (newState == 3 && owner.thresholdReached) {
            owner.listener.onSwipeCompleted();
            owner.thresholdReached = false;
        }
    }

}
