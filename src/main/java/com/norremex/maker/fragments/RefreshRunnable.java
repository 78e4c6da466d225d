/*
 * Runnable that asks AppHelper to refresh the app widgets each time it runs.
 */
package com.norremex.maker.fragments;

import com.norremex.maker.helpers.AppHelper;

class RefreshRunnable implements Runnable {

    final ListItemClickListener host;
    RefreshRunnable(ListItemClickListener listener){
        host = listener;
    }
    @Override
    public void run() {
        AppHelper.updateWidgets();
    }
}
