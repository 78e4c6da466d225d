/*
 * Receives the picked time from the dialog built in DateTimeDialogFragment.initTimePicker and pads
 * hour and minute to two digits, so 7 and 5 become "07:05". It then writes that text to the
 * owner's time field and to its time button.
 */
package com.norremex.maker.fragments;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final DateTimeDialogFragment owner;

    TimeSetListener(DateTimeDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        String hour = "" + hourOfDay;
        String min = "" + minute;

        if (hour.length() == 1) {
            hour = "0" + hour;
        }

        if (min.length() == 1) {
            min = "0" + min;
        }

        owner.time = hour + ":" + min;
        owner.timeButton.setText(owner.time);
    }
}
