/*
 * Focus listener that hides AddTaskActivity's suggestion layout when its view loses focus; gaining
 * focus leaves the layout as it is.
 */
package com.norremex.maker.views;

import android.view.View;

class AddTaskFocusListener
        implements View.OnFocusChangeListener {
    final AddTaskActivity activity;

    AddTaskFocusListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.layoutSuggester.setVisibility(View.GONE);
        }
    }
}
