/*
 * Shows a full-screen reminder for one task over the lock screen and keeps it up until the user
 * acts. onCreate loads the task named by the intent, colors the views from stored settings,
 * prepares the ringtone and vibrator, starts a five-minute repeat timer and registers itself in
 * ReminderNotifications.reminderActivities under the task id, replacing any older reminder for
 * that task. Done, OK and cell tap close it through dismissReminder with the pending alarm
 * cancelled, while a snooze schedules a new alarm first and keeps it. Leaving the screen without
 * acting makes onPause schedule the alarm again five minutes later.
 */
package com.norremex.maker.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.TaskFormatter;
import com.norremex.maker.notification.ReminderNotifications;
import com.ncorti.slidetoact.SlideToActView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Timer;

public class ReminderActivity extends AppCompatActivity implements PtrHandler {

    /**
     * This and the other view fields below are filled by ButterKnife.bind in onCreate.
     */
    View dividerTop;

    LinearLayout layoutMute;
    LinearLayout layoutMainReminder;
    TextView txtProject;
    TextView txtTask;

    TextView txtTime;
    TextView txtWhen;

    LinearLayout layoutButtons;
    SlideToActView sliderUnlock;
    LinearLayout layoutTaskBody;

    private Task task;

    /**
     * clockTimer ticks every second and reminderTimer every repeatDelaySeconds; each Timer runs
     * its tasks on its own thread, not the UI thread.
     */
    private Timer clockTimer;
    private Timer reminderTimer;

    /**
     * Extra repeats of the slider fade, read from Setting.getAlarmDuration; the animation runs
     * repeatCount + 1 times in all.
     */
    int repeatCount;
    private String reminderTag;
    /**
     * True when the intent says the notification was off; then the first onPause does not
     * reschedule, and the flag is cleared after that pause.
     */
    private boolean notificationWasOff;
    private ValueAnimator sliderAnimator;

    private Vibrator vibrator;
    private VibrationEffect vibrationEffect;
    Ringtone ringtone = null;
    /**
     * True from the end of onCreate until a dismiss path or onPause clears it; onPause reschedules
     * only while it is set.
     */
    private boolean active;
    private int taskId;

    /**
     * Five minutes: 300 * 1000 = 300000 ms, used both for the repeat timer and for the alarm that
     * onPause schedules.
     */
    private final int repeatDelaySeconds = 300;

    /**
     * Ends an older reminder that a newer one for the same task replaces; it cancels no alarm and
     * leaves removing the map entry to the caller.
     */
    private void dismissActivity() {
        active = false;
        reminderTimer.cancel();
        cancelTimers();
        finish();
    }

    /**
     * Does not stop reminderTimer; dismissActivity, dismissReminder and onPause do that.
     * clockTimer must exist, so startClock has to run first.
     */
    final void cancelTimers() {
        vibrator.cancel();
        clockTimer.cancel();

        if (sliderAnimator != null) {
            sliderAnimator.cancel();
        }
    }

    /**
     * Creates a fresh clockTimer, shows the due time relative to now and, if the slider is not
     * fully transparent, starts its fade; ticks begin after one second. Any exception is printed
     * and swallowed, so a failure here does not end the activity.
     */
    final void startClock() {
        try {
            clockTimer = new Timer();
            txtWhen.setText(TaskFormatter.relativeTime(task.getDueDate()));

            if (sliderUnlock.getAlpha() > 0) {
                animateSlider();
            }

            clockTimer.scheduleAtFixedRate(new ClockTickTask(this), 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void refreshUi() {
        // UiUpdateTask is posted to the UI thread, so this may be called from the timer threads.
        runOnUiThread(new UiUpdateTask(this));
    }

    /**
     * On API 26 and later a one-shot 800 ms effect at default amplitude is built once and reused;
     * older versions use the plain 800 ms duration call.
     */
    final void vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (vibrationEffect == null) {
                vibrationEffect = VibrationEffect.createOneShot(
                        800, VibrationEffect.DEFAULT_AMPLITUDE);
            }

            vibrator.vibrate(vibrationEffect);
        } else {
            vibrator.vibrate(800);
        }
    }

    /**
     * dismissAlarm true cancels the pending alarm for this task and tag; a snooze passes false
     * because it has just scheduled a new alarm. Clearing active before finish keeps onPause,
     * which runs while finishing, from rescheduling.
     */
    private void dismissReminder(boolean dismissAlarm) {
        reminderTimer.cancel();
        active = false;

        if (dismissAlarm) {
            ReminderNotifications.cancelAlarm(taskId, reminderTag);
        }

        cancelTimers();
        // The key is the task id as a string, the same form as the put in onCreate.
        ReminderNotifications.reminderActivities.remove("" + taskId);
        finish();
    }

    private void animateSlider() {
        if (sliderUnlock.getVisibility() == View.GONE) {
            return;
        }
        float f1 = 1;
        float f2 = 0.6f;

        // Fade out from full opacity, otherwise fade back in from the current alpha
        if (sliderUnlock.getAlpha() != 1) {
            f1 = sliderUnlock.getAlpha();
            f2 = 1;
        }

        // Example: alpha 1 fades to 0.6, and alpha 0.6 fades back to 1, each run taking 1000 ms.
        sliderAnimator = ObjectAnimator.ofFloat(sliderUnlock, "alpha", f1, f2);
        sliderAnimator.setDuration(1000);
        sliderAnimator.setRepeatCount(repeatCount);
        sliderAnimator.start();

        sliderAnimator.addListener(new SlideAnimatorListener(this));
    }

    @Override
    public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout ptrFrameLayout) {}

