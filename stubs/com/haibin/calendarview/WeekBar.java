// Stand-in for com.haibin.calendarview.WeekBar (com.haibin:calendarview 3.x, not served by the Maven registry):
// the row of weekday labels above the calendar; the subclass named in CalendarView's week_bar_view attribute
// fills it with one child per column.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
    }

    /** Called once with the first day of the week: 1 Sunday, 2 Monday, 7 Saturday. */
    protected void onWeekStartChange(int weekStart) {
    }

    /** Called each time a day is selected. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** The column of the calendar's day of the week when weeks start on weekStart. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        return (calendar.getWeek() - (weekStart - 1) + 7) % 7;
    }
}
