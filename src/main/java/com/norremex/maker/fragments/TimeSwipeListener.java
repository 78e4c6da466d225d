/*
 * Turns SwipeHelper callbacks on the time grid's main layout into TimeSelectionListener calls:
 * onSwipeDown reports onSwipe("right"), and onTouchDown reports onClose.
 */
package com.norremex.maker.fragments;

import android.content.Context;

import com.norremex.maker.helpers.SwipeHelper;

class TimeSwipeListener extends SwipeHelper {

    final TimeFragment fragment;

    TimeSwipeListener(TimeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSwipeDown() {
        fragment.listener.onSwipe("right");
    }

    @Override
    public void onTouchDown() {
        fragment.listener.onClose();
    }
}
