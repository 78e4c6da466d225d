// Stand-in for com.haibin.calendarview.BaseView (com.haibin:calendarview 3.x, not served by the Maven registry):
// the common base of MonthView and WeekView. It shows rows of seven day cells drawn through the subclass hooks;
// a tap on a cell selects that day, a sideways swipe turns the page (CalendarView decides what a page is).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {

    /** Height of one row of cells in dp. */
    private static final int ITEM_HEIGHT_DP = 52;

    protected int mItemHeight;
    protected int mItemWidth;
    /** The days shown, row by row; CalendarView fills it. */
    final List<Calendar> mItems = new ArrayList<>();
    CalendarView calendarView;
    private final int touchSlop;
    private float downX, downY;

    public BaseView(Context context) {
        super(context);
        mItemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Called before the cells are drawn, once mItemWidth and mItemHeight hold the cell size. */
    protected void onPreviewHook() {
    }

    /** Draws one cell whose top left corner is at (x, y). */
    abstract void drawItem(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight * (mItems.size() / 7));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        onPreviewHook();
        for (int index = 0; index < mItems.size(); index++) {
            Calendar calendar = mItems.get(index);
            drawItem(canvas, calendar, (index % 7) * mItemWidth, (index / 7) * mItemHeight,
                    calendar.isSameDay(calendarView.selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                int index = (int) (event.getY() / mItemHeight) * 7 + Math.min((int) (event.getX() / (getWidth() / 7f)), 6);
                if (index >= 0 && index < mItems.size()) {
                    calendarView.onItemClick(mItems.get(index));
                }
            } else if (Math.abs(dx) > Math.abs(dy)) {
                calendarView.turnPage(this, dx < 0 ? 1 : -1);
            }
        }
        return true;
    }
}
