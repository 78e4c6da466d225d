/*
 * On the UI thread, focuses the search field and then asks the input method service to show the
 * soft keyboard for it with SHOW_IMPLICIT; focus comes first because the keyboard attaches to the
 * focused view.
 */
package com.norremex.maker.fragments;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.Objects;

class ShowSearchKeyboardRunnable implements Runnable {
    final ShowSearchKeyboardTask task;

    ShowSearchKeyboardRunnable(ShowSearchKeyboardTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.editTextSearch.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(task.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        inputMethodManager.showSoftInput(task.fragment.editTextSearch, InputMethodManager.SHOW_IMPLICIT);
    }
}
