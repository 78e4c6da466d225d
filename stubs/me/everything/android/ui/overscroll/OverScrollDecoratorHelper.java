// Stand-in for me.everything.android.ui.overscroll.OverScrollDecoratorHelper (overscroll-decor-android 1.0.x; the
// registry serves only an AndroidX build). Only the vertical orientation (0) is made.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;

import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;

    public static IOverScrollDecor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        if (orientation != ORIENTATION_VERTICAL) {
            throw new UnsupportedOperationException("only ORIENTATION_VERTICAL is made by this stand-in");
        }
        return new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView));
    }
}
