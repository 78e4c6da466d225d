// Stand-in for me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter (overscroll-decor-android
// 1.0.x; the registry serves only an AndroidX build): tells a decor whether its view sits at an edge.
package me.everything.android.ui.overscroll.adapters;

import android.view.View;

public interface IOverScrollDecoratorAdapter {
    View getView();

    boolean isInAbsoluteStart();

    boolean isInAbsoluteEnd();
}
