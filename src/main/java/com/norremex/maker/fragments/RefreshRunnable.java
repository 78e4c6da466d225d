package com.norremex.maker.fragments;

import com.norremex.maker.helpers.AppHelper;

class RefreshRunnable implements Runnable {

    final ListItemClickListener host;
    RefreshRunnable(ListItemClickListener fragment){
        host = fragment;
    }
    /**
     * Only refreshes the widgets.
     */
    @Override
    public void run() {
        AppHelper.updateWidgets();
    }
}
