/*
 * Keeps ScheduleActivity.numEvery in step with the count spinner: the items are "1", "2" and so
 * on, so position p is stored as the count p + 1, for example position 0 gives 1.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.AdapterView;

class ScheduleEverySpinnerListener implements AdapterView.OnItemSelectedListener {

    final ScheduleActivity activity;

    ScheduleEverySpinnerListener(ScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        activity.numEvery = pos + 1;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
