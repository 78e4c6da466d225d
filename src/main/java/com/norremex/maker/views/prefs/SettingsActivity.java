/*
 * Hosts the settings screens full-screen. On a fresh start it shows MainPrefsFragment in the
 * content area, and openSubPage replaces that with a NotificationPrefsFragment for the chosen key
 * and records the change on the back stack. Back pops that stack and leaves the activity only when
 * the stack is empty. When started with a go_setting sub page key, the activity opens that page
 * directly, and the first back press sets RESULT_OK with type_list 3.
 */
package com.norremex.maker.views.prefs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.norremex.maker.R;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.ThemeHelper;

/**
 * Showing user preferences.
 */
public class SettingsActivity extends AppCompatActivity implements
        MainPrefsFragment.SubPageSelectedListener {
    /**
     * Holds the sub page key from go_setting. It stays non-empty until the first back press, which
     * uses it to set the result and then empties it.
     */
    private String pendingSetting;

    @Override
    public void openSubPage(String pageKey) {
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, NotificationPrefsFragment.newInstance(pageKey), "TAG_NESTED")
                .addToBackStack("TAG_NESTED")
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Only the first back press after opening through go_setting sets the result; emptying the
        // field stops later presses from setting it again.
        if ((pendingSetting != null) && (pendingSetting.length() > 0)) {
            Intent data = new Intent();
            data.putExtra("type_list", 3);
            setResult(RESULT_OK, data);
            pendingSetting = "";
            super.onBackPressed();
        }
        if (this.getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            this.getFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Adding the main fragment only on a fresh start avoids placing a second copy over the one
        // the fragment manager restores.
        if (savedInstanceState == null) {
            this.getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MainPrefsFragment())
                    .commit();
        }
        setTitle(StringResources.get(R.string.settings) + " 1.17");
        // go_setting holds a sub page key, which is opened at once on a fresh start (a recreated
        // activity gets it back with its back stack). A null or empty value shows the main list
        // only.
        pendingSetting = getIntent().getStringExtra("go_setting");
        if (savedInstanceState == null && (pendingSetting != null) && (pendingSetting.length() > 0)) {
            openSubPage(pendingSetting);
        }
    }
}
