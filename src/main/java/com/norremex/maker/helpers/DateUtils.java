/*
 * Date and time conversions used across the app: adding days, combining a date with a time of day,
 * parsing yyyy-MM-dd HH:mm:ss strings into Date or millis, formatting in the default locale, and
 * converting HH:mm times to minutes and back. Parsing goes through parseDate, which pads date-only
 * strings with midnight and returns null when parsing fails. parseDates drops those nulls, while
 * parseMillis calls getTime on the result. formatDayKey and formatTime take epoch seconds and
 * format them in a fixed GMT+3 zone instead of the device zone.
 */
package com.norremex.maker.helpers;

import com.norremex.maker.data.Setting;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Calendar.add carries over into months and years, so the last day of a month plus one day is
     * the first of the next, and a negative count goes back.
     */
    public static Date addDaysToDate(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    public static Date parseDateTime(Date date, String hours) {
        // A five-character time such as 09:30 gets :00 appended, and other lengths are passed
        // through as they are; the result is null if it doesn't match yyyy-MM-dd HH:mm:ss.
        if (date != null) {
            // дата плюс время
            String dateString = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault()).format(date) + " " + (hours.length() == 5 ? (hours + ":00") : hours);
            return parseDate(dateString);
        } else {
            return null;
        }
    }

    public static String formatLongDate(Date date) {
        // Uses the default locale's medium style, unlike the fixed patterns used elsewhere here.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    public static String formatShortDate(Date date) {
        return new SimpleDateFormat("EEE, dd MMM", Locale.getDefault()).format(date);
    }

    public static String formatIsoDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public static int[] getDateParts(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The month is made 1-based, so March gives {year, 3, day}.
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH)};
    }

    public static Date parseDate(String dateTime) {
        Date date = null;

        // Strings shorter than 13 characters are treated as date-only, so a 10-character
        // yyyy-MM-dd string gets " 00:00:00" appended. A 16-character yyyy-MM-dd HH:mm string is
        // not padded and fails to parse, so it gives null.
        if (dateTime.length() < 13)
            dateTime = dateTime + " 00:00:00";
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static ArrayList<String> formatDates(ArrayList<Date> dates) {
        ArrayList<String> dateStrings = new ArrayList<>();
        for (Date date : dates) {
            dateStrings.add(DateUtils.formatIsoDate(date));
        }
        return dateStrings;
    }

    public static ArrayList<Date> parseDates(ArrayList<String> dateStrings) {
        ArrayList<Date> dates = new ArrayList<>();
        for (String string : dateStrings) {
            Date date = DateUtils.parseDate(string);
            if (date != null)
                dates.add(date);
        }
        return dates;
    }

    public static long shiftByEndHour(long millis) {
        // Adds the configured end hour converted to milliseconds, so an end hour of 3 adds
        // 10,800,000 ms.
        return millis + Setting.getEndHour() * 60 * 60 * 1000;
    }

    public static long parseMillis(String dateTime) {
        // Throws NullPointerException when parseDate cannot parse the string, since parseDate
        // returns null in that case.
        return parseDate(dateTime).getTime();
    }

    public static long addDaysToMillis(long millis, int days) {
        // Adds fixed 24-hour days, unlike addDaysToDate, which goes through Calendar; the long
        // literal keeps days * 86400000 out of int arithmetic.
        return millis + days * 86400000L;
    }

    public static long toMillis(Date date, String time) {
        // time must be HH:mm because :00 is appended to it; a time that already has seconds would
        // not parse.
        return parseMillis(new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault()).format(date) + " " + time + ":00");
    }

    public static boolean isPast(Date date) {
        return date.before(new Date());
    }

    public static int timeToMinutes(String time) {
        // Expects H:mm or HH:mm, so 07:45 gives 7*60+45 = 465; a string without a colon throws
        // ArrayIndexOutOfBoundsException.
        String[] timeNumbers = time.split(":");
        return Integer.parseInt(timeNumbers[0]) * 60 +
                Integer.parseInt(timeNumbers[1]);
    }

    public static String minutesToTime(int minutes) {
        int hours = minutes / 60;
        // Rounds the minute part to the nearest ten, so 465 gives hour 7 and 50, which is "07:50".
        // 478 rounds to 60, which is shown as 00 with the hour raised, giving "08:00", and 1438
        // rolls past hour 23 to "00:00".
        minutes = (int)Math.floor((minutes % 60)/10. + .5) * 10;
        String mins = minutes+"";
        if (minutes >= 0) {
            if (Math.abs(minutes) >= 55 || Math.abs(minutes) <= 5) {
                mins = "00";
                if (minutes >= 55) {
                    hours++;
                }
            }
        } else {
            if (Math.abs(minutes) >= 55 || Math.abs(minutes) <= 5) {
                hours = 23 - hours;
                mins = minutes+"";
            }
        }
        String hrs = hours + "";
        if (hours > 23) {
            hours = hours - 24; // если больше 23 часов
            hrs = hours + "";
        }
        if (hrs.length() == 1)
            hrs = "0"+hrs;
        return hrs+":"+mins;
    }

    public static int getDayType(Date workDay) {
        // возвращаем тип дня: 0 - обычный день, 1 - суббота, 2 - воскресенье
        int daytype;
        Calendar c = Calendar.getInstance();
        c.setTime(workDay);
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            daytype = 1;
        } else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            daytype = 2;
        } else {
            daytype = 0;
        }
        return daytype;
    }

    public static String getWeekdayName(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Full weekday name in the default locale.
        return c.getDisplayName(Calendar.DAY_OF_WEEK,
                Calendar.LONG, Locale.getDefault());
    }

    public static String getWeekdayOf(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date dt2 = null;
        try {
            // On a parse failure dt2 stays null and the format call below throws, so the input
            // must be yyyy-MM-dd.
            dt2 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(dt2);
    }

    public static String formatDayKey(long dateTime) {
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Input is epoch seconds, converted to milliseconds in long arithmetic. The day key is
        // taken in GMT+3 whatever the device zone is, so a moment at 22:00 UTC already falls on
        // the next day's key.
        sdf3.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        return sdf3.format(new Date(dateTime * 1000));
    }

    public static String formatTime(long time) {
        SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Takes the same seconds input in the same GMT+3 zone, so 0 formats as 03:00:00.
        sdf3.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        return sdf3.format(new Date(time * 1000));
    }
}
