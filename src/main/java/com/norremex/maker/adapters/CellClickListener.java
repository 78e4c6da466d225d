/*
 * Handles a tap on a task cell. Taps made while the expand animation runs are dropped. Otherwise
 * the tapped layout becomes the adapter's list layout, the holder's menu is set up and any active
 * move mode is ended. The cell is then expanded.
 */
package com.norremex.maker.adapters;

import android.view.View;
import android.widget.LinearLayout;

class CellClickListener implements View.OnClickListener {
    final CellTaskAdapter adapter;
    final CellTaskAdapter.ViewHolder holder;

    CellClickListener(CellTaskAdapter cellTaskAdapter, CellTaskAdapter.ViewHolder viewHolder) {
        this.adapter = cellTaskAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Returning while the animator runs keeps a second tap from restarting the expand
        // animation part way through.
        if (this.holder.animator.isRunning()) {
            return;
        }
        // ButtonsExpandRunnable reads this layout's height, so it has to be the tapped one.
        this.adapter.listLayout = (LinearLayout) v;
        // View mode 0 gets menu mode 0; any other view mode gets menu mode 2.
        this.holder.setupMenu(adapter.viewMode == 0 ? 0 : 2);
        if (this.adapter.dayPageFragment != null) {
            if (this.adapter.dayPageFragment.canSwipe()) {
                this.adapter.dayPageFragment.setBackgroundSelected(false);
                // The range check keeps a stale or negative selectedPosition, such as -1, from
                // reaching tasks.get.
                if (this.adapter.tasks != null && this.adapter.selectedPosition >= 0 && this.adapter.selectedPosition < this.adapter.tasks.size()) {
                    this.adapter.listener.onItemAction("move_mode_off", this.adapter.tasks.get(this.adapter.selectedPosition), this.adapter.selectedPosition);
                }
            }
        }

        this.adapter.prepareExpandedCell(this.holder);
        // Runs after prepareExpandedCell, so the side menu button reaches down to the button row's
        // top as read from getY at that point.
        this.holder.btnSideMenu.setHeight((int) this.holder.buttonsLayout.getY());
    }
}
