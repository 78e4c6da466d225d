/*
 * Sends each finished edit of the search text to the day page that the Today tab's pager adapter
 * holds as current.
 */
package com.norremex.maker.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the tasks on the centred page as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {
    final TabTodayFragment fragment;

    SearchTextWatcher(TabTodayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Acting only after the change gives the search the whole new text; the pager adapter's
        // current page must exist by the first edit.
        fragment.pagerAdapter.currentFragment.searchTasks(s.toString());
    }
}
