/*
 * Applies a new sort choice from a spinner on a day page: it stores the position, maps it to a
 * sort column, persists it under list_sort_by, reloads the tasks and scrolls the list to the top.
 */
package com.norremex.maker.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.norremex.maker.data.Setting;

class SortBySelectedListener implements AdapterView.OnItemSelectedListener {
    final DayPageFragment fragment;

    SortBySelectedListener(DayPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Reselecting the stored position is a no-op, so no setting write or reload happens.
        if (pos == fragment.sortType) return;
        fragment.sortType = pos;
        fragment.sortColumn = fragment.toSortColumn(pos);
        Setting.setInt("list_sort_by", fragment.sortType);
        //sort by

        fragment.refreshTasks();
        fragment.recyclerView.smoothScrollToPosition(0);
    }
}
