/*
 * Vertical LinearLayout inflated from layout_touch_over. Its height is kept equal to contentView's
 * Y, so it covers exactly the area above that view. The public view fields are not assigned in
 * this class and must be set before expandToContent or adjustAfterLayout is called. Touches are
 * consumed only in its top 37 dp.
 */
package com.norremex.maker.helpers.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.haibin.calendarview.CalendarLayout;
import com.norremex.maker.R;
import com.norremex.maker.helpers.AppHelper;

import java.util.Objects;

public class LayoutTouchOver extends LinearLayout {

    public ViewGroup contentView;
    public RelativeLayout overlay;
    public CalendarLayout calendarLayout;
    public View hintView;

    public LayoutTouchOver(Context context) {
        super(context);
        init();
    }

    public LayoutTouchOver(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayoutTouchOver(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = Objects.requireNonNull((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        inflater.inflate(R.layout.layout_touch_over, this, true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The touch position is converted to dp, so the 37 dp limit is the same on every density.
        // Touches below it return false and are not consumed here.
        float touchY = AppHelper.pxToDp(ev.getY());
        float limit = 37;

        return touchY < limit;
    }

    /**
     * Writes the new height into the view's existing layout params and reapplies them.
     */
    final void setHeightThis(int h) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = h;
        setLayoutParams(lp);
        requestLayout();
    }

    /**
     * Sets the height once right away, shows hintView, and then lets HeightAnimator follow
     * contentView's Y while it keeps moving; the animator hides hintView when the value settles.
     */
    public void expandToContent() {
        // ждать, пока виджет changed (выравняется)
        setHeightThis((int) (contentView.getY()));

        Handler handler = new Handler();
        hintView.setVisibility(View.VISIBLE);
        handler.postDelayed(new HeightAnimator(this, handler), 7);
    }

    /**
     * Defers the height update until the next layout pass, when contentView's Y has its new value.
     */
    public void adjustAfterLayout(boolean animate) {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new TouchOverLayoutListener(this, animate));
    }
}
