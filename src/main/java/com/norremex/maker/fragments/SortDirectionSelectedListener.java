/*
 * Applies a new sort direction from a spinner on a day page: the position is saved in the fragment
 * and under list_sort_direction, mapped to sortDirectionText, and then the tasks reload and the
 * list scrolls to the top.
 */
package com.norremex.maker.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.norremex.maker.data.Setting;

class SortDirectionSelectedListener implements AdapterView.OnItemSelectedListener {
    final DayPageFragment fragment;

    SortDirectionSelectedListener(DayPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // An unchanged position returns early, so nothing is written or reloaded.
        if (pos == fragment.sortDirection) return;
        fragment.sortDirection = pos;
        Setting.setInt("list_sort_direction", fragment.sortDirection);
        //sort direction
        fragment.sortDirectionText = fragment.toSortDirection(pos);
        fragment.refreshTasks();
        fragment.recyclerView.smoothScrollToPosition(0);
    }
}
