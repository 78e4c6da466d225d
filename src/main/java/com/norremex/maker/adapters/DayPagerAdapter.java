/*
 * Feeds a ViewPager from a caller-owned list of day pages and reuses those pages as the user moves
 * between days. The scroll methods assume exactly three pages, with index 1 as the visible day.
 * Moving by a day rotates the list and gives the page that wraps around the neighbouring date
 * before reloading its tasks. Because getItemPosition reports every page as changed, the pager
 * fetches all pages again whenever its data set is reported changed, which picks up the rotated
 * order.
 */
package com.norremex.maker.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norremex.maker.fragments.DayPageFragment;
import com.norremex.maker.helpers.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class DayPagerAdapter extends FragmentStatePagerAdapter {

    public final ArrayList<DayPageFragment> fragments;
    public DayPageFragment currentFragment;

    public DayPagerAdapter(FragmentManager fm, ArrayList<DayPageFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        DayPageFragment fragment = fragments.get(position);

        // Only the middle page is recorded as currentFragment, and only when the pager requests
        // it.
        if(position == 1)
            currentFragment = fragment;

        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // every page is treated as changed so it gets reloaded
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count down from the page count: with three pages, position 0 is titled SCOUT 3
        // and position 2 SCOUT 1.
        return "SCOUT " + (getCount() - position);
    }

    public void updateDayText(String dateText, int position){

        DayPageFragment fragment = fragments.get(position);
        fragment.dateText = dateText;
        fragment.refreshTasks();

    }

    @Override
    public Parcelable saveState() {
        // Returning null leaves no saved state for the pager to restore.
        return null;
    }

    public void scrollToPreviousDay(Date date){

        Date previousDate = DateUtils.addDaysToDate(date, -1);

        // Rotates right, so [A, B, C] becomes [C, A, B], and C is reloaded for the day before
        // date.
        DayPageFragment swapFragment = fragments.get(2);
        fragments.set(2, fragments.get(1));
        fragments.set(1, fragments.get(0));
        swapFragment.dateText = DateUtils.formatIsoDate(previousDate);
        swapFragment.refreshTasks();
        fragments.set(0, swapFragment);
    }

    public void scrollToNextDay(Date date){
        Date nextDate = DateUtils.addDaysToDate(date, 1);

        // Rotates left, so [A, B, C] becomes [B, C, A], and A is scrolled to the top and reloaded
        // for the day after date.
        DayPageFragment swapFragment = fragments.get(0);
        fragments.set(0, fragments.get(1));
        fragments.set(1, fragments.get(2));

        swapFragment.scrollToTop();
        swapFragment.dateText = DateUtils.formatIsoDate(nextDate);
        swapFragment.refreshTasks();
        fragments.set(2, swapFragment);
    }
}
