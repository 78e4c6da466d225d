/*
 * Handles a long press on a task cell. When swiping is allowed, it collapses any other expanded
 * cell and opens the normal menu. Otherwise it enters move mode for the pressed task: the task is
 * highlighted in orange, recorded as selected and reported to the adapter's listener as
 * move_mode_on. dayPageFragment is dereferenced without a null check, so it must be set.
 */
package com.norremex.maker.adapters;

import android.view.View;
import android.widget.LinearLayout;

import com.norremex.maker.R;
import com.norremex.maker.helpers.ThemeHelper;

class CellLongClickListener implements View.OnLongClickListener {
    final CellTaskAdapter adapter;
    final CellTaskAdapter.ViewHolder holder;

    CellLongClickListener(CellTaskAdapter cellTaskAdapter, CellTaskAdapter.ViewHolder viewHolder) {
        this.adapter = cellTaskAdapter;
        this.holder = viewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Computed before listLayout is overwritten below, so it tells whether the same cell was
        // pressed again.
        boolean isSameLayout = this.adapter.listLayout == view;
        if (!isSameLayout && this.adapter.dayPageFragment.canSwipe()) {
            this.adapter.collapseExpandedCell();
        }
        this.adapter.listLayout = (LinearLayout) view;
        // The cell is prepared again unless a drag layout exists and the same cell was
        // long-pressed.
        if (this.adapter.dayPageFragment.dragLayout == null || !isSameLayout) {
            this.adapter.prepareExpandedCell(this.holder);
        }
        if (this.adapter.dayPageFragment.canSwipe()) {
            this.holder.setupMenu(0);
        } else {
            this.holder.setupMenu(1);
            // This is the position CellClickListener later reports with move_mode_off.
            this.adapter.selectedPosition = this.holder.getPosition();
            this.adapter.dayPageFragment.setBackgroundSelected(true);
            holder.layoutItem.setBackgroundColor(ThemeHelper.getAppColor(R.color.Orange100));
            this.adapter.listener.onItemAction("move_mode_on", this.adapter.tasks.get(this.adapter.selectedPosition), this.adapter.selectedPosition);
        }
        // Returning true consumes the long press, so no click is dispatched after it.
        return true;
    }
}
