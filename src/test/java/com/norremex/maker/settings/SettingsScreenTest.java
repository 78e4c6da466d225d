/*
 * Drives the settings screen under Robolectric the way a user reaches it. openPage goes from the
 * main activity's Settings tab into SettingsActivity and opens one nested preference page, and
 * back() pops it again. Each test changes a preference and then checks the value stored in Setting
 * and read back by the code that uses it. The main and settings fields are filled on the first
 * openPage call and reused by later calls in the same test, so the pages of one test are opened
 * one after another on a single activity.
 */
package com.norremex.maker.settings;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.notification.ReminderNotifications;
import com.norremex.maker.views.MainActivity;
import com.norremex.maker.views.prefs.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** prefs.SettingsActivity: its pages, each change copied into the Setting table and read back by the code that uses it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsScreenTest {
    /**
     * JUnit builds a new instance for each test, so this holds the default locale as it was before
     * that test, and restoreLocale writes it back.
     */
    private final Locale locale = Locale.getDefault();
    private MainActivity main;
    private SettingsActivity settings;

    @Before
    public void freshState() {
        // Borrows the other class's @Before through a throwaway instance, so both classes start
        // from the same empty database, empty remote config defaults and enabled click debouncer.
        new SettingsTabTest().freshState();
    }

    /**
     * Runs after every test, passing or failing, so a language chosen in one test does not stay as
     * the default locale for the tests that follow.
     */
    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** From the app's start: Settings tab, the Settings button, then the row of the page (0 general, 1 reminders, 2 widget). */
    private PreferenceFragment openPage(int row) {
        // Only the first call walks in from the main activity; later calls reuse the open
        // SettingsActivity, and the tests call back() between pages so the top-level list is in
        // front again.
        if (settings == null) {
            main = SettingsTabTest.openSettingsTab();
            SettingsTabTest.click(main.findViewById(R.id.btn_settings));
            settings = SettingsTabTest.follow(main, SettingsActivity.class);
        }
        ListView rows = settings.findViewById(android.R.id.list);
        // Clicking row N of the top-level list opens that nested page. Idling the main looper
        // commits the fragment transaction, so the lookup by tag below can find it.
        shadowOf(rows).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("TAG_NESTED");
    }

    private void back() {
        // Back pops the nested page, and idling commits the pop before the next openPage clicks a
        // row.
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void melodyChoicePlaysItsRawSoundUntilItEnds() {
        // Every media source reports a 300 ms duration, so the melody player finishes inside the
        // 400 ms idled further down.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        PreferenceFragment page = openPage(1);
        ((ListPreference) page.findPreference("pref_notif_melody")).setValue("melody_chime");

        // The fragment keeps its player in a field that is read here by reflection; it is still
        // set while the melody plays.
        MediaPlayer player = ReflectionHelpers.getField(page, "mediaPlayer");
        assertEquals(R.raw.melody_chime, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        assertEquals("melody_chime", Setting.getStoredValue("pref_notif_melody"));
        // Advancing the clock 400 ms, past the 300 ms duration, completes playback, after which
        // the fragment's player field is back to null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(ReflectionHelpers.getField(page, "mediaPlayer"));
    }

    @Test
    public void languageChoiceIsAppliedAndTheAppReloads() {
        PreferenceFragment page = openPage(0);
        ((ListPreference) page.findPreference("pref_language")).setValue("en");
        // Idling runs the work the change posted: the toast and the finishing of the main
        // activity.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("en", Setting.getStoredValue("pref_language"));
        assertEquals("en", StringResources.resources.getConfiguration().locale.getLanguage());
        // The toast text is the fixed string followed directly by the language's display name.
        assertEquals(settings.getString(R.string.toast_set_language) + "English", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        // follow asserts that main's next started activity is a new MainActivity, which is the
        // reload that replaces the finishing one.
        SettingsTabTest.follow(main, MainActivity.class);
    }

    @Test
    public void eachPreferenceReachesItsSetting() {
        PreferenceFragment page = openPage(1);
        // Opening row 1 sets the activity title to the reminder page's name.
        assertEquals(settings.getString(R.string.reminder_settings), settings.getTitle());
        ListPreference duration = (ListPreference) page.findPreference("pref_alarm_duration");
        // The list value is a string. getAlarmDuration reads it back as the int 6, and the summary
        // shows the chosen entry's text.
        duration.setValue("6");
        assertEquals(6, Setting.getAlarmDuration());
        assertEquals("6 раз", duration.getSummary());
        ((ListPreference) page.findPreference("pref_notif_type")).setValue("notif_alarm");
        assertEquals("notif_alarm", Setting.getNotifType());
        ((MultiSelectListPreference) page.findPreference("pref_notif_variants"))
                .setValues(new HashSet<>(Arrays.asList("600", "0", "300")));
        // The set has no order, yet getVariantReminders returns the three values in ascending
        // order: 0, 300, 600.
        assertArrayEquals(new String[]{"0", "300", "600"}, ReminderNotifications.getVariantReminders());
        ((MultiSelectListPreference) page.findPreference("pref_notif_auto_add"))
                .setValues(new HashSet<>(Arrays.asList("300", "900")));
        // Of the two values chosen, only 300 comes back, so getAutoAddReminders does not return
        // the stored set unchanged.
        assertArrayEquals(new String[]{"300"}, ReminderNotifications.getAutoAddReminders());
        back();

        page = openPage(0);
        ((ListPreference) page.findPreference("pref_common_def_list")).setValue("1");
        assertEquals(1, Setting.getIntSetting("pref_common_def_list"));
        ((ListPreference) page.findPreference("pref_end_day")).setValue("03:00");
        // The end of day is stored as a time string and read back as its hour: 03:00 gives 3.
        assertEquals(3, Setting.getEndHour());
        ((CheckBoxPreference) page.findPreference("pref_common_use_hints")).setChecked(false);
        assertFalse(Setting.isCommonHintsEnabled());
        back();

        page = openPage(2);
        ListPreference picture = (ListPreference) page.findPreference("pref_widget_pic");
        ((ListPreference) page.findPreference("pref_widget_show")).setValue("widget_pic");
        assertEquals("widget_pic", Setting.getWidgetShow());
        // Once picture mode is chosen, the picture list is enabled, so its value can then be set.
        assertTrue(picture.isEnabled());
        picture.setValue("widget_forest");
        assertEquals("widget_forest", Setting.getWidgetPicture());
        back();
        // reopened, the default list's summary names the chosen list
        page = openPage(0);
        assertEquals(settings.getString(R.string.inbox), page.findPreference("pref_common_def_list").getSummary());
    }

    @Test
    public void aPageOpenedByItsKeyClosesWithOneBackAfterARotation() {
        // The main activity is started first; the settings activity below is then built straight
        // from an intent, without going through the Settings tab.
        AppTestSupport.startMain();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("go_setting", "pref_fragment_reminder");
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, open).setup();
        // recreate is a configuration change such as a rotation: the activity is torn down and
        // rebuilt from saved state, and the page must not be pushed a second time.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one back-stack entry after the rebuild means that a single back press leaves the
        // activity.
        assertEquals(1, screen.get().getFragmentManager().getBackStackEntryCount());

        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        // The result must carry type_list 3. A 0 here would be getIntExtra's default, which shows
        // the extra is missing.
        assertEquals(3, shadowOf(screen.get()).getResultIntent().getIntExtra("type_list", 0));
    }
}
