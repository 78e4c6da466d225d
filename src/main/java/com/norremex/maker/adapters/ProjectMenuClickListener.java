/*
 * Opens a popup menu when a project list row's button is clicked and sends the picked item to an
 * ObjectMenuItemListener.
 */
package com.norremex.maker.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.norremex.maker.R;

/**
 * Opens the list or tag item popup anchored on the row's three-dots button.
 */
class ProjectMenuClickListener implements View.OnClickListener {
    final CellListProjectsAdapter.ViewHolder holder;
    final CellListProjectsAdapter adapter;

    ProjectMenuClickListener(CellListProjectsAdapter.ViewHolder holder, CellListProjectsAdapter cellListProjectsAdapter) {
        this.holder = holder;
        adapter = cellListProjectsAdapter;
    }

    @Override
    public void onClick(View v) {
        final PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.object_item_menu);
        // The item listener gets this object, so it can reach the row's holder and adapter, and it
        // also gets the clicked view that anchors the popup.
        popupMenu.setOnMenuItemClickListener(new ObjectMenuItemListener(this, v));
        popupMenu.show();
    }
}
