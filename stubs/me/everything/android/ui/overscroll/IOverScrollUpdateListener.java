// Stand-in for me.everything.android.ui.overscroll.IOverScrollUpdateListener (overscroll-decor-android 1.0.x; the
// registry serves only an AndroidX build).
package me.everything.android.ui.overscroll;

public interface IOverScrollUpdateListener {
    /** offset is the view's shift in pixels, positive past the start edge, negative past the end edge. */
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
