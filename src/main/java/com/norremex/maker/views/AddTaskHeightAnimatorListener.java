/*
 * Animator update listener that sets the note field's height in AddTaskActivity to each animated
 * value, so the field resizes frame by frame.
 */
package com.norremex.maker.views;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class AddTaskHeightAnimatorListener
        implements ValueAnimator.AnimatorUpdateListener {
    final AddTaskActivity activity;

    AddTaskHeightAnimatorListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must yield Integer values, as from ValueAnimator.ofInt; float values fail
        // this cast.
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = activity.txtTextNote.getLayoutParams();
        layoutParams.height = animatedValue;
        // Setting the params again requests a layout, so the new height appears.
        activity.txtTextNote.setLayoutParams(layoutParams);
    }
}
