/*
 * Watches touches on a day page's RecyclerView without consuming them. A release over empty space
 * collapses the expanded task cell, and a short tap below the top of the quote view fades in the
 * next quote or, without premium days, shows a premium toast.
 */
package com.norremex.maker.fragments;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.norremex.maker.R;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.billing.PremiumHelper;

class QuoteTouchListener implements RecyclerView.OnItemTouchListener {

    float startY;

    final DayPageFragment fragment;

    QuoteTouchListener(DayPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            startY = e.getY();
        }

        boolean isActionUp = (e.getAction() == MotionEvent.ACTION_UP);
        // Only a release over empty list space counts; child is null when no item view lies under
        // the finger.
        if (isActionUp && child == null) {
            fragment.taskAdapter.collapseExpandedCell();
            // A quote tap needs objectId 0, a visible quote at full alpha, so a running fade-in is
            // ignored, and under 10 px of vertical travel: down at 400 and up at 406 is a tap, up
            // at 415 is not.
            if (fragment.objectId == 0
                    && fragment.quoteView.getVisibility() == View.VISIBLE
                    && fragment.quoteView.getAlpha() == 1
                    && Math.abs(startY - e.getY()) < 10) {
                float tapY = e.getRawY();
                int[] location = new int[2];
                fragment.quoteView.getLocationOnScreen(location);
                if (tapY > location[1] + 5f) {
                    if (PremiumHelper.premiumDays > 0) {
                        fragment.quoteView.setText(AppHelper.nextQuote());
                        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(fragment.quoteView, View.ALPHA, 0f, 1f);
                        fadeIn.setDuration(600);
                        fadeIn.start();
                    } else {
                        AppHelper.showPremiumToast(StringResources.getString(R.string.quotes_and_pics), fragment.getActivity());
                    }
                }
            }
        }
        // Returning false leaves scrolling and item touches to the RecyclerView's normal handling.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
}
