// Stand-in for com.haibin.calendarview.CalendarView (com.haibin:calendarview 3.x, not served by the Maven registry).
// A vertical LinearLayout with a WeekBar, a MonthView page and a WeekView page, each made by class name from the
// layout attributes week_bar_view, month_view and week_view (written without namespace, e.g.
// month_view="com.example.MyMonthView"; each class needs a (Context) constructor). week_start_with="mon" or "sat"
// makes weeks start on that day (default Sunday). One day is selected: the month page shows its month, the week
// page its week. Taps, page turns and scrollToCalendar select a day and tell the listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

public class CalendarView extends LinearLayout {

    /** 1 Sunday, 2 Monday, 7 Saturday, as java.util.Calendar.DAY_OF_WEEK counts. */
    private final int weekStart;
    private final WeekBar weekBar;
    private final MonthView monthView;
    private final WeekView weekView;
    /** The selected day, taken from the month page's items so it carries its marks. */
    Calendar selected;
    private Map<String, Calendar> schemeDates;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarInterceptListener interceptListener;
    /** The month last told to monthChangeListener, as year * 12 + month. */
    private int reportedMonth;
    private final Runnable reportMonth = new Runnable() {
        @Override
        public void run() {
            reportMonth();
        }
    };

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String start = attrs.getAttributeValue(null, "week_start_with");
        weekStart = "mon".equals(start) ? java.util.Calendar.MONDAY
                : "sat".equals(start) ? java.util.Calendar.SATURDAY : java.util.Calendar.SUNDAY;
        weekBar = (WeekBar) newView(context, attrs.getAttributeValue(null, "week_bar_view"));
        monthView = (MonthView) newView(context, attrs.getAttributeValue(null, "month_view"));
        weekView = (WeekView) newView(context, attrs.getAttributeValue(null, "week_view"));
        monthView.calendarView = this;
        weekView.calendarView = this;
        weekView.setVisibility(GONE);
        weekBar.onWeekStartChange(weekStart);
        selected = toDay(java.util.Calendar.getInstance());
        refresh();
        weekBar.onDateSelected(selected, weekStart, false);
    }

    private View newView(Context context, String className) {
        try {
            View view = (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("CalendarView cannot make " + className, e);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    /** Marks for the days, keyed by Calendar.toString() ("yyyyMMdd"); replaces the marks given before. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates;
        refresh();
    }

    /** Selects the day (month 1-12) and shows its month and week; the pages change without animation. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        select(toDay(date), false);
    }

    /** Month page (true) or the week page of the selected day (false); CalendarLayout switches it. */
    void showMonth(boolean month) {
        monthView.setVisibility(month ? VISIBLE : GONE);
        weekView.setVisibility(month ? GONE : VISIBLE);
    }

    void onItemClick(Calendar day) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        select(day, true);
    }

    /** A month page turn selects the 1st of the next (1) or previous (-1) month, a week page turn the day a week on. */
    void turnPage(BaseView page, int direction) {
        java.util.Calendar date = toJava(selected);
        if (page == monthView) {
            date.set(java.util.Calendar.DAY_OF_MONTH, 1);
            date.add(java.util.Calendar.MONTH, direction);
        } else {
            date.add(java.util.Calendar.DAY_OF_MONTH, 7 * direction);
        }
        select(toDay(date), false);
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        refresh();
        weekBar.onDateSelected(selected, weekStart, isClick);
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
        reportMonth();
    }

    /** Tells monthChangeListener the shown month when it has not heard of it yet, the first month included. */
    private void reportMonth() {
        int month = selected.getYear() * 12 + selected.getMonth();
        if (monthChangeListener != null && month != reportedMonth) {
            reportedMonth = month;
            monthChangeListener.onMonthChange(selected.getYear(), selected.getMonth());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        post(reportMonth);
    }

    /** Fills the month page from the first column of the selected month's first week, and the week page. */
    private void refresh() {
        java.util.Calendar first = toJava(selected);
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        fill(monthView, first, 42, selected.getMonth());
        fill(weekView, toJava(selected), 7, 0);
        for (Calendar item : monthView.mItems) {
            if (item.isSameDay(selected)) {
                selected = item;
            }
        }
    }

    /** Puts count days into page from the start of the week holding from; currentMonth 0 counts every day as current. */
    private void fill(BaseView page, java.util.Calendar from, int count, int currentMonth) {
        from.add(java.util.Calendar.DAY_OF_MONTH, -((from.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7));
        Calendar today = toDay(java.util.Calendar.getInstance());
        page.mItems.clear();
        for (int index = 0; index < count; index++) {
            Calendar day = toDay(from);
            day.setCurrentMonth(currentMonth == 0 || day.getMonth() == currentMonth);
            day.setCurrentDay(day.isSameDay(today));
            if (schemeDates != null) {
                day.copySchemesFrom(schemeDates.get(day.toString()));
            }
            page.mItems.add(day);
            from.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        page.requestLayout();
        page.invalidate();
    }

    private static Calendar toDay(java.util.Calendar date) {
        Calendar day = new Calendar();
        day.setYear(date.get(java.util.Calendar.YEAR));
        day.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        day.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        day.setWeek(date.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        return day;
    }

    private static java.util.Calendar toJava(Calendar day) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(day.getYear(), day.getMonth() - 1, day.getDay());
        return date;
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }
}
