/*
 * LinearLayoutManager whose layout pass catches an IndexOutOfBoundsException thrown by
 * RecyclerView, logs it under the tag probe and returns, so that pass is abandoned instead of
 * ending the app.
 */
package com.norremex.maker.adapters.inner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ex){
            Log.e("probe","meet a IOOBE in RecyclerView");
        }
    }
}
