/*
 * Animator listener that sets the side menu's overlay to GONE when the animation ends, but only if
 * hideOnEnd was true. It also runs after a cancel, since Animator calls onAnimationEnd after
 * onAnimationCancel.
 */
package com.norremex.maker.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    final boolean hideOnEnd;
    final SideMenuFragment sideMenuFragment;

    HideOnAnimationEndListener(SideMenuFragment sideMenuFragment, boolean hideOnEnd) {
        this.sideMenuFragment = sideMenuFragment;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (hideOnEnd) {
            sideMenuFragment.overlay.setVisibility(View.GONE);
        }
    }
}
