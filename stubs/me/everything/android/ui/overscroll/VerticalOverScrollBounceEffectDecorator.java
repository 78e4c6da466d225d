// Stand-in for me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
// (overscroll-decor-android 1.0.x; the registry serves only an AndroidX build). It becomes the view's touch
// listener. A vertical drag that goes on past the top (start) or bottom (end) edge moves the view by a third of
// the finger's travel and reports each offset and the state; on release the view slides back (bounce back) and
// the state returns to idle.
package me.everything.android.ui.overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class VerticalOverScrollBounceEffectDecorator implements IOverScrollDecor, View.OnTouchListener {

    private static final float DRAG_RATIO = 3f;
    private static final int BOUNCE_BACK_MILLIS = 300;

    private final IOverScrollDecoratorAdapter adapter;
    private IOverScrollStateListener stateListener;
    private IOverScrollUpdateListener updateListener;
    private int state = IOverScrollState.STATE_IDLE;
    /** Finger y of the last event seen, NaN before the first one of a gesture. */
    private float lastY = Float.NaN;
    /** Finger y where the drag past the edge began. */
    private float startY;

    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter adapter) {
        this.adapter = adapter;
        adapter.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.getView().setOnTouchListener(this);
    }

    @Override
    public void setOverScrollStateListener(IOverScrollStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        updateListener = listener;
    }

    @Override
    public void detach() {
        adapter.getView().setOnTouchListener(null);
        adapter.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (state == IOverScrollState.STATE_BOUNCE_BACK) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                return false;
            case MotionEvent.ACTION_MOVE:
                return onMove(y);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = Float.NaN;
                if (state != IOverScrollState.STATE_IDLE) {
                    bounceBack();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean onMove(float y) {
        if (state == IOverScrollState.STATE_IDLE) {
            float dy = Float.isNaN(lastY) ? 0 : y - lastY;
            lastY = y;
            if (dy > 0 && adapter.isInAbsoluteStart()) {
                setState(IOverScrollState.STATE_DRAG_START_SIDE);
            } else if (dy < 0 && adapter.isInAbsoluteEnd()) {
                setState(IOverScrollState.STATE_DRAG_END_SIDE);
            } else {
                return false;
            }
            startY = y - dy;
        }
        float offset = (y - startY) / DRAG_RATIO;
        if (state == IOverScrollState.STATE_DRAG_START_SIDE ? offset <= 0 : offset >= 0) {
            // Back over the edge: the view scrolls normally again.
            translate(0);
            setState(IOverScrollState.STATE_IDLE);
            lastY = y;
            return false;
        }
        translate(offset);
        return true;
    }

    private void bounceBack() {
        setState(IOverScrollState.STATE_BOUNCE_BACK);
        ValueAnimator animator = ValueAnimator.ofFloat(adapter.getView().getTranslationY(), 0f);
        animator.setDuration(BOUNCE_BACK_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                translate((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setState(IOverScrollState.STATE_IDLE);
            }
        });
        animator.start();
    }

    private void translate(float offset) {
        adapter.getView().setTranslationY(offset);
        if (updateListener != null) {
            updateListener.onOverScrollUpdate(this, state, offset);
        }
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        if (stateListener != null) {
            stateListener.onOverScrollStateChange(this, oldState, newState);
        }
    }
}
