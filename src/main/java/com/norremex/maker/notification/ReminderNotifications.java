/*
 * Turns task reminder keys into labels, and schedules, cancels and builds the Android
 * notifications those keys trigger. A task stores its reminders as one string of keys joined by
 * "#". Each key is either a number of seconds before the due time or "<days>$<time>", and may
 * carry a "!" marker. scheduleAlarms and cancelTaskAlarms split that string and pass every key
 * through createAlarmIntent to get a broadcast PendingIntent for NotificationPublisher. Cancelling
 * works only because the same task id and key rebuild an equal PendingIntent. The other methods
 * read reminder choices from settings or resources and format them, and broadcastActionExtra sends
 * in-app local broadcasts.
 */
package com.norremex.maker.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Task;
import com.norremex.maker.helpers.Analytics;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.views.ReminderActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class ReminderNotifications {

    public static HashMap<String, ReminderActivity> reminderActivities;

    /**
     * Joins the auto-add reminder keys stored in settings with "#", giving "" when none are
     * stored.
     */
    public static String getAutoAddSummary() {
        return joinReminderKeys(Setting.getStringArray("pref_notif_auto_add"));
    }

    /**
     * Builds a short relative label for one key. The "!" is dropped and any "$" key becomes the
     * tomorrow text. A seconds key is shown in whole minutes after R.string.cherez, with 3600 and
     * 7200 shown as 1 and 2 hours. Keys without "$" must parse as integers, or parseInt throws.
     */
    public static String getReminderLabel(String reminder) {
        String label;
        String seconds = reminder.replace("!", "");
        if (seconds.contains("$")) {
            label = StringResources.getString(R.string.tomorrow);
        } else {
            // Integer division truncates to whole minutes: "90" gives 1, and "30" gives 0.
            int minutes = Integer.parseInt(seconds) / 60;
            if (minutes == 60) {
                label = StringResources.getString(R.string.cherez) + " 1 " + StringResources.getString(R.string.hour_short);
            } else if (minutes != 120) {
                label = StringResources.getString(R.string.cherez) + " " + minutes + " " + StringResources.getString(R.string.min);
            } else {
                label = StringResources.getString(R.string.cherez) + " 2 " + StringResources.getString(R.string.hour_short);
            }
        }
        // For "0" (or "!0") the minute label is still built first, then replaced here by the now
        // text.
        if (seconds.equalsIgnoreCase("0")) {
            return StringResources.getString(R.string.now);
        }
        return label;
    }

    /**
     * Example: {"600", "3600"} builds "#600#3600", and dropping the first character gives
     * "600#3600". Null or empty input skips both the loop and the substring, which would throw on
     * an empty builder.
     */
    private static String joinReminderKeys(String[] keys) {
        StringBuilder sb = new StringBuilder();
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                sb.append("#");
                sb.append(key);
            }
            sb = new StringBuilder(sb.substring(1));
        }
        return sb.toString();
    }

    public static String describeReminders(String[] keys) {
        String joined = joinReminderKeys(keys);
        return describeReminderList(joined);
    }

    /**
     * Splits a "#"-joined string, formats each key with formatReminder and joins the labels with
     * ", ", and substring(2) cuts off the leading separator. The length check is needed because
     * splitting "" yields one empty part. An empty string returns the R.string.no text instead.
     */
    public static String describeReminderList(String reminders) {
        String[] parts = reminders.split("#");
        StringBuilder sb = new StringBuilder();
        String description;
        if (reminders.length() > 0) {
            for (String part : parts) {
                sb.append(", ");
                sb.append(formatReminder(part));
            }
            description = new StringBuilder(sb.substring(2)).toString();
        } else {
            description = StringResources.getString(R.string.no);
        }
        return description;
    }

    /**
     * Returns plain second offsets in ascending order, followed by the "$" keys in their input
     * order. Offsets are sorted descending, then each one is inserted at index 0, which reverses
     * them. Example: {"3600", "1$09:00", "600"} gives [3600, 600], then ["3600", "1$09:00"], then
     * ["600", "3600", "1$09:00"]. A "!" key without "$" makes parseInt throw, and leading zeros
     * are lost ("0600" returns as "600").
     */
    public static String[] sortReminders(String[] keys) {
        ArrayList offsets = new ArrayList();
        ArrayList sorted = new ArrayList();
        for (String key : keys) {
            if (key.contains("$")) {
                sorted.add(key);
            } else {
                offsets.add(Integer.parseInt(key));
            }
        }
        Collections.sort(offsets, Collections.reverseOrder());
        Iterator it = offsets.iterator();
        while (it.hasNext()) {
            sorted.add(0, it.next().toString());
        }
        return (String[]) sorted.toArray(new String[0]);
    }

    /**
     * Rebuilds the PendingIntent for this task and key and removes its pending alarm. It also
     * cancels the PendingIntent itself, so it no longer matches later lookups. Throws
     * NullPointerException if the alarm service is unavailable.
     */
    public static void cancelAlarm(int taskId, String reminder) {
        AlarmManager alarmManager = (AlarmManager) AppController.getAppContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = createAlarmIntent(taskId, reminder);
        Objects.requireNonNull(alarmManager).cancel(alarmIntent);
        alarmIntent.cancel();
    }

    private static PendingIntent createAlarmIntent(int taskId, String reminder) {
        Intent intent = new Intent(AppController.getAppContext(), NotificationPublisher.class);
        // Type 2 for keys marked with "!", otherwise 1. The marker only affects this type, not the
        // trigger time.
        intent.putExtra("notification_type", reminder.contains("!") ? 2 : 1);
        intent.putExtra("notification_id_task", taskId);
        intent.putExtra("notification_reminder", reminder);
        // PendingIntent matching compares the data URI but not the extras, and every alarm uses
        // request code 1. This URI is therefore what keeps each task and key apart:
        // "reminder:7,600" and "reminder:7,1$09:00" are separate alarms.
        intent.setData(Uri.parse("reminder:" + taskId + "," + reminder));
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take these extras instead
        // of creating a new one.
        return PendingIntent.getBroadcast(AppController.getAppContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds the reminder notification for a task. It uses the title and time as text, a big-text
     * style with the same values, and a sound from the raw resource named by pref_notif_melody. It
     * adds three action buttons that broadcast to ButtonsNotificationReceiver, and styleText
     * becomes the expanded summary line.
     */
    static Notification buildNotification(Context context, Task task, String styleText) {
        String time = task.getTime();
        String title = task.getTitle();
        String melody = Setting.getStoredValue("pref_notif_melody");
        Uri uri = Uri.parse("android.resource://" + AppController.getAppContext().getPackageName() + "/raw/" + melody);
        // The channel id is used on Android 8.0 and later and is ignored on older versions.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ks_channel_1");
        int taskId = task.getTaskId().intValue();
        PendingIntent doneIntent = createActionIntent(context, taskId, "action_done");
        PendingIntent remindLaterIntent = createActionIntent(context, taskId, "action_remind_later");
        PendingIntent tomorrowIntent = createActionIntent(context, taskId, "action_tomorrow");
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(time);
        style.setBigContentTitle(title);
        // The pattern starts with a delay: wait 1000 ms, vibrate 100 ms, wait 1000 ms, vibrate 100
        // ms.
        builder.setVibrate(new long[]{1000, 100, 1000, 100});
        // Red, blinking 3000 ms on and 3000 ms off.
        builder.setLights(Color.RED, 3000, 3000);
        builder.setSmallIcon(R.drawable.ic_notif).setPriority(NotificationCompat.PRIORITY_MAX).setStyle(style).setAutoCancel(true).setContentTitle(title).setContentText(time).setSound(uri).addAction(R.drawable.menu_done, StringResources.getString(R.string.done), doneIntent).addAction(R.drawable.menu_to_list, StringResources.getString(R.string.in_1_hour), remindLaterIntent).addAction(R.drawable.menu_tomorrow, StringResources.getString(R.string.tomorrow), tomorrowIntent);
        // The style object is already attached by setStyle and is only read inside build(), so
        // this late summary still appears.
        style.setSummaryText(styleText);
        return builder.build();
    }

    /**
     * The task id as request code keeps two tasks' PendingIntents apart; the action string keeps
     * the three buttons of one task apart.
     */
    private static PendingIntent createActionIntent(Context context, int taskId, String action) {
        Intent intent = new Intent(context, ButtonsNotificationReceiver.class);
        intent.putExtra("id_task", taskId);
        intent.setAction(action);
        // FLAG_UPDATE_CURRENT refreshes the id_task extra when the PendingIntent is reused.
        return PendingIntent.getBroadcast(context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A triggerAt of 0 means fire now. RTC_WAKEUP is wall-clock time and wakes the device.
     */
    public static void scheduleAlarm(int taskId, String reminder, long triggerAt) {
        long time = triggerAt == 0 ? System.currentTimeMillis() : triggerAt;
        AlarmManager alarmManager = (AlarmManager) AppController.getAppContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = createAlarmIntent(taskId, reminder);
        // Using the same PendingIntent replaces any alarm already pending for this task and key.
        // On Android 4.4 and later set() is inexact, so delivery may be delayed.
        Objects.requireNonNull(alarmManager).set(AlarmManager.RTC_WAKEUP, time, alarmIntent);
    }

    /**
     * Schedules one alarm per "#"-separated key, relative to dueMillis. Nothing is scheduled when
     * the due time has passed or there are no keys. A key whose own trigger time is already past
     * is skipped, and any alarm previously set for it is left untouched.
     */
    public static void scheduleAlarms(long dueMillis, int taskId, String reminders) {
        if (dueMillis < Calendar.getInstance().getTimeInMillis() || reminders == null || reminders.length() == 0) {
            return;
        }
        String[] reminderKeys = reminders.split("#");
        AlarmManager alarmManager = (AlarmManager) AppController.getAppContext().getSystemService(Context.ALARM_SERVICE);
        for (String reminder : reminderKeys) {
            PendingIntent alarmIntent = createAlarmIntent(taskId, reminder);
            String offset = reminder.replace("!", "");
            long triggerAt;
            if (offset.contains("$")) {
                // "<days>$<time>": fire at the given time a number of days before the due date
                String[] dayAndTime = offset.replace("$", "@").split("@");
                triggerAt = DateUtils.toMillis(new Date(DateUtils.addDaysToMillis(dueMillis, -Integer.parseInt(dayAndTime[0]))), dayAndTime[1]);
            } else {
                // Seconds before due: a due time of 10:00 with key "900" gives 10:00 minus 900 000
                // ms, which is 09:45.
                triggerAt = dueMillis - (Long.parseLong(offset) * 1000);
            }
            // Example: a due time 5 minutes away with key "3600" gives a trigger in the past, so
            // no alarm is set for that key.
            if (triggerAt > System.currentTimeMillis()) {
                // API 23+ uses setExactAndAllowWhileIdle so the alarm fires on time even in Doze.
                // API 19 to 22 need setExact for exact timing, and before 19 set() is already
                // exact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, alarmIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, alarmIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, alarmIntent);
                }
                // The date and time formatters take seconds, hence the division.
                long triggerSeconds = triggerAt / 1000;
                Analytics.trackEvent("bku", "notif SCHEDULE ALARM: " + taskId + " " + reminder + " " + DateUtils.formatDayKey(triggerSeconds) + " " + DateUtils.formatTime(triggerSeconds));
            }
        }
    }

    /**
     * Cancelling first matters. scheduleAlarms skips keys whose new trigger time is past and
     * returns early for a past due date, so without the cancel the alarms at the old times would
     * still fire. Both steps read the task's current reminder string, so keys removed before this
     * call are not cancelled here.
     */
    public static void rescheduleTask(long dueMillis, Task task) {
        cancelTaskAlarms(task);
        scheduleAlarms(dueMillis, task.getTaskId().intValue(), task.getReminders());
    }

    /**
     * Tasks are skipped when they have no reminders or have no due date.
     * getReminders() must not be null.
     */
    public static void cancelTaskAlarms(Task task) {
        String reminders = task.getReminders();
        if (reminders.length() > 0 && task.getDueDate() != null) {
            AlarmManager alarmManager = (AlarmManager) AppController.getAppContext().getSystemService(Context.ALARM_SERVICE);
            // Each key rebuilds the same PendingIntent that createAlarmIntent made when
            // scheduling, which is what lets cancel() find it.
            Iterator<String> it = Arrays.asList(reminders.split("#")).iterator();
            while (it.hasNext()) {
                PendingIntent alarmIntent = createAlarmIntent(task.getTaskId().intValue(), it.next());
                Objects.requireNonNull(alarmManager).cancel(alarmIntent);
                alarmIntent.cancel();
            }
        }
    }

    /**
     * Alarms are keyed by the taskId argument, not task.getTaskId(). cancelTaskAlarms and
     * rescheduleTask use getTaskId(), so they reach these alarms only when the two ids are equal.
     * getDateMillis() must not be null.
     */
    public static void scheduleTask(Task task, int taskId) {
        scheduleAlarms(task.getDateMillis().longValue(), taskId, task.getReminders());
    }

    public static void broadcastAction(String action, String operation) {
        broadcastActionExtra(action, operation, null, 0);
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager, so only receivers registered
     * there for this action get it. The operation string is always attached. The int extra is
     * added only when extraName is non-null, which broadcastAction never passes.
     */
    public static void broadcastActionExtra(String action, String operation, String extraName, int extraValue) {
        Intent intent = new Intent(action);
        intent.putExtra("local_notif_operation", operation);
        if (extraName != null) {
            intent.putExtra(extraName, extraValue);
        }
        LocalBroadcastManager.getInstance(AppController.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Never returns null: a missing or empty setting becomes an empty array.
     */
    public static String[] getAutoAddReminders() {
        String[] stringArray = Setting.getStringArray("pref_notif_auto_add");
        if (stringArray == null || stringArray.length == 0) {
            stringArray = new String[0];
        }
        return stringArray;
    }

    /**
     * Returns display labels index-aligned with the chosen key list: the variant keys when
     * variants is true, otherwise the full R.array.reminders resource.
     */
    public static String[] getReminderOptions(boolean variants) {
        String[] reminders;
        if (variants) {
            reminders = getVariantReminders();
        } else {
            reminders = getReminderArray();
        }
        String[] labels = new String[reminders.length];
        for (int i = 0; i < reminders.length; i++) {
            labels[i] = formatReminder(reminders[i]);
        }
        return labels;
    }

    private static String[] getReminderArray() {
        return AppController.getAppContext().getResources().getStringArray(R.array.reminders);
    }

    private static String[] getDefaultReminderArray() {
        return AppController.getAppContext().getResources().getStringArray(R.array.reminders_default);
    }

    public static String[] getVariantReminders() {
        String[] stringArray = Setting.getStringArray("pref_notif_variants");
        // Falls back to R.array.reminders_default when the pref_notif_variants setting is missing
        // or empty.
        return (stringArray == null || stringArray.length == 0) ? getDefaultReminderArray() : stringArray;
    }

    public static HashMap<String, String> getVariantLabels() {
        String[] variantReminders = getVariantReminders();
        HashMap<String, String> map = new HashMap<>();
        // Duplicate keys collapse into one map entry.
        for (String reminder : variantReminders) {
            map.put("" + reminder, formatReminder("" + reminder));
        }
        return map;
    }

    public static HashMap<String, String> mapReminderLabels(String reminders) {
        HashMap<String, String> map = new HashMap<>();
        for (String reminder : reminders.split("#")) {
            // Empty segments are skipped, so "" or "600##3600" add no empty key. Duplicate keys
            // collapse.
            if (reminder.length() > 0) {
                map.put(reminder, formatReminder(reminder));
            }
        }
        return map;
    }

    public static boolean isAlarmNotificationEnabled() {
        // Case-insensitive match of the stored notification type against "notif_alarm".
        return Setting.getNotifType().equalsIgnoreCase("notif_alarm");
    }

    /**
     * Formats a key for lists. A leading "!" is kept as a "!" prefix. "<days>$<time>" shows the
     * day_before text and the time, and a seconds key shows R.string.za followed by hours and
     * leftover minutes. Example: "900" is 15 minutes and 0 hours, giving za + " 15 " + min + ".".
     * Null or empty input returns "".
     */
    public static String formatReminder(String reminder) {
        String label = "";
        if (reminder != null && reminder.length() != 0) {
            if (reminder.contains("!")) {
                label = "!";
                reminder = reminder.replace("!", "");
            }
            if (reminder.contains("$")) {
                reminder = reminder.replace("$", "@");
                String[] dayAndTime = reminder.split("@");
                // Only the time part after "$" appears in the label; the day count is not shown.
                label = label + StringResources.getString(R.string.day_before) + " " + dayAndTime[1];
            } else {
                // Seconds are truncated to whole minutes, so "59" gives 0 hours and 0 minutes and
                // the label is just the za text.
                int minutes = Integer.parseInt(reminder) / 60;
                label = label + StringResources.getString(R.string.za) + " ";
                long hours = minutes / 60;
                long restMinutes = minutes % 60;
                if (hours > 0) {
                    label = label + hours + " " + StringResources.getString(R.string.hour_short);
                }
                if (restMinutes > 0) {
                    label = label + restMinutes + " " + StringResources.getString(R.string.min) + ".";
                }
            }
            // Checked after the "!" is stripped, so "!0" also returns the ontime text, without the
            // "!".
            if (reminder.equalsIgnoreCase("0")) {
                return StringResources.getString(R.string.ontime);
            }
        }
        return label;
    }
}
