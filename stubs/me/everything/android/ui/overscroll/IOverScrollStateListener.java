// Stand-in for me.everything.android.ui.overscroll.IOverScrollStateListener (overscroll-decor-android 1.0.x; the
// registry serves only an AndroidX build).
package me.everything.android.ui.overscroll;

public interface IOverScrollStateListener {
    /** States are the IOverScrollState constants. */
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
