/*
 * Set by TutorialListFragment_ViewBinding on btn_policy; forwards each debounced click with its
 * view to TutorialListFragment.onClickPolicy, which opens the policy page in WebViewActivity.
 */
package com.norremex.maker.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PolicyClickListener extends DebouncingOnClickListener {
    final TutorialListFragment_ViewBinding binding;
    final TutorialListFragment fragment;

    PolicyClickListener(TutorialListFragment_ViewBinding binding, TutorialListFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickPolicy(view);
    }
}
