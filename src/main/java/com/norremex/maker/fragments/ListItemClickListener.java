/*
 * Applies the theme chosen in a single-choice list dialog, then posts a refresh three seconds
 * later. The checked position indexes items to get the theme value; with nothing checked the theme
 * stays unchanged.
 */
package com.norremex.maker.fragments;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.ListView;

import com.norremex.maker.helpers.ThemeHelper;

class ListItemClickListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;
    final ListView listView;
    final String[] items;

    ListItemClickListener(SettingsFragment fragment, ListView listView, String[] items) {
        this.fragment = fragment;
        this.listView = listView;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int selected = this.listView.getCheckedItemPosition();
        if (selected >= 0) {
            ThemeHelper.changeTheme(this.fragment.getActivity(), this.items[selected]);
        }
        // The new Handler binds to the looper of the thread handling the click; the refresh is
        // posted even when no theme was chosen.
        new Handler().postDelayed(new RefreshRunnable(this), 3000L);
        dialog.dismiss();
    }
}
