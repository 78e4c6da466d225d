// Stand-in for com.haibin.calendarview.Calendar (com.haibin:calendarview 3.x, not served by the Maven registry):
// one calendar day with its scheme marks, with only the members the app calls.
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;

public final class Calendar {

    private int year;
    /** 1-12. */
    private int month;
    private int day;
    /** Day of week, 0 = Sunday ... 6 = Saturday. */
    private int week;
    private boolean isCurrentMonth;
    private boolean isCurrentDay;
    private String scheme;
    private int schemeColor;
    private List<Scheme> schemes;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    /**
     * This setter and those of isCurrentMonth and isCurrentDay are package-private in this stub,
     * unlike the library's Calendar, where they are public.
     */
    void setWeek(int week) {
        this.week = week;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    void setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * This stub gives no getter for the colour set here, unlike the library's Calendar, which
     * offers getSchemeColor.
     */
    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    public void addScheme(int schemeColor, String scheme, String other) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(new Scheme(schemeColor, scheme, other));
    }

    public boolean hasScheme() {
        return (scheme != null && scheme.length() > 0) || (schemes != null && !schemes.isEmpty());
    }

    /** Takes over the marks of a day given to CalendarView.setSchemeDate, or clears them for null. */
    void copySchemesFrom(Calendar source) {
        scheme = source == null ? null : source.scheme;
        schemeColor = source == null ? 0 : source.schemeColor;
        schemes = source == null ? null : source.schemes;
    }

    boolean isSameDay(Calendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    /** "yyyyMMdd", the key of the map given to CalendarView.setSchemeDate. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }

    public static final class Scheme {
        private final int shcemeColor;
        private final String scheme;
        private final String other;

        public Scheme(int schemeColor, String scheme, String other) {
            this.shcemeColor = schemeColor;
            this.scheme = scheme;
            this.other = other;
        }

        public String getScheme() {
            return scheme;
        }

        /** The library's own spelling. */
        public int getShcemeColor() {
            return shcemeColor;
        }

        public String getOther() {
            return other;
        }
    }
}
