/*
 * An item-touch callback that SwipeController passes to the over-scroll adapter together with the
 * list. It reports no drag or swipe directions, so the item-touch gestures it governs never begin.
 */
package com.norremex.maker.helpers;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

class SwipeCallback extends ItemTouchHelper.Callback {

    final SwipeController host;

    SwipeCallback(SwipeController host) {
        this.host = host;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero drag flags and zero swipe flags turn off both gestures for every row.
        return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // disabled
    }

}
