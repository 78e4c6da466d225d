/*
 * Reacts to a change in the period spinner. It stores the period type in ScheduleActivity, shows
 * the day picker that type needs and rebuilds the count spinner with that type's range, then
 * refreshes the count label.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.AdapterView;

class SchedulePeriodSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ScheduleActivity activity;

    SchedulePeriodSpinnerListener(ScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
//        period types are the spinner positions shifted by one
        activity.typePeriod = pos + 1;
        // Type 2 shows the weekday checkboxes and allows counts 1 to 10.
        if (activity.typePeriod == 2) {
            activity.layoutDaysMonths.setVisibility(View.GONE);
            activity.layoutWeekDays.setVisibility(View.VISIBLE);
            activity.txtChooseDays.setVisibility(View.VISIBLE);
            activity.setupEverySpinner(10);
        }
        else if (activity.typePeriod == 3) {
            activity.layoutDaysMonths.setVisibility(View.VISIBLE);
            activity.layoutWeekDays.setVisibility(View.GONE);
            activity.txtChooseDays.setVisibility(View.VISIBLE);
            activity.setupEverySpinner(1);
        }
        else {
            // Type 4 limits the count to 1, and any other type allows 1 to 30. The hint becomes
            // INVISIBLE rather than GONE, so it keeps its space in the layout.
            activity.setupEverySpinner(activity.typePeriod == 4 ? 1 : 30);
            activity.layoutDaysMonths.setVisibility(View.GONE);
            activity.layoutWeekDays.setVisibility(View.GONE);
            activity.txtChooseDays.setVisibility(View.INVISIBLE);
        }
        activity.updateEveryLabel();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
