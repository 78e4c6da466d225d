/*
 * Handles the action buttons of a task reminder. The intent carries the task id in "id_task" and
 * the button in its action: done sets status 1, remind-later reschedules an hour ahead, and
 * tomorrow postpones the task. Each path shows a centred toast, cancels the notification posted
 * under the task id, and refreshes widgets. Done and tomorrow also broadcast so the today tab and
 * pager reload.
 */
package com.norremex.maker.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;

import java.util.Objects;

public class ButtonsNotificationReceiver extends BroadcastReceiver {
    private void handleAction(Context context, Intent intent) {
        final String action = intent.getAction();
        // A missing extra gives 0. If getTask returns null for the id, the handler does nothing at
        // all: no toast, no cancel, no widget update.
        int id = intent.getIntExtra("id_task", 0);
        Task task = TaskRepository.getTask(id);
        if (task != null) {
            String name = task.getTitle();
            // Default toast with just the title, shown when the action matches none of the cases.
            Toast toast = Toast.makeText(context, name, Toast.LENGTH_SHORT);
            // A null action throws here, before any task change is made.
            switch (Objects.requireNonNull(action))
            {
                case "action_done":
                    TaskRepository.setTaskStatus(1, task);
                    ReminderNotifications.broadcastAction("local_notif_tabtoday", "local_update_pager");
                    toast = Toast.makeText(context, "Сделано: '" + name + "'", Toast.LENGTH_SHORT);
                    break;
                case "action_remind_later":
                    // 1 * 1000 * 60 * 60 = 3,600,000 ms after now.
                    long newRemindTime = System.currentTimeMillis() + (1*1000*60*60); // 1 часа
                    ReminderNotifications.rescheduleTask(newRemindTime, task);
                    toast = Toast.makeText(context, "'" + name + "'\nНапомню через час", Toast.LENGTH_SHORT);
                    break;
                case "action_tomorrow":
                    TaskRepository.postponeTask(task);
                    ReminderNotifications.broadcastAction("local_notif_tabtoday", "local_update_pager");
                    toast = Toast.makeText(context, "'" + name + "'\nПеренесено на завтра", Toast.LENGTH_SHORT);
                    break;
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // NotificationPublisher posts the notification with the task id as its id, so
            // cancelling that id removes it.
            Objects.requireNonNull(manager).cancel(task.getTaskId()); // отменяем показ уведы
            AppHelper.updateWidgets();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleAction(context, intent);
    }
}
