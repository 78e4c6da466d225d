/*
 * Tests the main activity's Settings tab and the screens it leads to: colour scheme, activation,
 * settings, support, review, the tutorial list, and the What's New screen shown on the first
 * start. freshState resets the static database handles, the remote config defaults and the click
 * debouncer, and SettingsScreenTest calls it as well. openSettingsTab, click and follow are
 * package-level helpers shared with that class. A test usually clicks a view, lets the main looper
 * run, and then either inspects the latest dialog or checks the next started activity and builds
 * it from the same intent with follow.
 */
package com.norremex.maker.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.ThemeHelper;
import com.norremex.maker.views.ActivationActivity;
import com.norremex.maker.views.MainActivity;
import com.norremex.maker.views.TutorialActivity;
import com.norremex.maker.views.WebViewActivity;
import com.norremex.maker.views.WhatsNew;
import com.norremex.maker.views.prefs.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings tab (TabControlFragment: SettingsFragment and TutorialListFragment), What's New and web pages. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTabTest {

    /**
     * Each test starts on an empty database (TaskRepository keeps the last one open in a static; the Application,
     * created lazily, opens a new one), with no remote config values and with ButterKnife's buttons enabled (they
     * wait a frame after a click).
     */
    @Before
    public void freshState() {
        // The helper field is reached by reflection, and the open database is closed before the
        // reference is dropped, so the previous test's connection is released rather than left
        // open.
        ReflectionHelpers.setStaticField(TaskRepository.class, "dbHelper", null);
        if (TaskRepository.database != null) TaskRepository.database.close();
        TaskRepository.database = null;
        // Replaces any defaults an earlier test installed, such as the tutorial JSON, with an
        // empty map; a test that needs a value sets its own defaults after this.
        FirebaseRemoteConfig.getInstance().setDefaults(new HashMap<String, Object>());
        // The flag is static, so a click from an earlier test whose reset never ran would
        // otherwise block this test's first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Starts the app (leaving the What's New screen of the first start unseen) and selects the Settings tab. */
    static MainActivity openSettingsTab() {
        MainActivity main = AppTestSupport.startMain().get();
        // Consuming the intent started on the first launch keeps it out of the way, so later
        // follow calls see only the activities that clicks start.
        shadowOf(main).getNextStartedActivity();
        // The tab is looked up inside the bottom navigation view and tapped like any other view.
        click(main.findViewById(R.id.bottom_navigation).findViewById(R.id.tab_prefs));
        return main;
    }

    /** A user's tap: the click, then the main looper runs (ButterKnife's buttons take one click per frame). */
    static void click(View view) {
        view.performClick();
        // Without the idle, posted work such as dialogs and started activities would not exist yet
        // when the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last, started from that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Consumes the next started activity. If nothing was started, the intent is null and
        // getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The new activity is built from the very intent that was sent, so its extras reach
        // onCreate, and setup takes it through to resumed.
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        AppTestSupport.settle();
        return next;
    }

    @Test
    public void colourSchemeIsChosenInASingleChoiceListAndAppliedAfterTheReload() {
        MainActivity main = openSettingsTab();
        click(main.findViewById(R.id.btn_color_scheme));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView1);
        // The dialog lists five schemes, and item 2 is the one stored as ThemeBordo.
        assertEquals(5, list.getCount());
        shadowOf(list).performItemClick(2);
        // Confirming stores the theme and finishes main, so that a new MainActivity starts with
        // the theme applied.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        AppTestSupport.settle();

        assertTrue(main.isFinishing());
        assertEquals("ThemeBordo", Setting.getStoredValue("current_theme"));
        follow(main, MainActivity.class);
        // Starting the new MainActivity sets the static ThemeHelper.colorPrimary to the chosen
        // scheme's colour.
        assertEquals(main.getResources().getColor(R.color.ThemeBordo), ThemeHelper.colorPrimary);
    }

    @Test
    public void settingsButtonsOpenWhatTheyName() {
        MainActivity main = openSettingsTab();
        TextView activate = main.findViewById(R.id.btn_activate_full);
        // On a fresh database the activation button shows the trial text.
        assertEquals(main.getString(R.string.trial_period), activate.getText().toString());
        click(activate);
        assertEquals(ActivationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main.findViewById(R.id.btn_settings));
        // The settings title is the settings string, a space and the version name.
        assertEquals(main.getString(R.string.settings) + " 1.17", follow(main, SettingsActivity.class).getTitle());

        click(main.findViewById(R.id.btn_support));
        AlertDialog support = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the support dialog sends mail. The started intent wraps the mail intent in
        // EXTRA_INTENT, as a chooser does, and the mail text carries the version followed by a
        // slash.
        shadowOf(support.getListView()).performItemClick(0);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(": 1.17/"));
        // The support dialog is opened again to take item 1, which starts an intent whose data
        // uses its own URI scheme.
        click(main.findViewById(R.id.btn_support));
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertEquals("vk", shadowOf(main).getNextStartedActivity().getData().getScheme());

        click(main.findViewById(R.id.btn_write_review));
        // The review dialog's positive button opens the store's details page for the app's
        // package.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.norremex.maker",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void tutorialListOpensVideosAndPagesAndRefreshesFromTheConfig() {
        // The config value is JSON whose video array holds entries of an id or link followed by
        // two texts. The first entry is a bare video id and the second is a full page link.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap(
                "config_tutorial_android", "{\"video\":[[\"abc123\",\"Списки\",\"Как вести списки\"],"
                        + "[\"http://docs.example/help/tags.html\",\"Метки\",\"Как ставить метки\"]]}"));
        MainActivity main = openSettingsTab();
        RecyclerView list = main.findViewById(R.id.recycler_view_tutorial);
        // There are four rows: the two config entries plus two rows the app adds itself, and the
        // refresh below leaves just those two.
        assertEquals(4, list.getAdapter().getItemCount());

        // A bare id opens TutorialActivity with that id as id_video, while a link opens
        // WebViewActivity loading that link.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TutorialActivity video = follow(main, TutorialActivity.class);
        assertEquals("abc123", video.getIntent().getStringExtra("id_video"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        WebView page = follow(main, WebViewActivity.class).findViewById(R.id.web_view);
        assertEquals("http://docs.example/help/tags.html", shadowOf(page).getLastLoadedUrl());
        // Row 2 is one of the app's own rows and loads a page under the same documentation host.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        page = follow(main, WebViewActivity.class).findViewById(R.id.web_view);
        assertEquals("http://docs.example/polit_confid/voice_input.html", shadowOf(page).getLastLoadedUrl());
        click(main.findViewById(R.id.btn_policy));
        page = follow(main, WebViewActivity.class).findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("pol_conf"));

        // Once the stored tutorial config is set to an empty string, refresh rebuilds the list and
        // leaves only the app's two own rows.
        Setting.setString("config_tutorial_android", "");
        click(main.findViewById(R.id.btn_refresh));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void whatsNewShowsOnceForVersion117WithItsTutorialAndCloseButtons() {
        MainActivity main = AppTestSupport.startMain().get();
        // On a first start the main activity starts What's New without any click, and follow picks
        // it up.
        WhatsNew whatsNew = follow(main, WhatsNew.class);
        assertEquals(main.getString(R.string.version) + ": 1.17",
                ((TextView) whatsNew.findViewById(R.id.txt_version)).getText().toString());
        click(whatsNew.findViewById(R.id.btn_go_to_video));
        // The video button starts TutorialActivity with a fixed video id.
        assertEquals("pyy7krF2n6A", follow(whatsNew, TutorialActivity.class).getIntent().getStringExtra("id_video"));
        click(whatsNew.findViewById(R.id.btn_close_whatsnew));
        assertTrue(whatsNew.isFinishing());

        MainActivity again = AppTestSupport.startMain().get();
        // What's New appears only once: a second start of the main activity starts no activity at
        // all.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
