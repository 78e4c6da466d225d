/*
 * Application subclass that sets up global state when the process starts. It stores itself and the
 * application context in statics, fills the string resources and the reminder map, starts
 * analytics and registers a process-wide lifecycle observer. It then seeds default data for
 * non-premium users and reads the stored theme. The static getters return non-null values only
 * after onCreate has run, and the Volley request queue is built lazily on first use from the
 * stored context.
 */
package com.norremex.maker;

import android.arch.lifecycle.ProcessLifecycleOwner;
import android.support.multidex.MultiDexApplication;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.norremex.maker.data.Setting;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.PledgeMessages;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.billing.PremiumHelper;
import com.norremex.maker.helpers.firebase.AnalyticsHelper;
import com.norremex.maker.notification.ReminderNotifications;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class AppController extends MultiDexApplication {
    /**
     * Current theme
     */
    public static String currentTheme;
    public static boolean syncEnabled;
    public static Date shownDate;
    public static int flashTaskId;
    public static boolean debugMode;
    private static Context appContext;
    private static AppController instance;
    private RequestQueue requestQueue;

    // Get context of app
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The context argument is ignored; this returns the instance set in onCreate, or null if
     * called before onCreate.
     */
    public static synchronized AppController getInstance(Context context) {
        return instance;
    }

    /**
     * Creates default data in the app
     */
    private void initDefaultData() {
        // Seeding is keyed on an empty project list, so it runs on first launch and again whenever
        // every project has been removed. Each such run writes a new user id, the inbox project
        // and the first-use time.
        if (TaskRepository.getAllProjects().size() == 0) {
            Setting.setString("user_guid", UUID.randomUUID().toString());
            DataSync.insertProject(0, StringResources.getString(R.string.inbox), "375778", 1);
            // Only a Russian default locale gets the sample tag and the tutorial tasks.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ru")) {
                DataSync.saveTag(0, "Выполни меня", "DD5348", "not_sync", 0L);
                AppHelper.addTutorialTasks();
            }
            AnalyticsHelper.clearCache();
            Setting.setLong("first_date", System.currentTimeMillis());
        }
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // Lazy creation depends on appContext, which onCreate sets; a call before that throws a
        // NullPointerException.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return this.requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PledgeMessages.showPledge();

        ReminderNotifications.reminderActivities = new HashMap<>();
        StringResources.resources = getResources();
        instance = this;
        appContext = getApplicationContext();

        AnalyticsHelper.initAnalytics(getApplicationContext());
        // Going to the background syncs pending changes (AppLifecycleListener).
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());
        if (!AppHelper.isPremium()) {
            initDefaultData();
        }
        PremiumHelper.refreshPremiumStatus();
        AppController.currentTheme = Setting.getStoredValue("current_theme");
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
