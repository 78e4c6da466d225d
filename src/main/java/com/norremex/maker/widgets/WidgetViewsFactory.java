/*
 * Supplies the rows of a home-screen widget's task list through the RemoteViewsFactory callbacks.
 * The constructor stores today's date in the kswid preferences and registers a receiver for
 * click_item broadcasts, which set the selection fields directly; onDestroy unregisters it.
 * onCreate creates the item list, so it must run before getCount. Each onDataSetChanged reloads
 * the date from preferences, honours a one-shot reset flag and replaces the list with that day's
 * open tasks, and getViewAt draws one row while updating the highlight state.
 */
package com.norremex.maker.widgets;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.norremex.maker.R;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.Analytics;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.ThemeHelper;

import java.util.ArrayList;
import java.util.Date;

public class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

  Context context;
  int appWidgetId;
  ArrayList<Task> items;
  /**
   * Row chosen by the latest click_item broadcast, or -1 for none; written from outside by the
   * receiver.
   */
  int selectedPos = -1;
  /**
   * Row currently drawn highlighted, or -1; getViewAt changes it so that a second click on the
   * same row removes the highlight.
   */
  int lastPos;

  String currentDate;
  private boolean resetPending = false;
  private boolean loaded = false;
  private BroadcastReceiver receiver;

  WidgetViewsFactory(Context ctx, Intent intent) {
    Analytics.trackEvent("kswid", "WidgetFactory");
    context = ctx;
    final SharedPreferences sp = context.getSharedPreferences("kswid", Context.MODE_PRIVATE);
    final SharedPreferences.Editor editor = sp.edit();
    // Storing today's date means the first onDataSetChanged shows today even before any cur_date
    // command arrives; commit writes it synchronously.
    editor.putString("cur_date", DateUtils.formatIsoDate(new Date()));
    editor.commit();

    selectedPos = -1;
    lastPos = -1;
    appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID);

    registerReceiver();
  }

  private void registerReceiver() {
    // The null check stops a repeated call from registering a second receiver; unregisterReceiver
    // sets it back to null.
    if (receiver == null) {
      receiver = new CommandReceiver(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("click_item");
      context.registerReceiver(receiver, filter);
    }
  }

  private void unregisterReceiver() {
    if (receiver != null) {
      context.unregisterReceiver(receiver);
      receiver = null;
    }
  }

  @Override
  public int getCount() {
    // items is null until onCreate runs, so the host must call onCreate first.
    Analytics.trackEvent("kswid", "data.size() " + items.size());
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    return (position);
  }

  @Override
  public RemoteViews getLoadingView() {
    return (new RemoteViews(context.getPackageName(),
            R.layout.remote_view_loading));
  }

  @Override
  public RemoteViews getViewAt(final int position) {
    RemoteViews row = new RemoteViews(context.getPackageName(),
            R.layout.cell_task_widget);

    // A position past the end of the list only logs and returns the bare layout, so a stale index
    // does not throw.
    if (position >= items.size()) {
      Analytics.trackEvent("kswid", "НЕПРАВИЛЬНО! " + position + " data.size() " + items.size());
    }
    else {
      Analytics.trackEvent("kswid", "getViewAt BEFORE " + position + " posSelection " + selectedPos + " lastPos " + lastPos);

      final Task item = items.get(position);
      row.setTextViewText(R.id.txt_task, item.getTitle());
      // End-of-day tasks show no time; the left padding view takes the place of the time column.
      if (item.isEndOfDay()) {
        row.setViewVisibility(R.id.layout_time, View.GONE);
        row.setViewVisibility(R.id.view_padding_left, View.VISIBLE);
      }
      else {
        row.setTextViewText(R.id.txt_time, item.getTime());
        row.setViewVisibility(R.id.view_padding_left, View.GONE);
        row.setViewVisibility(R.id.layout_time, View.VISIBLE);
      }
      // An empty note hides the note line entirely.
      if (item.getNote().length() > 0) {
        row.setViewVisibility(R.id.txt_note, View.VISIBLE);
        row.setTextViewText(R.id.txt_note, item.getNote());
      }
      else {
        row.setViewVisibility(R.id.txt_note, View.GONE);
      }

      final int importance = item.getImportance();
      // Importance 1 and 2 each get their own colour; any other value uses the normal task text
      // colour.
      row.setTextColor(R.id.txt_task,
              ThemeHelper.getAppColor(importance == 1 ? R.color.color_importance_1 : (importance == 2 ? R.color.color_importance_2 : R.color.text_task)));
      row.setViewVisibility(R.id.img_reminder, item.getReminders().length() > 0 ? View.VISIBLE : View.GONE);
      // The extra field is rendered as HTML, so markup in it is shown styled.
      row.setTextViewText(R.id.txt_project, Html.fromHtml(item.extra));

      final Intent fillInIntent = new Intent();
      // Example: with selectedPos 3 and lastPos -1, row 3 is highlighted and lastPos becomes 3; if
      // the next click sets selectedPos to 3 again, rendering row 3 finds lastPos equal, clears
      // the highlight and resets lastPos to -1.
      if (position == selectedPos) {
        if (lastPos == selectedPos) {
          Analytics.trackEvent("kswid", "сняли выделение на том же " + position);
          row.setInt(R.id.layout_main_cell, "setBackgroundResource", R.drawable.selector_test_2);
          lastPos = -1;
        } else {
          Analytics.trackEvent("kswid", "ставим выделение " + position);
          row.setInt(R.id.layout_main_cell, "setBackgroundResource", R.drawable.selector_test);
          lastPos = selectedPos;
        }
        // last_pos tells the click handler which row stays highlighted after this render, or -1
        // when none does.
        fillInIntent.putExtra("last_pos", lastPos);
      }
      else {
        Analytics.trackEvent("kswid", "сняли выделение " + position);
        row.setInt(R.id.layout_main_cell, "setBackgroundResource", R.drawable.selector_test_2);
        fillInIntent.putExtra("last_pos", -1);
      }

      // These extras are merged into the list's click template intent, so each row's click carries
      // its own task id and position.
      fillInIntent.putExtra("id_task", item.getTaskId());
      fillInIntent.putExtra("item_position", position);

      row.setOnClickFillInIntent(R.id.layout_main_cell, fillInIntent);
      Analytics.trackEvent("kswid", "getViewAt " + position + " posSelection " + selectedPos + " lastPos " + lastPos);
    }

    return (row);
  }

  @Override
  public int getViewTypeCount() {
    return (1);
  }

  @Override
  public boolean hasStableIds() {
    return (true);
  }

  @Override
  public void onCreate() {
    items = new ArrayList<>();
  }

  @Override
  public void onDataSetChanged() {
    final SharedPreferences sp = context.getSharedPreferences("kswid", Context.MODE_PRIVATE);
    // The date is read from preferences on every refresh, falling back to today, so it replaces
    // whatever value the receiver set last.
    currentDate  = sp.getString("cur_date", DateUtils.formatIsoDate(new Date()));

    // reset_vars is a one-shot flag: it is cleared right away so that only this refresh drops the
    // selection.
    final boolean reset = sp.getBoolean("reset_vars", false);
    if (reset) {
      final SharedPreferences.Editor editor = sp.edit();
      editor.putBoolean("reset_vars", false);
      editor.apply();
      lastPos = -1;
      selectedPos = -1;
      Analytics.trackEvent("kswid", "reset vars pos " );
    }

    Analytics.trackEvent("kswid", "onDataSetChanged " + currentDate);

    // getCount and getViewAt read this new list until the next refresh.
    items = TaskRepository.getOpenTasksOfDay(currentDate);
  }

  @Override
  public void onDestroy() {
    // Unregistering here keeps the receiver from outliving the factory.
    unregisterReceiver();
  }

}
