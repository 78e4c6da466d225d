/*
 * Timer callback that posts ShowSearchKeyboardRunnable to the activity's UI thread, where focus
 * and keyboard calls must be made.
 */
package com.norremex.maker.fragments;

import java.util.TimerTask;

class ShowSearchKeyboardTask extends TimerTask {

    final TabTodayFragment fragment;

    ShowSearchKeyboardTask(TabTodayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getActivity().runOnUiThread(new ShowSearchKeyboardRunnable(this));
    }
}
