// Stand-in for com.ncorti.slidetoact.SlideToActView (com.ncorti:slidetoact; the registry serves only an AndroidX
// Kotlin build). A rounded bar with a round thumb at its left end. The user drags the thumb; let go at the right
// end, the slide is complete and the thumb stays there; let go before it, the thumb slides back. Both outcomes
// are told to the OnSlideToActAnimationEventListener.
package com.ncorti.slidetoact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlideToActView extends View {

    private static final int HEIGHT_DP = 72;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSlideToActAnimationEventListener animationEventListener;
    /** Thumb offset from the left end, 0 to getWidth() - getHeight(). */
    private float position;
    private float downX;
    private float downPosition;
    private boolean completed;

    public SlideToActView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colours are fixed and attrs is ignored in this stub, which also draws no text,
        // unlike the library, which reads its outer_color, inner_color and text attributes from
        // the layout.
        outerPaint.setColor(0xFFFF4081);
        innerPaint.setColor(Color.WHITE);
    }

    public void setOnSlideToActAnimationEventListener(OnSlideToActAnimationEventListener listener) {
        animationEventListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, outerPaint);
        canvas.drawCircle(position + radius, radius, radius * 0.8f, innerPaint);
    }

    private float maxPosition() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (completed) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean onThumb = event.getX() >= position && event.getX() <= position + getHeight();
                if (onThumb) {
                    downX = event.getX();
                    downPosition = position;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return onThumb;
            case MotionEvent.ACTION_MOVE:
                position = Math.min(Math.max(downPosition + event.getX() - downX, 0), maxPosition());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (position > 0 && position >= maxPosition()) {
                    complete();
                } else {
                    slideBack();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Both callbacks fire at once in this stub, with nothing drawn between them, unlike the
     * library, which runs its completion animation between the started and ended calls.
     */
    private void complete() {
        // Nothing in this stub clears the flag again, so the view ignores touches for good, unlike
        // the library, whose resetSlider brings the thumb back.
        completed = true;
        if (animationEventListener != null) {
            animationEventListener.onSlideCompleteAnimationStarted(this, position / maxPosition());
            animationEventListener.onSlideCompleteAnimationEnded(this);
        }
    }

    private void slideBack() {
        if (animationEventListener != null) {
            animationEventListener.onSlideResetAnimationStarted(this);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(position, 0f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEventListener != null) {
                    animationEventListener.onSlideResetAnimationEnded(SlideToActView.this);
                }
            }
        });
        animator.start();
    }

    public interface OnSlideToActAnimationEventListener {
        /** threshold: how far along the bar (0-1) the thumb was let go. */
        void onSlideCompleteAnimationStarted(SlideToActView view, float threshold);

        void onSlideCompleteAnimationEnded(SlideToActView view);

        void onSlideResetAnimationStarted(SlideToActView view);

        void onSlideResetAnimationEnded(SlideToActView view);
    }
}