    /**
     * Pull-to-refresh is always allowed, but onRefreshBegin does nothing.
     */
    @Override
    public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout ptrFrameLayout, View view, View view1) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reminder);
        ButterKnife.bind(this);

        // Lets the reminder show over the lock screen, dismiss the keyguard and wake the screen.
        this.getWindow().addFlags(
            android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );

        Intent currentIntent = this.getIntent();
        // A missing task id defaults to 0 and is looked up as it is.
        taskId = currentIntent.getIntExtra("notification_id_task", 0);
        notificationWasOff = currentIntent.getBooleanExtra("notification_was_off", false);
        reminderTag = currentIntent.getStringExtra("notification_reminder");

        task = TaskRepository.getTask(taskId);
        txtTask.setText(task.getTitle());
        txtTime.setText(task.getTime());

        dividerTop.setBackgroundColor(Setting.getIntSetting("colorPrimaryDark"));
        txtWhen.setBackgroundColor(Setting.getIntSetting("colorPrimary"));
        layoutButtons.setBackgroundColor(Setting.getIntSetting("bottomNavigation"));
        txtProject.setText(Html.fromHtml(TaskFormatter.formatDetails(task, 0)));

        String resourceString = Setting.getStoredValue("pref_notif_melody");
        String parsedString = (
                "android.resource://"
                        + AppController.getAppContext().getPackageName()
                        + "/raw/"
                        + resourceString
        );

        Uri uri = Uri.parse(parsedString);
        ringtone = RingtoneManager.getRingtone(
            AppController.getAppContext(),
            uri
        );

        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        repeatCount = Setting.getAlarmDuration();

        // First repeat after 300000 ms, then every 300000 ms, until a dismiss path or onPause
        // cancels the timer.
        reminderTimer = new java.util.Timer();
        reminderTimer.scheduleAtFixedRate(new ReminderRepeatTask(this),
                repeatDelaySeconds * 1000, repeatDelaySeconds * 1000);

        refreshUi();
        active = true;

        // An older reminder for the same task is stopped and finished without rescheduling, since
        // dismissActivity clears active first. This one then takes its key, the task id as a
        // string.
        String eventKey = "" + task.getTaskId();
        ReminderActivity reminderActivity =  ReminderNotifications.reminderActivities.get(
            eventKey
        );

        if (reminderActivity != null) {
            reminderActivity.dismissActivity();
            ReminderNotifications.reminderActivities.remove(eventKey);
        }

        ReminderNotifications.reminderActivities.put(eventKey, this);
        sliderUnlock.setOnSlideToActAnimationEventListener(new SlideEventListener(this));

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving without acting stops the timers and sets the alarm to fire again at now + 300000
        // ms; clearing active makes this happen only once.
        if (active && !notificationWasOff) {
            reminderTimer.cancel();
            cancelTimers();

            long time = System.currentTimeMillis() + repeatDelaySeconds * 1000;
            ReminderNotifications.scheduleAlarm(task.getTaskId(), reminderTag, time);

            active = false;
        }
        notificationWasOff = false;
    }

    public void pressCellTap(View view) {
        // Taps are ignored while the slide-to-unlock control is visible.
        if (sliderUnlock.getVisibility() == View.VISIBLE) {
            return;
        }
            
        // REORDER_TO_FRONT brings an existing MainActivity forward, where onNewIntent picks up
        // from_notif_go_task; the broadcast also tells the today tab directly.
        Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("from_notif_go_task", task.getTaskId());
        this.startActivity(intent);

        ReminderNotifications.broadcastActionExtra("local_notif_tabtoday", "local_go_to_task",
                "id_task", task.getTaskId());
        dismissReminder(true);
    }

    public void pressDone(View view) {
        // Writes status 1 for the task and asks the today pager to refresh before the reminder
        // closes.
        TaskRepository.setTaskStatus(1, task);
        ReminderNotifications.broadcastAction("local_notif_tabtoday", "local_update_pager");

        String message = getString(R.string.sdelano) + ": \'" + task.getTitle() + "\'";
        AppHelper.showShortToast(message);

        dismissReminder(true);
    }

    public void pressLater(View view) {
        layoutMute.setVisibility(View.VISIBLE);
    }

    public void pressLaterTime(Button button) {
        String text = button.getText().toString();
        String remindText = StringResources.getString(R.string.remind_again);
        AppHelper.showLongToast(remindText + " " + text);

        // The button tag holds the snooze length in minutes: tag 10 gives now + 600000 ms. A tag
        // that is not a number throws NumberFormatException, and the product is int arithmetic,
        // which fits tags up to 35791 minutes.
        int duration = Integer.parseInt(button.getTag().toString());
        long time = System.currentTimeMillis() + duration * 60 * 1000;

        ReminderNotifications.scheduleAlarm(task.getTaskId(), reminderTag, time);
        dismissReminder(false);
    }

    public void pressOk(View view) {
        dismissReminder(true);
    }

}
