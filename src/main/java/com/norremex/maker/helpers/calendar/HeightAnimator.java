/*
 * Polls contentView's Y every 7 ms and copies it into the owner's height until two reads in a row
 * match or 20 polls have run, then hides hintView. LayoutTouchOver.expandToContent starts it, and
 * it reposts itself on the same Handler.
 */
package com.norremex.maker.helpers.calendar;

import android.os.Handler;
import android.view.View;

class HeightAnimator implements Runnable {
    final LayoutTouchOver owner;
    final Handler handler;

    int attempts;
    int lastHeight;
    int height;

    HeightAnimator(LayoutTouchOver owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
        this.attempts = 1;
        this.lastHeight = 0;
    }

    public void run() {
        this.height = (int) (owner.contentView.getY());

        this.owner.setHeightThis(this.height);

        // lastHeight starts at 0, so if the first read is also 0 it stops at once. attempts starts
        // at 1 and is checked before it is incremented, so the task runs at most 20 times.
        if (this.attempts < 20 && this.lastHeight != this.height) {
            this.handler.postDelayed(this, 7);
        } else {
            this.owner.setHeightThis(this.height);
            this.owner.hintView.setVisibility(View.GONE);
        }

        ++this.attempts;
        this.lastHeight = this.height;
    }
}
