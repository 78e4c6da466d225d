/*
 * Weekday header row above the calendar, inflated from a layout whose children are TextViews, one
 * per column. When the week start changes, the library calls onWeekStartChange, which relabels
 * each column from week_string_array and turns weekend columns red. onDateSelected moves the
 * selected state from the previously selected column to the column of the chosen date.
 */
package com.norremex.maker.helpers.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.WeekBar;
import com.haibin.calendarview.Calendar;
import com.norremex.maker.R;

public class CalendarWeekBar extends WeekBar {

    private int selectedIndex;

    public CalendarWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.calendar_week_bar, this, true);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * The array index of a column equals its weekday, 0 being Sunday. weekStart 1 reads the array
     * as it is, 2 shifts it forward so column 6 wraps to index 0, and any other value shifts it
     * back so column 0 reads index 6. Example: weekStart 2, column 0 shows weekdays[1].
     */
    private String getWeekLabel(int position, int weekStart) {
        String[] weekdays = getContext().getResources().getStringArray(R.array.week_string_array);
        String label;

        if (weekStart == 1) {
            label = weekdays[position];
        } else if (weekStart == 2) {
            label = position == 6 ? weekdays[0] : weekdays[position + 1];
        } else {
            label = position == 0 ? weekdays[6] : weekdays[position - 1];
        }

        return label;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        for (int position = 0; position < getChildCount(); position++) {
            TextView dayLabel = (TextView) getChildAt(position);

            dayLabel.setText(getWeekLabel(position, weekStart));
            // Saturday and Sunday turn red: the column shows weekday (position + weekStart - 1) % 7,
            // 0 being Sunday.
            int weekday = (position + weekStart - 1) % 7;
            // Example: with weekStart 2, column 5 gives (5 + 1) % 7 = 6 and column 6 gives 0, so
            // the last two columns turn red.
            if (weekday == 0 || weekday == 6) {
                dayLabel.setTextColor(Color.RED);
            }
        }
    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        // selectedIndex starts at 0, so the first call deselects column 0.
        View oldWeekItem = getChildAt(selectedIndex);

        oldWeekItem.setSelected(false);
        selectedIndex = getViewIndexByCalendar(calendar, weekStart);
        View newWeekItem = getChildAt(selectedIndex);
        newWeekItem.setSelected(true);
    }
}
