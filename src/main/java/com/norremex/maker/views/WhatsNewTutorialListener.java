/*
 * Debounced click handler that forwards each tap, with the tapped view, to
 * WhatsNew.onClickGoToTutorial; rapid repeat clicks are dropped first.
 */
package com.norremex.maker.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WhatsNewTutorialListener
        extends DebouncingOnClickListener {
    final WhatsNew_ViewBinding binding;

    final WhatsNew whatsNew;

    WhatsNewTutorialListener(WhatsNew_ViewBinding binding, WhatsNew whatsNew) {
        this.binding = binding;
        this.whatsNew = whatsNew;
    }

    @Override
    public void doClick(View view) {
        whatsNew.onClickGoToTutorial(view);
    }
}
