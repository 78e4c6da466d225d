package com.norremex.maker.helpers;

import android.support.v7.widget.RecyclerView;

public class SwipeController {

    public interface SwipeListener {
        void onSwipeProgress(float percentage);
        void onSwipeCompleted();
    }

    /**
     * Stays null until attachTo runs with a non-null RecyclerView.
     */
    public d.a.a.a.a.i touchHelper;
    final SwipeListener listener;
    boolean thresholdReached;

    public SwipeController(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * A null view returns early and leaves touchHelper as it was. Each call builds a new helper
     * with new listeners.
     */
    public void attachTo(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        SwipeCallback callback = new SwipeCallback(this);

        d.a.a.a.a.h.a(recyclerView, 0);

        touchHelper = new d.a.a.a.a.i(new d.a.a.a.a.a.c_2(recyclerView, callback));
        touchHelper.a(new SwipeProgressListener(this));
        touchHelper.a(new SwipeStateListener(this));
    }
}
