/*
 * Opens a popup menu inflated from repeat_item_menu when a repeat row's button is clicked. It
 * hands item choices to a RepeatMenuItemListener, which reaches the adapter and row holder through
 * this object's fields.
 */
package com.norremex.maker.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.norremex.maker.R;

class RepeatMenuClickListener implements View.OnClickListener {
    final CellRepeatAdapter adapter;
    final CellRepeatAdapter.ViewHolder holder;

    RepeatMenuClickListener(CellRepeatAdapter cellRepeatAdapter, CellRepeatAdapter.ViewHolder holder) {
        adapter = cellRepeatAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored to the holder's btn3dotsMenu, whichever view v is.
        final PopupMenu popupMenu = new PopupMenu(adapter.context, holder.btn3dotsMenu);
        popupMenu.inflate(R.menu.repeat_item_menu);
        popupMenu.setOnMenuItemClickListener(new RepeatMenuItemListener(this));
        popupMenu.show();
    }
}
