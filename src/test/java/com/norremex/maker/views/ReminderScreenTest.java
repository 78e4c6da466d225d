/*
 * Drives the reminder screen under Robolectric: each test adds a reminded task with the
 * notification tests' helpers, fires its first alarm, builds ReminderActivity from the intent the
 * app started, and checks sound, vibration, the unlock slider and what each button does to the
 * task and its alarms. The helpers chain as ringing, then unlocked, then click. slide expects the
 * button row still hidden, so it works only once on a screen. The @Before and @After hooks bracket
 * every test: the last task id is noted first and handed to cleanUp afterwards.
 */
package com.norremex.maker.views;

import static com.norremex.maker.notification.ReminderJobsTest.MIN;
import static com.norremex.maker.notification.ReminderJobsTest.alarmsOf;
import static com.norremex.maker.notification.ReminderJobsTest.app;
import static com.norremex.maker.notification.ReminderJobsTest.cleanUp;
import static com.norremex.maker.notification.ReminderJobsTest.lastTaskId;
import static com.norremex.maker.notification.ReminderJobsTest.fire;
import static com.norremex.maker.notification.ReminderJobsTest.remindedTask;
import static com.norremex.maker.notification.ReminderJobsTest.tomorrowAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.norremex.maker.AppController;
import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.TaskRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The full-screen reminder: its ringing, the slide to unlock and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class ReminderScreenTest {

    /**
     * Task id returned by lastTaskId before the test ran; cleanUp receives it once the test ends.
     */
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
    public void ringsWithTheMelodyAndDurationOfTheSettings() throws Exception {
        // Gives any data source the shadow player opens a 600000 ms duration and no preparation
        // delay, so the melody can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The melody name is expected back as a raw resource URI of the app, and the duration as
        // the screen's repeatCount.
        Setting.setString("pref_notif_melody", "melody_chime");
        Setting.setInt("pref_alarm_duration", 2);

        ReminderActivity screen = ringing(remindedTask("Будильник", tomorrowAt(10, 0), "!900")).get();
        assertEquals("android.resource://com.norremex.maker/raw/melody_chime", screen.ringtone.getUri().toString());
        assertEquals(2, screen.repeatCount);
        // A real-time wait after setup, after which the ringtone must be playing and the
        // vibrator's last request must be 800 ms.
        Thread.sleep(1500);
        assertTrue(screen.ringtone.isPlaying());
        assertEquals(800, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Answering with OK ends the reminder before the test finishes.
        click(screen, R.id.btn_ok);
    }

    @Test
    public void withoutAMelodyItStillVibrates() throws Exception {
        // No melody is set in this test, so the screen has no ringtone, yet it still asks the
        // vibrator for 800 ms.
        ReminderActivity screen = ringing(remindedTask("Тихо", tomorrowAt(10, 0), "!900")).get();
        Thread.sleep(1500);
        assertNull(screen.ringtone);
        assertEquals(800, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        click(screen, R.id.btn_ok);
    }

    @Test
    public void alwaysAlarmInTheSettingsOpensTheScreenForAPlainReminder() {
        // With this setting, a reminder string lacking the leading "!" of the other tests still
        // starts ReminderActivity. ringing() asserts that, so pressing OK is all that is left.
        Setting.setString("pref_notif_type", "notif_alarm");
        click(ringing(remindedTask("Обычное", tomorrowAt(10, 0), "900")).get(), R.id.btn_ok);
    }

    @Test
    public void slideToUnlockThenTheButtons() {
        int done = remindedTask("Готово", tomorrowAt(10, 0), "!900");
        ReminderActivity screen = unlocked(done);
        // Done sets the task's status to 1, shows a toast with its title and closes the screen.
        click(screen, R.id.btn_done);
        assertEquals(1, (int) TaskRepository.getTask(done).getStatus());
        assertEquals("Сделано: 'Готово'", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        int later = remindedTask("Потом", tomorrowAt(10, 0), "!900");
        screen = unlocked(later);
        // Later only reveals the layout_mute panel; the second later button then re-arms the
        // task's alarm.
        click(screen, R.id.btn_later);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_mute).getVisibility());
        // The two readings bracket the click: the new trigger time must lie 15 * MIN after some
        // moment between before and the check.
        long before = System.currentTimeMillis();
        click(screen, R.id.btn_later_2);
        long at = alarmsOf(later).get(0).triggerAtTime;
        assertTrue(at >= before + 15 * MIN && at <= System.currentTimeMillis() + 15 * MIN);
        // The re-armed alarm's intent keeps the task's reminder string.
        assertEquals("!900", shadowOf(alarmsOf(later).get(0).operation).getSavedIntent().getStringExtra("notification_reminder"));
        assertTrue(screen.isFinishing());

        int open = remindedTask("Открыть", tomorrowAt(10, 0), "!900");
        screen = unlocked(open);
        // After unlocking, tapping the task cell starts MainActivity with the task id and closes
        // the reminder.
        click(screen, R.id.layout_cell_line);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(open, main.getIntExtra("from_notif_go_task", 0));
        assertTrue(screen.isFinishing());
        // The started intent is run through the main screen, with a pause and resume after setup
        // and a settle after each, before the shown date is read.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, main).setup();
        AppTestSupport.settle();
        app.pause().resume();
        AppTestSupport.settle();
        // the main screen turns to the task's day
        assertEquals(TaskRepository.getTask(open).getDueDate(), AppController.shownDate);
    }

    @Test
    public void leavingWithoutAnsweringRingsAgainInFiveMinutesAndOkCancelsThat() {
        int id = remindedTask("Не ответил", tomorrowAt(10, 0), "!900");
        ActivityController<ReminderActivity> screen = ringing(id);
        // Leaving the screen unanswered must schedule an alarm 5 * MIN later, checked with the
        // same bracketing as the later button.
        long before = System.currentTimeMillis();
        screen.pause();
        long at = alarmsOf(id).get(0).triggerAtTime;
        assertTrue(at >= before + 5 * MIN && at <= System.currentTimeMillis() + 5 * MIN);

        // Back on the screen, unlocking and pressing OK removes that pending alarm and closes the
        // screen.
        screen.resume();
        slide(screen.get());
        click(screen.get(), R.id.btn_ok);
        assertEquals(0, alarmsOf(id).size());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aSecondReminderForTheTaskStopsTheFirstScreen() throws Exception {
        // A duration of 60 keeps the first screen ringing when the second alarm fires.
        Setting.setInt("pref_alarm_duration", 60);
        // The task gets two reminders, so a second screen can be started for it; each ringing()
        // call fires whichever alarm alarmsOf lists first.
        int id = remindedTask("Дважды", tomorrowAt(10, 0), "!900#!3600");
        ReminderActivity first = ringing(id).get();
        ActivityController<ReminderActivity> second = ringing(id);
        assertTrue(first.isFinishing());

        second.pause();                           // the user leaves the newer one: all is quiet
        // After a real second and a half the vibrator must be off, so neither screen is still
        // vibrating.
        Thread.sleep(1500);
        assertFalse(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    /** Fires the task's first alarm and starts the reminder screen the app asks for. */
    private static ActivityController<ReminderActivity> ringing(int taskId) {
        // Fires whichever alarm alarmsOf lists first, then takes the activity the application
        // started in response.
        fire(alarmsOf(taskId).get(0));
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(ReminderActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume; settle then lets the posted work run before the
        // screen is used.
        ActivityController<ReminderActivity> screen = Robolectric.buildActivity(ReminderActivity.class, started).setup();
        AppTestSupport.settle();
        return screen;
    }

    private static ReminderActivity unlocked(int taskId) {
        ReminderActivity screen = ringing(taskId).get();
        // the task cell answers only once the screen is unlocked
        click(screen, R.id.layout_cell_line);
        // Nothing may be started while the screen is still locked.
        assertNull(shadowOf(screen).getNextStartedActivity());
        slide(screen);
        return screen;
    }

    /** Clicks as the user does and lets the click's debounce end. */
    private static void click(ReminderActivity screen, int id) {
        screen.findViewById(id).performClick();
        AppTestSupport.settle();
    }

    /** Drags the slider's thumb to its right end. */
    private static void slide(ReminderActivity screen) {
        View slider = screen.findViewById(R.id.sliderUnlock);
        // The buttons must still be hidden, which is why slide cannot be repeated on one screen.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_buttons).getVisibility());
        // The press lands at mid-height, half the slider's height in from the left edge. It moves
        // to the full width 50 ms later and lifts there at 100 ms.
        float y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, y, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
        AppTestSupport.settle();
        // A completed slide hides the slider and shows the button row.
        assertEquals(View.GONE, slider.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_buttons).getVisibility());
    }
}
