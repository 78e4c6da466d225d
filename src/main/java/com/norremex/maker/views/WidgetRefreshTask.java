/*
 * Runs on the Timer thread that WidgetMain.scheduleMenuHide started, 8 s after an item menu opens.
 * It sets the reset flag without changing the saved date, asks the list to reload, then hides the
 * menu. The hide goes out as a partial update using the same RemoteViews that showed the menu.
 */
package com.norremex.maker.views;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.norremex.maker.R;
import com.norremex.maker.helpers.Analytics;

import java.util.TimerTask;

/**
 * Задача обновления виджета (для скрытия меню по истечении времени)
 */
class WidgetRefreshTask
        extends TimerTask {
    final WidgetMain widgetMain;

    final Context context;

    final AppWidgetManager manager;

    final int widgetId;

    final RemoteViews views;

    WidgetRefreshTask(final WidgetMain widgetMain, final Context context, final AppWidgetManager manager, final int widgetId, final RemoteViews views) {
        this.widgetMain = widgetMain;
        this.context = context;
        this.manager = manager;
        this.widgetId = widgetId;
        this.views = views;
    }

    @Override
    public void run() {
        Analytics.trackEvent("kswid", "timer");
        // -1 leaves the stored cur_date unchanged and only sets reset_vars.
        widgetMain.saveDatePreference(context, -1);
        manager.notifyAppWidgetViewDataChanged(widgetId, R.id.list_tasks);
        Analytics.trackEvent("kswid", "timer 222");
        // Added after the VISIBLE action already recorded on this RemoteViews, so the later GONE
        // decides the menu's state when the partial update is applied.
        views.setViewVisibility(R.id.layout_wid_menu, View.GONE);
        manager.partiallyUpdateAppWidget(widgetId, views);
    }
}
