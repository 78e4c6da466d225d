/*
 * Turns vertical over-scroll of a RecyclerView into swipe progress and completion events for one
 * SwipeListener. attachTo builds a bounce decorator and registers two listeners that both point
 * back at this controller. SwipeProgressListener writes thresholdReached on each offset update,
 * and SwipeStateListener reads and clears it when the list bounces back. No events reach the
 * listener until attachTo has been called with a non-null view.
 */
package com.norremex.maker.helpers;

import android.support.v7.widget.RecyclerView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class SwipeController {

    public interface SwipeListener {
        void onSwipeProgress(float offset);
        void onSwipeCompleted();
    }

    /**
     * Null until attachTo gets a non-null view; each later call replaces it.
     */
    public VerticalOverScrollBounceEffectDecorator overScrollDecor;
    final SwipeListener listener;
    /**
     * Shared by the two listeners. It is true while the latest offset is above 70 and is reset
     * once a completion has been reported.
     */
    boolean thresholdReached;

    public SwipeController(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * A null view returns early and leaves overScrollDecor as it was. Each call builds a new helper
     * with new listeners.
     */
    public void attachTo(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        SwipeCallback callback = new SwipeCallback(this);

        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        overScrollDecor = new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView, callback));
        overScrollDecor.setOverScrollUpdateListener(new SwipeProgressListener(this));
        overScrollDecor.setOverScrollStateListener(new SwipeStateListener(this));
    }
}
