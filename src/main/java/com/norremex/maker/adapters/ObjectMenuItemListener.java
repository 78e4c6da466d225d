/*
 * Handles a choice in a project row's popup menu. It passes three values to the adapter's
 * listener: the anchor view's position tag, the chosen item id and the row's name text. It reaches
 * the adapter and holder through the ProjectMenuClickListener that created it.
 */
package com.norremex.maker.adapters;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

class ObjectMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ProjectMenuClickListener owner;
    final View anchorView;

    ObjectMenuItemListener(ProjectMenuClickListener menuClickListener, View view) {
        owner = menuClickListener;
        anchorView = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The anchor's tag must be an Integer, or the cast throws; returning true marks the click
        // as handled.
        owner.adapter.listener.onProjectMenuItemClicked((Integer) anchorView.getTag(), item.getItemId(),
                owner.holder.txtObjectName.getText().toString());
        return true;
    }
}
