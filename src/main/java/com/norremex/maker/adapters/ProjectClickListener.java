/*
 * Forwards a project-row click to the adapter's listener with the adapter's list mode and the
 * clicked view's tag, which must be an Integer for the cast.
 */
package com.norremex.maker.adapters;

import android.view.View;

class ProjectClickListener implements View.OnClickListener {
    final CellListProjectsAdapter adapter;

    ProjectClickListener(CellListProjectsAdapter cellListProjectsAdapter) {
        adapter = cellListProjectsAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onProjectClicked(adapter.listMode, (Integer) v.getTag());
    }
}
