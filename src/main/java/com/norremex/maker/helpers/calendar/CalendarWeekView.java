package com.norremex.maker.helpers.calendar;

import android.content.Context;
import android.graphics.Canvas;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.Calendar;
import com.norremex.maker.AppController;

public class CalendarWeekView extends WeekView {

    public CalendarWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        CalendarPainter.drawMarks(canvas, calendar, x, 0, mItemWidth, mItemHeight);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean has_scheme, boolean select_day) {
        CalendarPainter.drawDayText(canvas, calendar, x + mItemWidth / 2, mItemHeight / 2, has_scheme, select_day);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int contour_right = x + mItemWidth;
        // Week cells sit on a single row, so the top is always 0 and the bottom is mItemHeight.
        int contour_bottom = mItemHeight;

        // Unlike the month view, only the install date gets an outline here.
        if (CalendarPainter.isSameDay(calendar, AppController.shownDate))
            CalendarPainter.drawOutline(canvas, x, 0, contour_right, contour_bottom);

        if (hasScheme) { // рисуем штрихи
            CalendarPainter.drawMarks(canvas, calendar, x, 0, mItemWidth, mItemHeight);
        }
        return false;
    }

    /**
     * Sizes stay as CalendarMonthView.onPreviewHook() set them in CalendarPainter's static fields.
     */
    @Override
    protected void onPreviewHook() {
    }
}
