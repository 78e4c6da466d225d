// Stand-in for me.everything.android.ui.overscroll.IOverScrollState (overscroll-decor-android 1.0.x; the registry
// serves only an AndroidX build): the states an over-scroll decor reports.
package me.everything.android.ui.overscroll;

public interface IOverScrollState {
    /** No over-scroll. */
    int STATE_IDLE = 0;
    /** Dragged past the start (top) edge. */
    int STATE_DRAG_START_SIDE = 1;
    /** Dragged past the end (bottom) edge. */
    int STATE_DRAG_END_SIDE = 2;
    /** Released; the view is moving back to its place. */
    int STATE_BOUNCE_BACK = 3;
}
