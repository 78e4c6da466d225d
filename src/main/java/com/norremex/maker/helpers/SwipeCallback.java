package com.norremex.maker.helpers;

import android.support.v7.widget.RecyclerView;

class SwipeCallback extends android.support.v7.widget.a.h.a_2 {

    final SwipeController host;

    SwipeCallback(SwipeController host) {
        this.host = host;
    }

    /**
     * Whatever view holder is given, the result is built from two zero arguments.
     */
    @Override
    public int c(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        return android.support.v7.widget.a.h.a_2.d(0, 0);
    }

    /**
     * Always reports true, whatever the target.
     */
    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.x viewHolder, RecyclerView.x target) {
        return true;
    }

    @Override
    public void b(RecyclerView.x viewHolder, int direction) {
        // disabled
    }

}
