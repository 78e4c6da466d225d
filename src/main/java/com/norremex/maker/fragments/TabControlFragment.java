/*
 * Hosts a two-page tab control, settings first and tutorial second. onCreateView binds the tab
 * strip and pager through ButterKnife, builds a pager adapter with both pages and links the tabs
 * to the pager, so tab titles come from getPageTitle. onDestroyView releases the bindings. The
 * page-change callbacks are registered but have empty bodies.
 */
package com.norremex.maker.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norremex.maker.R;

import java.util.ArrayList;
import java.util.List;

public class TabControlFragment extends Fragment implements ViewPager.OnPageChangeListener {
  ViewPager viewPager;
  TabLayout tabLayout;
  private Unbinder unbinder;

  private void setupPages(ViewPager viewPager) {
    // The adapter uses the activity's fragment manager, and both page fragments are created anew
    // on each onCreateView.
    ControlPagerAdapter pagerAdapter = new ControlPagerAdapter(getActivity().getSupportFragmentManager());
    pagerAdapter.addPage(new SettingsFragment(), getString(R.string.settings));
    pagerAdapter.addPage(new TutorialListFragment(),
        getString(R.string.tutorial));
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(this);
  }

  private void setupTabs() {
    setupPages(viewPager);
    // The tabs take their labels from the adapter's getPageTitle.
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset,
                             int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the bound views when onDestroyView() runs; the unbinder is created in onCreateView.
    unbinder.unbind();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.tab_control_fragment, container,
        false);
    unbinder = ButterKnife.bind(this, v);
    setupTabs();
    return v;
  }

  /**
   * Keeps pages and titles in two parallel lists; addPage appends to both, so index i in each
   * refers to the same page.
   */
  class ControlPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    ControlPagerAdapter(FragmentManager manager) {
      super(manager);
    }

    @Override
    public int getCount() {
      return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }

    void addPage(Fragment page, String title) {
      pages.add(page);
      titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
      // Returns the stored instance. FragmentPagerAdapter calls getItem only when its fragment
      // manager holds no fragment for that position yet.
      return pages.get(position);
    }
  }
}
