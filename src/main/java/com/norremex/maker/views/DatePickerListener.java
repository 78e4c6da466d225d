/*
 * Copies the date picked in the dialog into the activity's shared calendar and makes that the new
 * end date of the repeats.
 */
package com.norremex.maker.views;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final RepeatsActivity activity;
    DatePickerListener(RepeatsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Only year, month and day are set, so the calendar keeps the time of day it already had.
        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, month);
        activity.calendar.set(Calendar.DAY_OF_MONTH, day);
        activity.endDate = activity.calendar.getTime();
        activity.recalculateDates(1);
    }
 }
