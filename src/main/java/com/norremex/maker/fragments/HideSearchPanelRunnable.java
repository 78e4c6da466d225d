/*
 * Runs on the UI thread, posted by HideSearchPanelTask: it hides the search layout first, then
 * calls resetToToday on the same fragment.
 */
package com.norremex.maker.fragments;

import android.view.View;

class HideSearchPanelRunnable implements Runnable {
    final HideSearchPanelTask task;

    HideSearchPanelRunnable(HideSearchPanelTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.layoutSearch.setVisibility(View.GONE);
        task.fragment.resetToToday();
    }
}
