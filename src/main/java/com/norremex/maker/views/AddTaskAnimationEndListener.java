package com.norremex.maker.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AddTaskAnimationEndListener
        extends AnimatorListenerAdapter {
    final AddTaskActivity activity;

    AddTaskAnimationEndListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    /**
     * AnimatorListenerAdapter also calls this after cancel, so updateNoteIcon runs either way.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.updateNoteIcon();
    }
}
