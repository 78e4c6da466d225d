// Stand-in for com.google.android.flexbox.FlexboxLayout (com.google.android:flexbox 1.0.0, the last support-library
// build; the registry serves only AndroidX builds). Children are placed left to right in rows that wrap; in each
// row the width left over is shared among the children in proportion to their flexGrow. It reads no flex
// attributes from XML.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayout extends ViewGroup {

    /** Rows of the last measure pass, each {first child index, end child index, height}. */
    private final List<int[]> rows = new ArrayList<>();

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        rows.clear();
        int rowStart = 0;
        int rowWidth = 0;
        int widest = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int width = outerWidth(child);
            // Rows always wrap when a child would overrun the width, as with flexWrap set to wrap;
            // the library's default is no wrap, which this stub does not offer. A child wider than
            // the row gets a row of its own and is not shrunk.
            if (widthMode != MeasureSpec.UNSPECIFIED && index > rowStart && rowWidth + width > available) {
                widest = Math.max(widest, endRow(rowStart, index, available - rowWidth, heightMeasureSpec));
                rowStart = index;
                rowWidth = 0;
            }
            rowWidth += width;
        }
        widest = Math.max(widest, endRow(rowStart, getChildCount(),
                widthMode == MeasureSpec.UNSPECIFIED ? 0 : available - rowWidth, heightMeasureSpec));
        int height = getPaddingTop() + getPaddingBottom();
        for (int[] row : rows) {
            height += row[2];
        }
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /** Gives the row's free width to its growing children, records the row and returns its width. */
    private int endRow(int start, int end, int free, int heightMeasureSpec) {
        float grow = 0;
        for (int index = start; index < end; index++) {
            if (getChildAt(index).getVisibility() != GONE) {
                grow += ((LayoutParams) getChildAt(index).getLayoutParams()).flexGrow;
            }
        }
        int width = 0;
        int height = 0;
        for (int index = start; index < end; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (free > 0 && grow > 0 && lp.flexGrow > 0) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + (int) (free * lp.flexGrow / grow),
                        MeasureSpec.EXACTLY), getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height));
            }
            width += outerWidth(child);
            // Children keep their measured height and sit at the top of the row, where the
            // library's default align-items stretches them to the row height.
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        rows.add(new int[]{start, end, height});
        return width;
    }

    private static int outerWidth(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int[] row : rows) {
            int left = getPaddingLeft();
            for (int index = row[0]; index < row[1]; index++) {
                View child = getChildAt(index);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                left += lp.leftMargin;
                child.layout(left, top + lp.topMargin, left + child.getMeasuredWidth(),
                        top + lp.topMargin + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.rightMargin;
            }
            top += row[2];
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends MarginLayoutParams {

        /**
         * Grow is the only flex property; shrink, order, basis and align-self are absent, and grow
         * defaults to 0 as in the library.
         */
        private float flexGrow;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFlexGrow(float flexGrow) {
            this.flexGrow = flexGrow;
        }
    }
}
