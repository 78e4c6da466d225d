/*
 * Looks up the Today layout's views by id, stores them in TabTodayFragment's fields and wires the
 * close-search button; unbind clears every one of them again. All lookups happen once, in the
 * constructor, and unbind may run only once.
 */
package com.norremex.maker.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.norremex.maker.R;
import com.norremex.maker.helpers.calendar.LayoutTouchOver;

public class TabTodayFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private TabTodayFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View closeSearchView;

  public TabTodayFragment_ViewBinding(final TabTodayFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is missing or the view is not of the
    // given class; the quoted text names the field in that message.
    target.layoutTouchOver = Utils.findRequiredViewAsType(source, R.id.layout_touch_over, "field 'layoutTouchOver'", LayoutTouchOver.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarViewMaker, "field 'mCalendarView'", CalendarView.class);
    target.imgViewWidget = Utils.findRequiredViewAsType(source, R.id.img_widget, "field 'imgViewWidget'", ImageView.class);
    target.txtCalendarMonth = Utils.findRequiredViewAsType(source, R.id.txt_calendar_month, "field 'txtCalendarMonth'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.layoutSideMenu = Utils.findRequiredViewAsType(source, R.id.layout_side_menu, "field 'layoutSideMenu'", LinearLayout.class);
    target.layoutTodayContainer = Utils.findRequiredViewAsType(source, R.id.today_container, "field 'layoutTodayContainer'", RelativeLayout.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", CalendarLayout.class);
    target.txtQuotes = Utils.findRequiredViewAsType(source, R.id.txt_quotes, "field 'txtQuotes'", TextView.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.txt_search_text, "field 'editTextSearch'", EditText.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    // The field is a plain View, so no type check is needed and findRequiredView is used.
    target.viewWhitePartBkg = Utils.findRequiredView(source, R.id.view_white_part, "field 'viewWhitePartBkg'");
    view = Utils.findRequiredView(source, R.id.btn_close_search, "method 'hideSearchPanel'");
    closeSearchView = view;
    // The description string names hideSearchPanel as the method this click is for.
    view.setOnClickListener(new HideSearchPanelClickListener(this, target));
  }

  @Override
  public void unbind() {
    TabTodayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment with no references into the old view tree.
    target.layoutTouchOver = null;
    target.mCalendarView = null;
    target.imgViewWidget = null;
    target.txtCalendarMonth = null;
    target.mViewPager = null;
    target.layoutSideMenu = null;
    target.layoutTodayContainer = null;
    target.calendarLayout = null;
    target.txtQuotes = null;
    target.editTextSearch = null;
    target.layoutSearch = null;
    target.viewWhitePartBkg = null;

    // Detaching the listener drops the button's reference to it.
    closeSearchView.setOnClickListener(null);
    closeSearchView = null;
  }
}
