/*
 * Runnable that calls AddProjectActivity.showKeyboard whenever it is run, so showing the keyboard
 * can be deferred.
 */
package com.norremex.maker.views;

class AddProjectRefreshRunnable
        implements Runnable {
    final AddProjectActivity activity;

    AddProjectRefreshRunnable(AddProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showKeyboard();
    }
}
