/*
 * Draws the parts of a calendar day cell: the outline, scheme marks (fills, strokes, dots and
 * letters), the day number and the scheme text under it. setSizes computes offsets from the cell
 * size and stores them in static fields that every later draw call reads, so it must run before
 * any cell is drawn; CalendarMonthView.onPreviewHook calls it. Paints for outlines and text are
 * created on first use and cached in static fields shared by all cells. isSameDay and toDate
 * convert between the library's Calendar, whose months start at 1, and java.util.Date, so views
 * can compare a cell with AppController.shownDate.
 */
package com.norremex.maker.helpers.calendar;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.helpers.ThemeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarPainter {

    private static Paint strokePaint;
    private static TextPaint dayPaint;

    private static TextPaint lunarPaint, weekendPaint, selectedPaint;

    private static float pointX, pointY;
    private static float pointSpacing;
    private static float fillInset, lunarOffsetY;
    private static int inset;

    private static float letterX, letterSpacing, letterY, pointRadius;

    /**
     * Converts dp to pixels with the display density, adding 0.5 before truncating so the result
     * rounds to the nearest pixel; 4 dp at density 2.75 gives 11.0 + 0.5 = 11.5, truncated to 11.
     */
    private static int dp(float value) {
        Resources resources = AppController.getAppContext().getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) ((value * metrics.density) + 0.5f);
    }

    /**
     * Only year, month and day are set, so the returned Date keeps the time of day that
     * Calendar.getInstance() had, the current clock time.
     */
    public static Date toDate(com.haibin.calendarview.Calendar calendar) {
        Calendar cal = Calendar.getInstance();
        // java.util.Calendar months count from zero, hence getMonth() - 1. isSameDay adds 1 in the
        // other direction.
        cal.set(calendar.getYear(),
                calendar.getMonth() - 1,
                calendar.getDay());
        return cal.getTime();
    }

    /**
     * Positions scale with the cell, while the insets and the scheme text offset are fixed dp
     * values. Example for a 100 x 80 cell: pointRadius 6, pointSpacing 15, dots at (24, 19.2),
     * letters at (72, 32) spaced 26.4 apart.
     */
    public static void setSizes(int width, int height) {
        // Integer division runs before the result is stored as a float, so 80 / 12 gives 6, not
        // 6.67.
        pointRadius = Math.min(width, height) / 12;

        letterX = 0.72f * width;
        letterY = 0.40f * height;
        letterSpacing = 0.33f * height;

        pointX = 0.24f * width;
        pointY = 0.24f * height;
        pointSpacing = 2.5f * pointRadius;

        fillInset = dp(6); // отступ для заливки
        inset = dp(4);    // внутренний отступ от кадра

        lunarOffsetY = dp(13); // отступ для лунного дня
    }

    /**
     * Pulls the rectangle in by the full inset on the left and right but only 0.3 of it on the top
     * and bottom; with inset 11 px that is 11 px at the sides and 3.3 px vertically.
     */
    public static void drawOutline(Canvas canvas, int x_left, int y_top, int x_right, int y_bottom) {

        Paint paint = getStrokePaint();

        float top = (float) y_top + inset * 0.3f;
        float bottom = (float) y_bottom - inset * 0.3f;
        float right = (float) x_right - inset;
        float left = x_left + inset;

        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Schemes are drawn in list order, so a later fill covers marks drawn earlier in the same
     * cell. One Paint is reused for every scheme, and each branch sets the style it needs before
     * drawing. A type matching none of the four names draws nothing.
     */
    public static void drawMarks(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, int width, int height) {
        List<com.haibin.calendarview.Calendar.Scheme> schemes = calendar.getSchemes();
        if (schemes != null) {
            ArrayList<Integer> drawnColors = new ArrayList<>();
            ArrayList<String> letters = new ArrayList<>();

            int counter_point = 1, counter_letter = 0;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            for (int i = 0; i < schemes.size(); i++) {
                String type = schemes.get(i).getScheme();
                paint.setColor(schemes.get(i).getShcemeColor());

                if (type.equalsIgnoreCase("fill")) {
                    paint.setStyle(Paint.Style.FILL);
                    // Fill and stroke rectangles are inset by fillInset at the sides and 0.6 of it
                    // at the top and bottom; at 12 px that is 12 px and 7.2 px.
                    float top = (float) y + fillInset * 0.6f;
                    float bottom = (float) y + height - fillInset * 0.6f;
                    float right = (float) x + width - fillInset;
                    float left = (float) x + fillInset;
                    canvas.drawRect(left, top, right, bottom, paint);
                }

                // Dots of a colour already drawn are skipped. Because counter_point starts at 1
                // and must stay below 5, at most four dots are stacked down one column, the fourth
                // at 3 * pointSpacing below the first.
                if (type.equalsIgnoreCase("point") && !drawnColors.contains(paint.getColor()) && counter_point < 5) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle((float) x + pointX, (float) y + pointY + (counter_point - 1) * pointSpacing, pointRadius, paint);
                    counter_point++;
                    drawnColors.add(paint.getColor());
                }

                if (type.equalsIgnoreCase("stroke")) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(1));
                    float top = (float) y + fillInset * 0.6f;
                    float bottom = (float) y + height - fillInset * 0.6f;
                    float right = (float) x + width - fillInset;
                    float left = (float) x + fillInset;
                    canvas.drawRect(left, top, right, bottom, paint);
                }

                // the limit applies to the vertical offset of the letters, in pixels
                if (type.equalsIgnoreCase("letter") && counter_letter * letterSpacing < 40) {
                    // With letterSpacing 26.4 (80 px cell height), offsets 0 and 26.4 are under
                    // the limit and 52.8 is not, so at most two letters are drawn.
                    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    textPaint.setColor(schemes.get(i).getShcemeColor());
                    textPaint.setTextSize(dp(12));
                    String label = schemes.get(i).getOther().toUpperCase();
                    // Labels are compared after upper-casing, so "a" and "A" draw once; a repeated
                    // label does not advance counter_letter.
                    if (!letters.contains(label)) {

                        canvas.drawText(label, (float) x + letterX, (float) y + letterY + counter_letter * letterSpacing, textPaint);

                        counter_letter++;
                        letters.add(label);
                    }
                }
            }
        }
    }

    /**
     * x and y are the cell centre passed in by the views. The text paints centre horizontally, so
     * the number is centred on x with its baseline at y, and the scheme text sits lunarOffsetY
     * lower.
     */
    public static void drawDayText(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean has_scheme, boolean select_day) {
        TextPaint textPaint;

        // This check comes first, so when getWeek() is 0 or 6 the weekend paint is used even if
        // isCurrentDay() is true.
        if (calendar.getWeek() == 0 || calendar.getWeek() == 6)
        {
            textPaint = getWeekendPaint();

        } else if (calendar.isCurrentDay()) {

            textPaint = getSelectedPaint();
            textPaint.setFakeBoldText(true);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
        } else textPaint = getDayPaint();

        // The paints are cached and shared, so alpha is set on every call: 255 when isCurrentMonth()
        // is true, 100 otherwise.
        textPaint.setAlpha(calendar.isCurrentMonth() ? 255 : 100);

        canvas.drawText(String.valueOf(calendar.getDay()),
                x,
                y,
                textPaint);

        // calendar.getScheme() is drawn under the number in the 12 dp grey paint.
        if (has_scheme) {
            canvas.drawText(calendar.getScheme(),
                    x, y + (int) lunarOffsetY,
                    getLunarPaint());
        }
    }

    /**
     * Reads the Date's fields in the device's default time zone and adds 1 to MONTH to match the
     * library's 1-based months. A null date always gives false.
     */
    public static boolean isSameDay(com.haibin.calendarview.Calendar calendar, Date date) {
        if (date != null) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            return calendar.getDay() == day && calendar.getMonth() == month && calendar.getYear() == year;
        } else return false;
    }

    /**
     * Copies the day paint, so it keeps centred alignment and anti-aliasing, then sets its own
     * colour, bold and 18 dp size. The theme colour is read only once, when the paint is first
     * created.
     */
    private static TextPaint getSelectedPaint() {
        if (selectedPaint == null) {
            selectedPaint = new TextPaint(getDayPaint());
            selectedPaint.setColor(ThemeHelper.getAppColor(R.color.color_importance_2));
            selectedPaint.setFakeBoldText(true);
            selectedPaint.setTextSize(dp(18));
        }
        return selectedPaint;
    }
    private static TextPaint getDayPaint() {
        if (dayPaint == null) {
            dayPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            dayPaint.setTextAlign(Paint.Align.CENTER);
            dayPaint.setTextSize(dp(17));
            dayPaint.setColor(Color.DKGRAY);
        }
        return dayPaint;
    }

    private static Paint getStrokePaint() {
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStrokeWidth(dp(2));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(AppController.getAppContext().getResources().getColor(R.color.ThemeGeniyApelsin));
        }
        return strokePaint;
    }

    /**
     * A copy of the day paint with red text, so it keeps the 17 dp size and centred alignment.
     */
    private static TextPaint getWeekendPaint() {
        if (weekendPaint == null) {
            weekendPaint = new TextPaint(getDayPaint());
            weekendPaint.setColor(Color.RED);
        }
        return weekendPaint;
    }

    private static TextPaint getLunarPaint() {
        if (lunarPaint == null) {
            lunarPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            lunarPaint.setTextAlign(Paint.Align.CENTER);
            lunarPaint.setTextSize(dp(12));
            lunarPaint.setColor(Color.GRAY);
        }
        return lunarPaint;
    }
}
