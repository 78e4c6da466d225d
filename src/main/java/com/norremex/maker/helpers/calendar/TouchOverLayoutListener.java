/*
 * One-shot global layout listener. On the first layout pass after it is registered, it unregisters
 * itself and sets the owner's height to contentView's Y. When animate is true, it also expands or
 * shrinks the calendar according to the calendar_view setting and fades the overlay in.
 */
package com.norremex.maker.helpers.calendar;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norremex.maker.data.Setting;

class TouchOverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final boolean animate;
    final LayoutTouchOver owner;

    TouchOverLayoutListener(LayoutTouchOver owner, boolean animate) {
        this.owner = owner;
        this.animate = animate;
    }

    public void onGlobalLayout() {
        // The listener is removed first, so later layout passes, including the one that
        // setHeightThis requests, do not run it again.
        this.owner.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.owner.setHeightThis((int) (this.owner.contentView.getY()));

        if (animate) {
            // calendar_view 0 calls calendarLayout.expand() and any other value calls shrink(). The overlay
            // then fades in over 1100 ms.
            int layoutType = Setting.getIntSetting("calendar_view");

            if (layoutType == 0) {
                this.owner.calendarLayout.expand();
            }
            else this.owner.calendarLayout.shrink();

            ObjectAnimator.ofFloat(owner.overlay, View.ALPHA, 0f, 1f).setDuration(1100).start();
        }
    }
}
