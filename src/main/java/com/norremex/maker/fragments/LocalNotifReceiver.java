/*
 * Routes local broadcasts to TabTodayFragment using the string extra "local_notif_operation": it
 * updates the quote widget, selects a task by id, reloads marked calendar dates, or reloads the
 * pager pages. Unknown operations are ignored.
 */
package com.norremex.maker.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norremex.maker.data.TaskRepository;

class LocalNotifReceiver extends BroadcastReceiver {

    final TabTodayFragment tabTodayFragment;

    LocalNotifReceiver(TabTodayFragment tabTodayFragment) {
        this.tabTodayFragment = tabTodayFragment;
    }

    @Override
    public void onReceive(Context context, Intent localIntent) {
        String operation = localIntent.getStringExtra("local_notif_operation");
        // A switch on a String throws NullPointerException when the extra is missing.
        switch (operation) {
            case "local_update_widget":
                tabTodayFragment.updateQuoteWidget();
                break;
            case "local_go_to_task":
                // Select the task by its id
                int taskId = localIntent.getIntExtra("id_task", 0);
                // A missing id extra defaults to 0, and any id of 0 or less selects nothing.
                if (taskId > 0) {
                    tabTodayFragment.selectTask(TaskRepository.getTask(taskId));
                }
                break;
            case "local_update_cal":
                tabTodayFragment.loadMarkedDates();
                break;
            case "local_update_pager":
                tabTodayFragment.reloadPages();
                break;
        }
    }
}
