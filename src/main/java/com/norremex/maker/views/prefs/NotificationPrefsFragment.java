/*
 * Builds one nested settings page from the key passed to newInstance and keeps the app's Setting
 * store in step with SharedPreferences edits. onCreate loads the XML for the reminder, general or
 * widget page and fills in the summaries and dynamic entry lists. While the fragment is resumed it
 * listens for changes. Each change is first copied into Setting under the same key, then the
 * matching summaries, the auto-add list or the widget options are refreshed, and some changes
 * notify other screens through ReminderNotifications.broadcastAction. A melody change plays the
 * chosen sound through mediaPlayer, which PlaybackCompletionListener releases when playback ends.
 */
package com.norremex.maker.views.prefs;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.TaskFormatter;
import com.norremex.maker.notification.ReminderNotifications;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Nested settings page for the selected section.
 */
public class NotificationPrefsFragment extends PreferenceFragment implements
      SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Holds the melody preview that is playing, or null. It is replaced on each melody change and
     * cleared by releaseMediaPlayer once playback completes.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The page key is stored under NESTED_KEY, which applyPreferences reads in onCreate; for
     * example, pref_fragment_widget builds the widget page.
     */
    public static NotificationPrefsFragment newInstance(String pageKey) {
        NotificationPrefsFragment fragment = new NotificationPrefsFragment();
        Bundle args = new Bundle();
        args.putString("NESTED_KEY", pageKey);
        fragment.setArguments(args);

        return fragment;
    }

    private void applyPreferences() {
        // requireNonNull makes a fragment built without the NESTED_KEY argument fail at once. A
        // key that matches no case adds no preferences, which leaves the page empty.
        switch (Objects.requireNonNull(getArguments().getString("NESTED_KEY"))) {
            case "pref_fragment_reminder":
                addPreferencesFromResource(R.xml.pref_reminder);
                getActivity().setTitle(StringResources.get(R.string.reminder_settings));
                configurePreference("pref_notif_melody");
                configurePreference("pref_alarm_duration");
                configurePreference("pref_notif_type");
                // The variants list gets only its display entries here; its summary comes from
                // setupVariants.
                MultiSelectListPreference list = (MultiSelectListPreference) findPreference("pref_notif_variants");
                list.setEntries(ReminderNotifications.getReminderOptions(false));
                // The stored auto-add reminders are trimmed to the current variants before both
                // pickers are set up.
                updateAutoAddNotifs();
                setupVariants();
                setupAutoAddSettings();
                break;
            case "pref_fragment_common":
                addPreferencesFromResource(R.xml.pref_common);
                ListPreference listPref = (ListPreference) findPreference("pref_common_def_list");

                // projectChoices returns a raw list whose item 0 holds the labels and item 1 the
                // matching values; both are cast to CharSequence[].
                List listResources = TaskFormatter.projectChoices();
                listPref.setEntries((CharSequence[]) listResources.get(0));
                listPref.setEntryValues((CharSequence[]) listResources.get(1));
                // The summary shows the label of the stored value, or nothing when no value
                // matches.
                listPref.setSummary(listPref.getEntry());

                getActivity().setTitle(StringResources.get(R.string.general_settings));
                configurePreference("pref_end_day");
                break;
            case "pref_fragment_widget":
                addPreferencesFromResource(R.xml.pref_widget);
                setupWidgetPrefs();
                getActivity().setTitle(StringResources.get(R.string.settings_block_inspiration));
                break;
        }
    }

    /**
     * Copies the readable entry of the stored value into the summary. A key missing from the
     * loaded page gives null and is skipped, so callers can pass keys that belong to any page.
     */
    private void configurePreference(String preferenceKey) {
        ListPreference listPreference = (ListPreference) findPreference(preferenceKey);
        if ((listPreference != null)) {
            listPreference.setSummary(listPreference.getEntry());
        }
    }

    /**
     * Keeps only the auto-add reminders that are still offered as variants, in their auto-add
     * order, and writes them back to pref_notif_auto_add. For example, variants {A, B} and
     * auto-add {B, C} store {B}, and an empty variant list stores an empty array.
     */
    private void updateAutoAddNotifs() {
        String[] reminderChoices = ReminderNotifications.getVariantReminders();
        String[] autoAddReminders = ReminderNotifications.getAutoAddReminders();
        List<String> constrained = new ArrayList<>();
        for (String reminder : autoAddReminders) {
            if (Arrays.asList(reminderChoices).contains(reminder)) {
                constrained.add(reminder);
            }
        }
        Setting.putArray("pref_notif_auto_add", constrained.toArray());
    }

    /**
     * Offers the variant reminders as the choices, labelled through getReminderOptions(true), and
     * summarises the current auto-add selection.
     */
    private void setupAutoAddSettings() {
        MultiSelectListPreference autoAdd = (MultiSelectListPreference) findPreference("pref_notif_auto_add");
        autoAdd.setEntries(ReminderNotifications.getReminderOptions(true));
        autoAdd.setEntryValues(ReminderNotifications.getVariantReminders());
        autoAdd.setSummary(ReminderNotifications.describeReminders(ReminderNotifications.getAutoAddReminders()));
    }

    private void setupVariants() {
        MultiSelectListPreference variants = (MultiSelectListPreference) findPreference("pref_notif_variants");
        variants.setSummary(ReminderNotifications.describeReminders(ReminderNotifications.getVariantReminders()));
    }

    /**
     * The picture choice is enabled only while pref_widget_show equals widget_pic (case ignored),
     * so any other display mode greys it out; this runs again after each widget change.
     */
    private void setupWidgetPrefs() {
        configurePreference("pref_widget_show");
        ListPreference picPref = (ListPreference) findPreference("pref_widget_pic");
        picPref.setEnabled(Setting.getWidgetShow().equalsIgnoreCase("widget_pic"));
        configurePreference("pref_widget_pic");
    }

    /**
     * Called by PlaybackCompletionListener when a preview ends. Nulling the field lets the next
     * melody change skip its stop and release.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // Release the media player's resources.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any preview that is still playing so the sound does not outlive the page.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is active only between onResume and onPause, so edits made while the page
        // is hidden are not copied into Setting or shown in summaries.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The first switch maps each key to the way its value is copied into Setting; -1, for an
        // unknown key, copies nothing.
        int sharedPreferenceSetting = -1;
        switch (key) {
            case "pref_notif_auto_add":
                sharedPreferenceSetting = 0;
                break;
            case "pref_notif_variants":
                sharedPreferenceSetting = 1;
                break;
            case "pref_notif_melody":
                sharedPreferenceSetting = 2;
                break;
            case "pref_alarm_duration":
            case "pref_notif_type":
                sharedPreferenceSetting = 3;
                break;
            case "pref_common_def_list":
                sharedPreferenceSetting = 4;
                break;
            case "pref_common_use_hints":
                sharedPreferenceSetting = 5;
                break;
            case "pref_widget_show":
                sharedPreferenceSetting = 6;
                break;
            case "pref_widget_pic":
                sharedPreferenceSetting = 7;
                break;
            case "pref_end_day":
                sharedPreferenceSetting = 8;
                break;
            case "pref_language":
                sharedPreferenceSetting = 9;
                break;
        }

        switch (sharedPreferenceSetting) {
            case 0:
            case 1:
                // Multi-select sets are sorted by ReminderNotifications before they are stored, so
                // the stored arrays do not depend on the order in which items were ticked.
                Setting.putArray(key,
                        ReminderNotifications.sortReminders(Setting.getStringSet(sharedPreferences, key)));
                break;
            case 2:
            case 3:
                Setting.setString(key, sharedPreferences.getString(key, ""));
                break;
            case 4:
                // The default list arrives as a string, so for example "3" is stored as the int 3;
                // an absent value falls back to "1".
                Setting.setInt(key, Integer.parseInt(sharedPreferences.getString(key, "1")));
                break;
            case 5:
                Setting.putBoolean(key, sharedPreferences.getBoolean(key, true));
                break;
            case 6:
                Setting.setString(key, sharedPreferences.getString(key, "widget_pic"));
                break;
            case 7:
                Setting.setString(key, sharedPreferences.getString(key, "widget_ocean"));
                break;
            case 8:
                Setting.setString(key, sharedPreferences.getString(key, "01:00"));
                break;
            case 9:
                // A language change is stored, applied to the app context and confirmed with a
                // toast showing the chosen label. Then local_reload_app is broadcast under
                // local_notif_to_main, the same operation string LocalNotifReceiver turns into
                // reloadApp.
                Setting.setString(key, sharedPreferences.getString(key, "pref_language"));
                StringResources.applyLocale(AppController.getAppContext());
                ListPreference languagePref = (ListPreference) findPreference(key);
                AppHelper.showLongToast(getString(R.string.toast_set_language)
                        + languagePref.getEntry());
                ReminderNotifications.broadcastAction("local_notif_to_main", "local_reload_app");
                break;
        }
        // The second switch picks the follow-up in the UI; pref_common_use_hints has none and
        // leaves through default. For example, a pref_notif_variants change stores the sorted set,
        // trims auto-add, refreshes the variants summary and then rebuilds the auto-add picker.
        int preAction = -1;
        Preference pref = findPreference(key);
        switch (key) {
            case "pref_notif_auto_add":
                preAction = 0;
                break;
            case "pref_notif_variants":
                preAction = 1;
                break;
            case "pref_notif_melody":
                preAction = 2;
                break;
            case "pref_alarm_duration":
            case "pref_notif_type":
                preAction = 3;
                break;
            case "pref_common_def_list":
                preAction = 4;
                break;
            case "pref_widget_show":
                preAction = 5;
                break;
            case "pref_widget_pic":
                preAction = 6;
                break;
            case "pref_end_day":
                preAction = 7;
                break;
            case "pref_language":
                preAction = 8;
                break;
        }

        switch (preAction) {
            case 0:
                updateAutoAddNotifs();
                break;
            case 1:
                updateAutoAddNotifs();
                setupVariants();
                break;
            case 2:
                // Stop the media player if it's already running.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                // Create a media player to start playing the alarm sound.
                ContextWrapper activity = getActivity();
                String melodyName = sharedPreferences.getString(key, "");
                // The stored melody name is looked up among this package's raw resources; an
                // unknown name gives 0.
                int melodyResource = getResources().getIdentifier(melodyName, "raw", activity.getPackageName());

                mediaPlayer = MediaPlayer.create(activity, melodyResource);
                // When playback completes, the listener releases this player and clears the field.
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                mediaPlayer.start();

                // This case returns before setupAutoAddSettings; only the melody summary changes.
                ListPreference melodyPref = (ListPreference) pref;
                melodyPref.setSummary(melodyPref.getEntry());
                return;
            case 4:
                // A change of the default list also broadcasts on local_notif_projects with an
                // empty operation before its summary is refreshed.
                ReminderNotifications.broadcastAction("local_notif_projects", "");
                // falls through
            case 3:
            case 7:
            case 8:
                configurePreference(key);
                return;
            case 5:
            case 6:
                // A change to the widget display or picture asks for a widget update through
                // local_update_widget, then checks again whether the picture choice is enabled.
                ReminderNotifications.broadcastAction("local_notif_tabtoday", "local_update_widget");
                setupWidgetPrefs();
                return;
            default:
                return;
        }
        // Only cases 0 and 1 reach this line, so the auto-add choices follow the latest variants.
        setupAutoAddSettings();
    }
}
