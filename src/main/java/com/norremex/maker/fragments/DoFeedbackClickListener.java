/*
 * Forwards debounced clicks to FeedbackDialogFragment.pressDoFeedback without passing the clicked
 * view on; the DebouncingOnClickListener base drops rapid repeat clicks before doClick is reached.
 */
package com.norremex.maker.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoFeedbackClickListener extends DebouncingOnClickListener {
    final FeedbackDialogFragment_ViewBinding binding;
    final FeedbackDialogFragment fragment;

    DoFeedbackClickListener(FeedbackDialogFragment_ViewBinding binding, FeedbackDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.pressDoFeedback();
    }
}
