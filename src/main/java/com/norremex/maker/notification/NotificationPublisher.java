/*
 * Turns a scheduled reminder broadcast into a status-bar notification or a full-screen reminder
 * screen. onReceive reads the task id, alarm type (default 1) and reminder text from extras, takes
 * a label from the data URI, and calls showReminder. Type 1 posts a notification that opens
 * MainActivity on the task and, on API 26+, starts the chosen melody. Any other type, or any type
 * when ReminderNotifications.isAlarmNotificationEnabled() is true, wakes the screen if it is off
 * and starts ReminderActivity.
 */
package com.norremex.maker.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.norremex.maker.AppController;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.ThemeHelper;
import com.norremex.maker.views.MainActivity;
import com.norremex.maker.views.ReminderActivity;

import java.util.Objects;
import java.util.Timer;

public class NotificationPublisher extends BroadcastReceiver {
  private String getTaskData(Intent intent) {
    // The scheme-specific part is split on commas and only the second field is used: for "a,b" the
    // label comes from getReminderLabel("b"). With fewer fields the label stays empty, and a null
    // data URI throws.
    String data = Objects.requireNonNull(intent.getData()).getSchemeSpecificPart();
    String[] dataSplit = data.split(",");
    String alertString = "";
    if (dataSplit.length > 1) {
      alertString = ReminderNotifications.getReminderLabel(dataSplit[1]);
    }

    return alertString;
  }

  private static void playMelody() {
    try {
      // The stored value names a raw resource in this package, which becomes an android.resource
      // URI.
      String melody = Setting.getStoredValue("pref_notif_melody");
      Uri notification =
          Uri.parse("android.resource://" + AppController.getAppContext().getPackageName() + "/raw/" + melody);
      Ringtone r = RingtoneManager.getRingtone(AppController.getAppContext(), notification);
      r.play();
      // A RingtoneStopTask is scheduled on a new Timer to run 7000 ms after playback starts.
      new Timer().schedule(new RingtoneStopTask(r), 7000);
    } catch (Exception e) {
      // Any failure, such as a null ringtone, is printed and the reminder continues without sound.
      e.printStackTrace();
    }
  }

  public static void showReminder(Context aContext, int idTask, int alarmType, String taskData,
                                  String reminder) {
    NotificationManager notificationManager =
        (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The channel's sound is cleared so the system plays none; on these API levels playMelody
      // supplies the sound. Creating a channel that already exists keeps its earlier importance
      // and sound.
      NotificationChannel channel =
          new NotificationChannel("ks_channel_1", "Time to do", NotificationManager.IMPORTANCE_HIGH);
      // Configure the notification channel.
      channel.setSound(null, null);
      Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
    }

    // When this is true, alarmType becomes 2 and the full-screen branch runs whatever type the
    // broadcast carried.
    if (ReminderNotifications.isAlarmNotificationEnabled())
      alarmType = 2;

    if (alarmType == 1) {
      // The task must exist, because its id is read for the intent extra below.
      Task alert = TaskRepository.getTask(idTask);
      Notification notification = ReminderNotifications.buildNotification(aContext, alert, taskData);

      Intent resultIntent = new Intent(aContext, MainActivity.class);
      resultIntent.setAction(Intent.ACTION_MAIN);
      resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      resultIntent.putExtra("from_notif_go_task", alert.getTaskId());

      // The task id as request code keeps one PendingIntent per task, so each notification opens
      // its own task.
      PendingIntent resultPendingIntent = PendingIntent.getActivity(aContext, idTask, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      notification.contentIntent = resultPendingIntent;

      // The notification id equals the task id, so a second reminder for the same task replaces
      // the first.
      Objects.requireNonNull(notificationManager).notify(idTask, notification);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        playMelody();
      }
    } else {
      // Records whether the screen was off before waking it, so ReminderActivity gets this in
      // "notification_was_off".
      boolean screenWasOff = wakeScreenIfOff(aContext);
      Intent i = new Intent(Intent.ACTION_MAIN);
      i.setClass(aContext, ReminderActivity.class);
      // NEW_TASK is required to start an activity from a receiver's context, which is not an
      // activity.
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      i.putExtra("notification_id_task", idTask);
      i.putExtra("notification_was_off", screenWasOff);
      i.putExtra("notification_reminder", reminder);
      i.putExtra("notification_alarm_color", ThemeHelper.colorPrimary);
      i.putExtra("notification_before_string", taskData);
      aContext.startActivity(i);
    }
  }

  /**
   * @return `true` when the screen was off
   */
  private static boolean wakeScreenIfOff(Context aContext) {
    boolean screenWasOff;
    PowerManager pm = (PowerManager) aContext.getSystemService(Context.POWER_SERVICE);

    // When the screen is already on, no wake locks are taken.
    screenWasOff = !Objects.requireNonNull(pm).isScreenOn();
    if (screenWasOff) {
      // ACQUIRE_CAUSES_WAKEUP turns the screen on and ON_AFTER_RELEASE keeps it lit briefly
      // afterwards. Both locks take a 10000 ms timeout, so they release on their own.
      PowerManager.WakeLock wl =
          pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                  | PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                  PowerManager.ON_AFTER_RELEASE,
              "maker:MyLock");
      wl.acquire(10000);
      PowerManager.WakeLock wl_cpu =
          pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
              "maker:MyCpuLock");
      wl_cpu.acquire(10000);
    }
    return screenWasOff;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Missing extras default to task id 0 and alarm type 1, which is the notification branch.
    int idTask = intent.getIntExtra("notification_id_task", 0);
    int alarmType =
        intent.getIntExtra("notification_type", 1);
    String taskData = getTaskData(intent);
    String reminder = intent.getStringExtra("notification_reminder");

    showReminder(context, idTask, alarmType, taskData, reminder);
  }
}
