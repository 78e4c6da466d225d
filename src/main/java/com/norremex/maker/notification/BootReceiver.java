/*
 * For any broadcast it receives, it loads the upcoming reminders from TaskRepository and schedules
 * each one again through ReminderNotifications, keyed by its task id; an empty list schedules
 * nothing.
 */
package com.norremex.maker.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;

import java.util.List;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        List<Task> tasks = TaskRepository.getUpcomingReminders();
        for (Task task : tasks) {
            ReminderNotifications.scheduleTask(task, task.getTaskId());
        }
    }
}
