/*
 * Handles a choice in a repeat row's popup menu. The row's position is read at the moment of the
 * click. A delete choice first starts the adapter's removal animation, and every choice then
 * passes the item id and position to the adapter's listener.
 */
package com.norremex.maker.adapters;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.norremex.maker.R;

class RepeatMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final RepeatMenuClickListener owner;

    RepeatMenuItemListener(RepeatMenuClickListener repeatMenuClickListener) {
        owner = repeatMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Reading the position now, rather than when the menu was built, reflects earlier
        // removals. RecyclerView returns -1 if the row is no longer bound.
        final int glbPosition = owner.holder.getAdapterPosition();

        if (item.getItemId() == R.id.menu_delete) {
            // The adapter is told of the removal before the listener runs. The rows from this
            // position onward are marked changed so their positions refresh.
            owner.adapter.notifyItemRemoved(glbPosition);
            owner.adapter.notifyItemRangeChanged(glbPosition, owner.adapter.repeats.size() - 1);
        }

        owner.adapter.listener.onRepeatMenuClicked(glbPosition, item.getItemId());
        // Returning false reports the click to the PopupMenu as not consumed.
        return false;
    }
}
