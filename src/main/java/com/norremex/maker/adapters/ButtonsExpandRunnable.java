/*
 * Expands a task cell's button row by making it visible and then running the holder's animator
 * from the height of the adapter's list layout to that height plus the adapter's menu cell height,
 * over 150 ms.
 */
package com.norremex.maker.adapters;

import android.view.View;

class ButtonsExpandRunnable implements Runnable {
    final CellTaskAdapter adapter;
    final CellTaskAdapter.ViewHolder holder;

    @Override
    public void run() {
        holder.buttonsLayout.setVisibility(View.VISIBLE);
        // Heights are read when run() executes, not when the runnable is built; a 120 px layout
        // with a 60 px menu height animates from 120 to 180.
        holder.animator.setIntValues(new int[]{adapter.listLayout.getHeight(), adapter.listLayout.getHeight() + adapter.menuCellHeight});
        holder.animator.setDuration(150L);
        holder.animator.start();
    }

    ButtonsExpandRunnable(CellTaskAdapter cellTaskAdapter, CellTaskAdapter.ViewHolder viewHolder) {
        this.adapter = cellTaskAdapter;
        this.holder = viewHolder;
    }
}
