/*
 * Dialog for picking a day on a DatePicker and a time through a separate TimePickerDialog. A
 * caller may preset date and time before showing it. TimeSetListener writes the chosen time back
 * into this fragment. OK hands both values to the host activity through DateSelectedListener, and
 * the shown flag tracks the span from view creation to dismissal.
 */
package com.norremex.maker.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import com.norremex.maker.R;
import com.norremex.maker.helpers.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class DateTimeDialogFragment extends DialogFragment implements View.OnClickListener, DatePicker.OnDateChangedListener {

    public Date date;
    /**
     * Time as "HH:mm", or null or empty until one is picked; TimeSetListener writes this form and
     * initTimePicker parses it back.
     */
    public String time;
    private DateSelectedListener listener;

    public boolean shown;
    Button timeButton;
    private TimePickerDialog timePickerDialog;

    public interface DateSelectedListener {
        void onDateSelected(Date date, String time);
    }

    /**
     * Runs on each time-button click, so the picker starts from the latest time: "09:30" gives
     * hour 9 and minute 30, while text without a colon keeps 12:00, and a non-numeric part throws
     * NumberFormatException.
     */
    private void initTimePicker() {
        int hour = 12;
        int min = 0;

        if (time != null && time.length() > 0) {
            String split[] = time.split(":");

            if (split.length > 1) {
                hour = Integer.parseInt(split[0]);
                min = Integer.parseInt(split[1]);
            }

            timeButton.setText(time);
        } else {
            // Default 12:00
            hour = 12;
        }

        // The final true selects 24-hour mode, matching the HH:mm text.
        timePickerDialog = new TimePickerDialog(getActivity(), new TimeSetListener(this), hour, min, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DateSelectedListener, or this cast throws
        // ClassCastException.
        listener = (DateSelectedListener) activity;
    }

    @Override
    public void onClick(View v) {
        // OK reports and then dismisses; the time button opens the picker and returns early so the
        // dialog stays open; cancel reports nothing and only dismisses.
        int viewId = v.getId();

        if (viewId == R.id.btn_ok) {
            listener.onDateSelected(date, time);
        } else if (viewId == R.id.btn_time) {
            initTimePicker();
            timePickerDialog.show();
            return;
        }

        getDialog().dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater l, ViewGroup parent, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.select_date_dialog_fragment, null);
        DatePicker datePicker = v.findViewById(R.id.date_picker);

        timeButton = v.findViewById(R.id.btn_time);
        timeButton.setOnClickListener(this);

        View ok = v.findViewById(R.id.btn_ok);
        ok.setOnClickListener(this);

        View cancel = v.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(this);

        // Defaulting to the current moment gives the DatePicker a valid starting day.
        if (date == null) {
            date = new Date();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months are zero-based, as DatePicker expects, so they pass through unchanged;
        // passing this registers onDateChanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);

        initTimePicker();

        shown = true;
        return v;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Adds one to the zero-based month before building the text: monthOfYear 0 and day 5 give
        // the year followed by "-1-5".
        this.date = DateUtils.parseDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        shown = false;
    }
}
