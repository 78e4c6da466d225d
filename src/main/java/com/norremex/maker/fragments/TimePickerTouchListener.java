/*
 * When AppController.debugMode is set, lets a selected task on a day page be dragged to a new date
 * and time. MOVE has the fragment turn the finger position into a time label and a day offset, and
 * UP moves the task there and clears the selection. Without debugMode every event returns false.
 */
package com.norremex.maker.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.norremex.maker.AppController;
import com.norremex.maker.helpers.DateUtils;

import java.util.Date;

class TimePickerTouchListener implements View.OnTouchListener {

    final DayPageFragment fragment;

    TimePickerTouchListener(DayPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        //switch by action type
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Drag handling runs only when debugMode is set. Otherwise MOVE and UP fall through
                // to default and return false.
                if (AppController.debugMode) {
                    // computeTimeShift returns the time text at index 0 and the day offset as an
                    // integer string at index 1; a non-integer at index 1 throws
                    // NumberFormatException.
                    String offsetOrigin[] = fragment.computeTimeShift(event.getY(), event.getX(), fragment.selectedTask.getTime());
                    fragment.selectedTitleView.setText(offsetOrigin[0]);
                    fragment.scrollOffset = Integer.parseInt(offsetOrigin[1]);
                    return true;
                }
            case MotionEvent.ACTION_UP:
                if (AppController.debugMode) {
                    Date newDate = fragment.selectedTask.getDueDate();
                    // An offset of 2 moves the due date two days later before the label's time is
                    // applied; 0 keeps the date.
                    if (fragment.scrollOffset != 0) {
                        newDate = DateUtils.addDaysToDate(newDate, fragment.scrollOffset);
                    }
                    // The time comes from the title text that the last MOVE wrote.
                    String dueTime = fragment.selectedTitleView.getText().toString();
                    Date timeD = DateUtils.parseDateTime(newDate, dueTime);
                    fragment.listener.moveTaskToDate(timeD, fragment.selectedTask);
                    fragment.clearSelection();
                    break;
                }
            default:
                return false;
        }
        return false;
    }


}
