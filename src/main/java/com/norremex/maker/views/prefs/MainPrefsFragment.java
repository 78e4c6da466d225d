/*
 * Shows the top-level settings list from main_preference and hands the key of the tapped section
 * to the hosting activity through SubPageSelectedListener. The activity is checked in onAttach, so
 * each click can reach openSubPage.
 */
package com.norremex.maker.views.prefs;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.norremex.maker.R;

/**
 * Main screen for settings.
 */
public class MainPrefsFragment extends PreferenceFragment implements
      Preference.OnPreferenceClickListener {
   
    private SubPageSelectedListener callback;

    @Override
    public void onAttach(Activity owner) {
        super.onAttach(owner);
        // Attaching to an activity that does not implement the listener fails at once with
        // IllegalStateException.
        if (!(owner instanceof SubPageSelectedListener)) {
            throw new IllegalStateException("Owner must implement Callback interface");
        }
        this.callback = (SubPageSelectedListener) owner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.main_preference);
        // These three keys match the pages that NotificationPrefsFragment.applyPreferences knows
        // how to build.
        findPreference("pref_fragment_common").setOnPreferenceClickListener(this);
        findPreference("pref_fragment_reminder").setOnPreferenceClickListener(this);
        findPreference("pref_fragment_widget").setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        callback.openSubPage(preference.getKey());
        // Returning false leaves the click marked as unhandled, so the preference's default click
        // behaviour still runs.
        return false;
    }

    public interface SubPageSelectedListener {

        //Callback for when an item has been selected.
        void openSubPage(String settingFragmentKey);
    }
}
