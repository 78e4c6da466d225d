/*
 * Drives voice input from the Today tab's menu through permission handling, a privacy page and a
 * mocked recognition result. It then calls VoiceCommands.remind directly to check how a phrase is
 * split into title, time, reminders, list and tag. Each test starts on an emptied database, so the
 * first saved task has id 1.
 */
package com.norremex.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.webkit.WebView;

import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.VoiceCommands;
import com.norremex.maker.views.MainActivity;
import com.norremex.maker.views.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/** Voice input on the Today tab: permission, privacy page, recognition, and VoiceCommands' parsing. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VoiceInputTest {

    private static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};
    /**
     * Two days ahead, so due dates built from this day can be told apart from today and tomorrow.
     */
    private final Date day = DateUtils.addDaysToDate(new Date(), 2);

    @Before
    public void freshDatabase() throws ReflectiveOperationException {
        AppTestSupport.freshDatabase();
    }

    @Test
    public void spokenPhraseBecomesATaskOnTheShownDay() {
        MainActivity activity = AppTestSupport.startMain().get();
        ShadowActivity screen = shadowOf(activity);
        screen.clearNextStartedActivities();
        Menu menu = AppTestSupport.optionsMenu(activity);

        menu.performIdentifierAction(R.id.action_voice_input, 0);
        // The menu item asks for the audio permission with request code 400, which the results
        // below answer.
        assertEquals(400, screen.getLastRequestedPermission().requestCode);
        screen.clearNextStartedActivities();
        // A denial shows a toast and starts nothing.
        activity.onRequestPermissionsResult(400, AUDIO, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Для голосового ввода"));
        assertNull(screen.getNextStartedActivity());

        menu.performIdentifierAction(R.id.action_voice_input, 0);
        screen.clearNextStartedActivities();
        // The grant is recorded on the application before the result arrives, so later checks see
        // it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AUDIO);
        activity.onRequestPermissionsResult(400, AUDIO, new int[]{PackageManager.PERMISSION_GRANTED});
        // After a grant, the first thing opened is the privacy page, not the recognizer.
        Activity privacy = Robolectric.buildActivity(WebViewActivity.class, screen.getNextStartedActivity()).setup().get();
        assertEquals("http://privacy.example/polit_confid/voice_input.html",
                shadowOf(AppTestSupport.find(privacy.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // With the permission held, the third press starts speech recognition for a result.
        menu.performIdentifierAction(R.id.action_voice_input, 0);
        ShadowActivity.IntentForResult recognition = screen.getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognition.intent.getAction());
        screen.receiveResult(recognition.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, list("Позвонить маме завтра в 18:30 напомни вовремя и за 10 минут")));
        AppTestSupport.settle();

        Task task = TaskRepository.getTask(1);
        // The time 18:30 and the reminder words are cut out of the phrase, while the word for
        // tomorrow stays in the title. The due date is the shown day, today, at 18:30. On time
        // gives 0 and ten minutes gives 600 seconds, joined with #.
        assertEquals("Позвонить маме завтра", task.getTitle());
        assertEquals(DateUtils.parseDateTime(new Date(), "18:30"), task.getDueDate());
        assertEquals("0#600", task.getReminders());
        // The toast shows the time, two spaces and the title in lower case.
        assertEquals("18:30  позвонить маме завтра", ShadowToast.getTextOfLatestToast().trim());
        ArrayList<String> texts = new ArrayList<>(AppTestSupport.texts(activity.findViewById(R.id.pager)));
        // In the pager, the title comes right after its time.
        assertTrue(texts.toString(), texts.indexOf("Позвонить маме завтра") == texts.indexOf("18:30") + 1);
    }

    @Test
    public void timeRemindersListAndTagComeFromTheirKeywords() {
        RuntimeEnvironment.getApplication();
        DataSync.insertProject(0, "Дом", "375778", 1);
        DataSync.saveTag(0, "Срочно", "DD5348", "point", 0L);

        // 5 minutes gives 300 and 2 hours gives 7200 seconds; the words after список and метка
        // pick the existing list and tag, matched despite the lower case.
        assertTrue(VoiceCommands.remind("Купить хлеб в 9:30 напомни вовремя и за 5 минут и за 2 часа список дом метка срочно", day));

        Task task = TaskRepository.getTask(1);
        assertEquals("Купить хлеб", task.getTitle());
        assertEquals(DateUtils.parseDateTime(day, "09:30"), task.getDueDate());
        assertEquals("0#300#7200", task.getReminders());
        assertEquals("Дом", task.getProject().getName());
        assertEquals("Срочно", TaskRepository.getTags(1).get(0).getName());
    }

    @Test
    public void timeAnywhereInTheTitleAndNoTimeMeansEndOfDayWithoutReminders() {
        RuntimeEnvironment.getApplication();

        // The time may stand at the start with в or at the end without it, and 7:05 is padded to
        // 07:05.
        assertTrue(VoiceCommands.remind("в 10:15 позвонить маме", day));
        assertTrue(VoiceCommands.remind("полить цветы 7:05", day));
        assertTrue(VoiceCommands.remind("вынести мусор напомни за 5 минут", day));

        assertEquals("Позвонить маме", TaskRepository.getTask(1).getTitle());
        assertEquals(DateUtils.parseDateTime(day, "10:15"), TaskRepository.getTask(1).getDueDate());
        assertEquals("Полить цветы", TaskRepository.getTask(2).getTitle());
        assertEquals(DateUtils.parseDateTime(day, "07:05"), TaskRepository.getTask(2).getDueDate());
        assertEquals("Вынести мусор", TaskRepository.getTask(3).getTitle());
        // With no time, the task is due at 23:59:59 and its reminders stay empty, even though the
        // phrase asked for one.
        assertEquals(DateUtils.parseDateTime(day, "23:59:59"), TaskRepository.getTask(3).getDueDate());
        assertEquals("", TaskRepository.getTask(3).getReminders());
    }

    @Test
    public void nothingIsSavedWithoutATitleOrWithAWordForACount() {
        RuntimeEnvironment.getApplication();

        assertFalse(VoiceCommands.remind("в 10:00", day));
        // A count spelt as a word, like пять, makes remind fail and save nothing.
        assertFalse(VoiceCommands.remind("купить хлеб в 10:00 напомни за пять минут", day));

        // The latest toast is the recognition error.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка распознавания"));
        assertNull(TaskRepository.getTask(1));
    }

    private static ArrayList<String> list(String text) {
        return new ArrayList<>(Collections.singletonList(text));
    }
}
