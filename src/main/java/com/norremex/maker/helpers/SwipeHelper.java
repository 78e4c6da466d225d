/*
 * Turns raw touch events into callbacks through a GestureDetector: onTouch hands each event to the
 * detector, whose listener calls onTouchDown on every press and onSwipeDown on a long, fast
 * downward fling. Subclasses override these two empty hooks.
 */
package com.norremex.maker.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Распознаватель жестов
 */
public class SwipeHelper implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeHelper(Context context) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    protected void onSwipeDown() {
    }

    protected void onTouchDown() {
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture, so the view keeps delivering the later move and
            // up events that onFling needs.
            onTouchDown();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            float distanceX;
            float distanceY;
            try {
                distanceY = e2.getY() - e1.getY();
                distanceX = e2.getX() - e1.getX();

                // The larger axis decides the direction: a move of 40 px sideways and 150 px down
                // at 800 px/s counts as vertical, passes both 100 thresholds and has a positive Y
                // distance, so onSwipeDown runs.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // Horizontal swipe is a leader

                    if (Math.abs(distanceX) > 100 && Math.abs(velocityX) > 100) {
                        result = true;
                    }
                } else {
                    if (Math.abs(distanceY) > 100 && Math.abs(velocityY) > 100) {
                        // Screen Y grows downward, so a positive distance means a downward swipe;
                        // upward and horizontal flings are reported handled without any callback.
                        if (distanceY > 0) {
                            onSwipeDown();
                        }
                        result = true;
                    }
                }
            } catch (Exception exception) {
                // Any exception while reading the events is printed, and the fling is reported as
                // not handled.
                exception.printStackTrace();
            }
            return result;
        }
    }
}
