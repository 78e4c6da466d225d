/*
 * Runs 2 s after a double tap. It clears the fragment's selection only if the selected title still
 * shows the text saved by DoubleTapListener, so a selection that changed in the meantime is left
 * in place.
 */
package com.norremex.maker.adapters.inner;

import com.norremex.maker.fragments.DayPageFragment;

import java.util.Objects;

class TimingResetRunnable implements Runnable {
    final DoubleTapListener owner;

    @Override
    public void run() {
        // requireNonNull throws if fragment is null; DoubleTapListener posts this runnable only
        // when it is set.
        if(Objects.requireNonNull(this.owner.fragment).selectedTitleView != null &&
                this.owner.fragment.selectedTitleView.getText().toString().equals(
                this.owner.savedText)){
            this.owner.fragment.clearSelection();
        }

    }

    TimingResetRunnable(DoubleTapListener doubleTapListener) {
        this.owner = doubleTapListener;
    }
}
