/*
 * Drives the reminder path end to end under Robolectric: tasks are saved through
 * DataSync.saveTaskOptions or the editor screen, their alarms are read back from the shadow
 * AlarmManager and fired, and the posted notifications' action PendingIntents are sent, with
 * AppTestSupport.settle after each step so the app's handlers finish. A task is tied to its alarms
 * by the "notification_id_task" extra in each alarm's saved intent, and to its notification by
 * using the task id as the notification id. The database outlives each test, so @Before records
 * the highest task id and @After deletes every row above it.
 */
package com.norremex.maker.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.views.AddTaskActivity;
import com.norremex.maker.views.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Reminders from the saved task to the alarm, the notification and its three actions, and the reboot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

    /**
     * One minute in milliseconds. Reminder keys count seconds, so a "900" key arms 15 * MIN before
     * the due time.
     */
    public static final long MIN = 60000L;

    private int lastBefore;

    @Before
    public void noteTheLastTask() {
        lastBefore = lastTaskId();
    }

    @After
    public void dropWhatTheTestAdded() {
        cleanUp(lastBefore);
    }

    @Test
    public void aTaskSavedWithAReminderInTenMinutesArmsItsAlarm() {
        MainActivity main = AppTestSupport.startMain().get();
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.action_add));
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppTestSupport.settle();
        ((EditText) add.findViewById(R.id.txt_edit_task)).setText("Купить хлеб");
        // A due time 25 minutes ahead with the 900-second reminder puts the alarm 10 minutes from
        // now. It is still in the future, so it gets armed.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MINUTE, 25);
        add.findViewById(R.id.layout_btn_datetime).performClick();
        AppTestSupport.settle();
        // The date dialog fragment is found by its "dates" tag. Its date picker and the time
        // dialog then set the due date to the minute.
        View dates = ((DialogFragment) add.getFragmentManager().findFragmentByTag("dates")).getView();
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        dates.findViewById(R.id.btn_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dates.findViewById(R.id.btn_ok).performClick();
        add.findViewById(R.id.layout_btn_reminders).performClick();
        AppTestSupport.settle();
        // The reminder picker fragment is tagged "3". Inside its flexbox, the option whose view
        // tag is "900" is the 15-minute reminder.
        View picks = add.getFragmentManager().findFragmentByTag("3").getView();
        ((ViewGroup) picks.findViewById(R.id.flexbox)).findViewWithTag("900").performClick();
        picks.findViewById(R.id.btn_ok).performClick();
        add.onOptionsItemSelected(shadowOf(add).getOptionsMenu().findItem(R.id.action_save));
        AppTestSupport.settle();

        List<ScheduledAlarm> alarms = alarmsOf(lastTaskId());
        assertEquals(1, alarms.size());
        // The pickers only set hour and minute, so seconds and milliseconds are cleared before
        // comparing. For example, a due time of 14:25:00.000 expects a trigger at 14:10:00.000.
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        assertEquals(due.getTimeInMillis() - 15 * MIN, alarms.get(0).triggerAtTime);
        // The alarm must be a wall-clock wakeup that is also allowed to fire in idle mode.
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
        assertTrue(alarms.get(0).allowWhileIdle);
    }

    @Test
    public void firingTheAlarmPostsTheNotificationWithThreeActions() {
        // A "900" key on a task due tomorrow at 18:30 arms one alarm at 18:15. Firing it posts the
        // notification under the task's id.
        int id = remindedTask("Позвонить маме", tomorrowAt(18, 30), "900");
        fire(alarmsOf(id).get(0));

        Notification n = notifications().getNotification(id);
        assertEquals("Позвонить маме", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("18:30", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // expanded: the same title and time, and the reminder's label below
        assertEquals("Позвонить маме", n.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertEquals("18:30", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("через 15 мин", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertEquals(3, n.actions.length);
        assertEquals("Выполнено", n.actions[0].title.toString());
        assertEquals("Через 1 час", n.actions[1].title.toString());
        assertEquals("Завтра", n.actions[2].title.toString());
        // a later reminder leaves this one opening its own task
        fire(alarmsOf(remindedTask("Купить хлеб", tomorrowAt(19, 0), "900")).get(0));
        // n was read before the second alarm fired. Its content intent must still open
        // MainActivity on the first task's id.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra("from_notif_go_task", 0));
    }

    @Test
    public void eachNotificationActionChangesTheTask() throws Exception {
        Calendar due = tomorrowAt(10, 0);
        // "900#3600" arms two alarms, at 9:00 and 9:45. notificationFor fires the earlier one.
        int done = remindedTask("Сделать", due, "900#3600");
        int later = remindedTask("Позже", due, "900");
        int tomorrow = remindedTask("Завтра", due, "900");

        // The first action marks the task done (status 1), removes every alarm of that task and
        // clears its notification.
        send(notificationFor(done).actions[0].actionIntent);
        assertEquals(1, (int) TaskRepository.getTask(done).getStatus());
        assertEquals(0, alarmsOf(done).size());
        assertNull(notifications().getNotification(done));

        // The clock is read before and after the send, which bounds the new alarm to 45 minutes
        // after it. The due date must stay unchanged.
        long before = System.currentTimeMillis();
        send(notificationFor(later).actions[1].actionIntent);
        long at = alarmsOf(later).get(0).triggerAtTime;
        assertTrue(at >= before + 45 * MIN && at <= System.currentTimeMillis() + 45 * MIN);
        assertEquals(due.getTime(), TaskRepository.getTask(later).getDueDate());

        // The third action moves the due date forward one day and re-arms the 900 reminder against
        // it. For example, 10:00 tomorrow becomes 10:00 the day after, with an alarm at 9:45.
        send(notificationFor(tomorrow).actions[2].actionIntent);
        due.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(due.getTime(), TaskRepository.getTask(tomorrow).getDueDate());
        assertEquals(due.getTimeInMillis() - 15 * MIN, alarmsOf(tomorrow).get(0).triggerAtTime);
        assertNull(notifications().getNotification(tomorrow));
    }

    @Test
    public void theOlderOfTwoNotificationsActsOnItsOwnTask() throws Exception {
        Calendar due = tomorrowAt(11, 0);
        int older = remindedTask("Полить фикус", due, "900");
        int newer = remindedTask("Оплатить интернет", due, "900");
        // Both notifications are posted before the older one's done action is sent. The assertions
        // then check that only the older task changed, and that the newer one kept its status, due
        // date and notification.
        Notification first = notificationFor(older);
        notificationFor(newer);

        send(first.actions[0].actionIntent);

        assertEquals(1, (int) TaskRepository.getTask(older).getStatus());
        assertNull(notifications().getNotification(older));
        assertEquals(0, (int) TaskRepository.getTask(newer).getStatus());
        assertEquals(due.getTime(), TaskRepository.getTask(newer).getDueDate());
        assertTrue(notifications().getNotification(newer) != null);
    }

    @Test
    public void bootReArmsEveryPendingReminder() {
        Calendar due = tomorrowAt(9, 0);
        int pending = remindedTask("Открыта", due, "900#!3600");
        int done = remindedTask("Сделана", due, "900");
        // The second task is marked done before the reboot, so the boot receiver must skip it.
        TaskRepository.setTaskStatus(1, TaskRepository.getTask(done));
        // Cancelling the open task's alarms leaves the boot broadcast as the only way they can
        // come back.
        for (ScheduledAlarm alarm : alarmsOf(pending)) {
            alarmManager().cancel(alarm.operation);
        }

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTestSupport.settle();

        assertEquals(0, alarmsOf(done).size());
        List<ScheduledAlarm> alarms = alarmsOf(pending);
        // Both reminders of the open task are re-armed, sorted so that the 60-minute one comes
        // before the 15-minute one.
        assertEquals(due.getTimeInMillis() - 60 * MIN, alarms.get(0).triggerAtTime);
        assertEquals(due.getTimeInMillis() - 15 * MIN, alarms.get(1).triggerAtTime);
    }

    @Test
    public void reminderKeysToAlarmTimes() {
        // The due time is three days from now at 10:00. "2$20:00" therefore lands on tomorrow at
        // 20:00, while "432000" (five days before) is already past, leaving four alarms out of
        // five keys.
        Calendar due = tomorrowAt(10, 0);
        due.add(Calendar.DAY_OF_MONTH, 2);
        long dueMillis = due.getTimeInMillis();
        // seconds before; "!" only picks the full-screen kind; "<days>$<HH:mm>"; a time already past arms nothing
        ReminderNotifications.scheduleAlarms(dueMillis, 7, "0#900#!3600#2$20:00#432000");

        // Id 7 is passed straight to scheduleAlarms, so no saved task is needed to read its alarms
        // back.
        List<ScheduledAlarm> alarms = alarmsOf(7);
        assertEquals(4, alarms.size());
        Calendar twoDaysBefore = tomorrowAt(20, 0);
        assertEquals(twoDaysBefore.getTimeInMillis(), alarms.get(0).triggerAtTime);
        assertEquals(dueMillis - 60 * MIN, alarms.get(1).triggerAtTime);
        // The "!"-prefixed key sets notification_type 2, and a plain key sets 1.
        assertEquals(2, shadowOf(alarms.get(1).operation).getSavedIntent().getIntExtra("notification_type", 0));
        assertEquals(dueMillis - 15 * MIN, alarms.get(2).triggerAtTime);
        assertEquals(1, shadowOf(alarms.get(2).operation).getSavedIntent().getIntExtra("notification_type", 0));
        assertEquals(dueMillis, alarms.get(3).triggerAtTime);
    }

    @Test
    public void anEndOfDayTaskWithRemindersHasItsAlarmsCancelled() {
        // a task that comes with reminders but no time of day (as sync saves it) still arms them
        Calendar endOfDay = tomorrowAt(23, 59);
        // The due time is 23:59:59 tomorrow, so the single 900 reminder arms at 23:44:59.
        endOfDay.set(Calendar.SECOND, 59);
        int id = remindedTask("Весь день", endOfDay, "900");
        assertEquals(1, alarmsOf(id).size());

        // Deleting through TaskRepository is what must cancel the armed alarm.
        TaskRepository.deleteTask(TaskRepository.getTask(id));

        assertEquals(0, alarmsOf(id).size());
    }

    @Test
    public void reminderLabels() {
        assertEquals("сейчас", ReminderNotifications.getReminderLabel("!0"));
        assertEquals("через 15 мин", ReminderNotifications.getReminderLabel("900"));
        assertEquals("через 1 ч.", ReminderNotifications.getReminderLabel("!3600"));
        assertEquals("через 2 ч.", ReminderNotifications.getReminderLabel("7200"));
        assertEquals("Завтра", ReminderNotifications.getReminderLabel("1$09:00"));
        assertEquals("Вовремя, за 15 мин., !за 1 ч., за день в 09:00",
                ReminderNotifications.describeReminderList("0#900#!3600#1$09:00"));
        assertEquals("Нет", ReminderNotifications.describeReminderList(""));
        // every key the settings offer parses, and the defaults sort as the settings store them
        String[] keys = app().getResources().getStringArray(R.array.reminders);
        // Each entry of R.array.reminders must give one option from getReminderOptions.
        assertEquals(keys.length, ReminderNotifications.getReminderOptions(false).length);
        String[] defaults = app().getResources().getStringArray(R.array.reminders_default);
        assertEquals(java.util.Arrays.asList(defaults), java.util.Arrays.asList(ReminderNotifications.sortReminders(defaults)));
    }

    /**
     * Tomorrow at the given hour and minute, with seconds and milliseconds zeroed so the value
     * matches alarm times computed from whole-minute due dates.
     */
    public static Calendar tomorrowAt(int hour, int minute) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** Saves a task with these reminder keys through the app's write path, which arms them; returns its id. */
    public static int remindedTask(String title, Calendar due, String keys) {
        Task task = new Task();
        task.setTitle(title);
        task.setDueDate(due.getTime());
        task.setReminders(keys);
        // The task goes through the app's own save path, which arms the alarms. No alarm is
        // scheduled by the test itself.
        DataSync.saveTaskOptions(task, true);
        // The id is taken as the highest _id, which assumes the new row got the largest id.
        return lastTaskId();
    }

    /** The database outlives the test: drops the tasks added after that id and the reminder settings set. */
    public static void cleanUp(int lastBefore) {
        // Rows are removed by id rather than by title, so repeated titles across tests do not
        // matter.
        TaskRepository.getDatabase().delete("tasks", "_id > ?", new String[]{"" + lastBefore});
        // The three notification settings a test may have written are also removed, so later tests
        // see their defaults.
        TaskRepository.getDatabase().delete("settings", "name in (?, ?, ?)",
                new String[]{"pref_notif_type", "pref_notif_melody", "pref_alarm_duration"});
    }

    public static int lastTaskId() {
        return (int) TaskRepository.getDatabase().compileStatement("select max(_id) from tasks").simpleQueryForLong();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static AlarmManager alarmManager() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    public static ShadowAlarmManager shadowAlarms() {
        return shadowOf(alarmManager());
    }

    public static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The task's armed alarms, earliest first. */
    public static List<ScheduledAlarm> alarmsOf(int taskId) {
        List<ScheduledAlarm> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowAlarms().getScheduledAlarms()) {
            // An alarm whose intent lacks the extra reads as 0, which only matches a task id of 0.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("notification_id_task", 0) == taskId) {
                alarms.add(alarm);
            }
        }
        // The sort uses ScheduledAlarm's natural order, and the earliest-first order that callers
        // index by get(0) comes from it.
        java.util.Collections.sort(alarms);
        return alarms;
    }

    public static void fire(ScheduledAlarm alarm) {
        // fireAlarm only delivers the broadcast. settle then lets the app's receiver post or
        // update the notification.
        shadowAlarms().fireAlarm(alarm);
        AppTestSupport.settle();
    }

    public static Notification notificationFor(int taskId) {
        // This fires the earliest alarm, so for several keys it is the one farthest before the due
        // time.
        fire(alarmsOf(taskId).get(0));
        return notifications().getNotification(taskId);
    }

    public static void send(PendingIntent intent) throws PendingIntent.CanceledException {
        // Sending runs the action's receiver. settle lets its database and alarm changes finish
        // before the assertions.
        intent.send();
        AppTestSupport.settle();
    }
}
