package com.norremex.maker.helpers.calendar;

import android.content.Context;
import android.graphics.Canvas;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.c_2;
import com.norremex.maker.AppController;

public class CalendarMonthView extends MonthView {

    public CalendarMonthView(Context context) {
        super(context);
    }

    @Override
    protected void a(Canvas canvas, c_2 calendar, int x, int y) {
        CalendarPainter.drawMarks(canvas, calendar, x, y, q, p);
    }

    @Override
    protected void a(Canvas canvas, c_2 calendar, int x, int y, boolean has_scheme, boolean select_day) {
        CalendarPainter.drawDayText(canvas, calendar, x + q / 2, y + p / 2, has_scheme, select_day);
    }

    @Override
    protected boolean a(Canvas canvas, c_2 calendar, int x, int y, boolean has_scheme) {
        // The cell spans (x, y) to (x + q, y + p). q and p are the pair that m() passes to
        // setSizes as width and height.
        int contour_right = x + q;
        int contour_bottom = y + p;

        // Every cell gets an outline except those where b() is 1. The cell matching
        // AppController.installDate always gets one.
        if (calendar.b() != 1 || CalendarPainter.isSameDay(calendar, AppController.installDate))
            CalendarPainter.drawOutline(canvas, x, y, contour_right, contour_bottom);

        if (has_scheme) { // рисуем штрихи
            CalendarPainter.drawMarks(canvas, calendar, x, y, q, p);
        }
        return false;
    }

    /**
     * CalendarPainter keeps its sizes in static fields. CalendarWeekView.m() is empty, so week
     * cells are drawn with the sizes set here.
     */
    @Override
    protected void m() {
        CalendarPainter.setSizes(q, p);
    }
}
