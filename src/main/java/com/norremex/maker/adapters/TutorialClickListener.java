/*
 * Forwards a tap to the tutorial adapter's listener, passing the tapped view's tag as text; the
 * tag must be set, because toString is called on it.
 */
package com.norremex.maker.adapters;

import android.view.View;

class TutorialClickListener implements View.OnClickListener {
    final CellTutorialAdapter adapter;

    @Override
    public void onClick(View view) {
        this.adapter.listener.onItemClick(view.getTag().toString());
    }

    TutorialClickListener(CellTutorialAdapter cellTutorialAdapter) {
        this.adapter = cellTutorialAdapter;
    }
}
