/*
 * Writes each broadcast's values straight into the fields of the factory it was built with, which
 * then reads them while rendering rows.
 */
package com.norremex.maker.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norremex.maker.helpers.Analytics;

/**
 * команды от виджета к виджет-фабрике:
 *  1. "sel_pos" позиция в списке
 *  2. "cur_date" текущая дата виджета
 */
class CommandReceiver extends BroadcastReceiver {

  final WidgetViewsFactory factory;

  CommandReceiver(WidgetViewsFactory factory) {
    this.factory = factory;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final String command = intent.getStringExtra("command");
    // A missing command or any command other than cur_date counts as a selection; without a
    // sel_pos extra, position 0 is selected.
    if (command != null && command.equalsIgnoreCase("cur_date")) {
      factory.currentDate = intent.getStringExtra("cur_date");
      // A new date clears both positions so no old selection carries into the new day's list.
      factory.selectedPos = -1;
      factory.lastPos = -1;
    } else {
      factory.selectedPos = intent.getIntExtra("sel_pos", 0);
    }
    Analytics.trackEvent("kswid", "listener  currentDate " + factory.currentDate);
  }
}
