// Stand-in for me.everything.android.ui.overscroll.IOverScrollDecor (overscroll-decor-android 1.0.x; the registry
// serves only an AndroidX build): an over-scroll effect attached to a view.
package me.everything.android.ui.overscroll;

public interface IOverScrollDecor {
    void setOverScrollStateListener(IOverScrollStateListener listener);

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);

    /** Takes the effect off the view. */
    void detach();
}
