package com.norremex.maker.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.norremex.maker.data.Setting;

import java.util.Locale;

/**
 * Strings of the app's resources, read without an Activity. AppController sets resources at start.
 */
public class StringResources {

    public static Resources resources;

    public static void init(Context context) {
        applyLocale(context);
    }

    /**
     * Switches the context's resources to the language stored in "pref_language"; without one the
     * device language stays.
     */
    public static void applyLocale(Context context) {
        String language = Setting.getStoredValue("pref_language");
        Resources res = context.getResources();
        if (language != null && language.length() > 0) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = res.getConfiguration();
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        resources = res;
    }

    public static String getString(int resourceId) {
        return resources.getString(resourceId);
    }

    public static String get(int resourceId) {
        return getString(resourceId);
    }

    public static String getText(int resourceId) {
        return getString(resourceId);
    }
}
