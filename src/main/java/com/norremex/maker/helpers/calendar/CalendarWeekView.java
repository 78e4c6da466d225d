package com.norremex.maker.helpers.calendar;

import android.content.Context;
import android.graphics.Canvas;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.c_2;
import com.norremex.maker.AppController;

public class CalendarWeekView extends WeekView {

    public CalendarWeekView(Context context) {
        super(context);
    }

    @Override
    protected void a(Canvas canvas, c_2 calendar, int x) {
        CalendarPainter.drawMarks(canvas, calendar, x, 0, q, p);
    }

    @Override
    protected void a(Canvas canvas, c_2 calendar, int x, boolean has_scheme, boolean select_day) {
        CalendarPainter.drawDayText(canvas, calendar, x + q / 2, p / 2, has_scheme, select_day);
    }

    @Override
    protected boolean a(Canvas canvas, c_2 calendar, int x, boolean hasScheme) {
        int contour_right = x + q;
        // Week cells sit on a single row, so the top is always 0 and the bottom is p.
        int contour_bottom = p;

        // Unlike the month view, only the install date gets an outline here.
        if (CalendarPainter.isSameDay(calendar, AppController.installDate))
            CalendarPainter.drawOutline(canvas, x, 0, contour_right, contour_bottom);

        if (hasScheme) { // рисуем штрихи
            CalendarPainter.drawMarks(canvas, calendar, x, 0, q, p);
        }
        return false;
    }

    /**
     * Sizes stay as CalendarMonthView.m() set them in CalendarPainter's static fields.
     */
    @Override
    protected void m() {
    }
}
