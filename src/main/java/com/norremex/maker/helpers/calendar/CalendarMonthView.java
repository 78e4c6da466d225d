package com.norremex.maker.helpers.calendar;

import android.content.Context;
import android.graphics.Canvas;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;
import com.norremex.maker.AppController;

public class CalendarMonthView extends MonthView {

    public CalendarMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        CalendarPainter.drawMarks(canvas, calendar, x, y, mItemWidth, mItemHeight);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean has_scheme, boolean select_day) {
        CalendarPainter.drawDayText(canvas, calendar, x + mItemWidth / 2, y + mItemHeight / 2, has_scheme, select_day);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean has_scheme) {
        // The cell spans (x, y) to (x + mItemWidth, y + mItemHeight). mItemWidth and mItemHeight are
        // the pair that onPreviewHook() passes to setSizes as width and height.
        int contour_right = x + mItemWidth;
        int contour_bottom = y + mItemHeight;

        // Every cell gets an outline except those where getDay() is 1. The cell matching
        // AppController.shownDate always gets one.
        if (calendar.getDay() != 1 || CalendarPainter.isSameDay(calendar, AppController.shownDate))
            CalendarPainter.drawOutline(canvas, x, y, contour_right, contour_bottom);

        if (has_scheme) { // рисуем штрихи
            CalendarPainter.drawMarks(canvas, calendar, x, y, mItemWidth, mItemHeight);
        }
        return false;
    }

    /**
     * CalendarPainter keeps its sizes in static fields. CalendarWeekView.onPreviewHook() is empty,
     * so week cells are drawn with the sizes set here.
     */
    @Override
    protected void onPreviewHook() {
        CalendarPainter.setSizes(mItemWidth, mItemHeight);
    }
}
