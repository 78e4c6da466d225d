/*
 * Turns swipes in the today pager into day changes on TabTodayFragment. Selecting position 2 moves
 * currentDate one day forward, position 0 one day back, and position 1 leaves it. When the pager
 * comes to rest, resetPager() runs and skipRefresh is cleared, while during settling skipRefresh
 * is true.
 */
package com.norremex.maker.fragments;

import android.support.v4.view.ViewPager;

import com.norremex.maker.helpers.DateUtils;

import java.util.Date;

class TodayPageListener implements ViewPager.OnPageChangeListener {
  final TabTodayFragment fragment;
  /**
   * Date seen at the previous selection.
   */
  Date lastDate;

  TodayPageListener(TabTodayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      fragment.resetPager();
      fragment.skipRefresh = false;
    }
    if (state == ViewPager.SCROLL_STATE_SETTLING) {
      fragment.skipRefresh = true;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    if (position == 2) {
      fragment.currentDate = DateUtils.addDaysToDate(fragment.currentDate, 1);
    }
    if (position == 0) {
      fragment.currentDate = DateUtils.addDaysToDate(fragment.currentDate, -1);
    }
    // Moves the calendar only when the date really changed. The first selection, with lastDate
    // null, only records the date.
    if (!fragment.currentDate.equals(lastDate) && lastDate != null) {
      fragment.scrollCalendarTo(fragment.currentDate);
      // After a date change, also collapses any expanded cell in the current page's task list.
      fragment.pagerAdapter.currentFragment.taskAdapter.collapseExpandedCell();
    }
    lastDate = fragment.currentDate;
  }
}
