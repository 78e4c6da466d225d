/*
 * Runs the app's main screen: a custom action bar with a month subtitle, a bottom navigation bar,
 * three tab containers of which one is shown at a time, and an ad banner. onCreate builds the
 * views and starts billing, while initFragments adds the today tab, starts the remote config fetch
 * and forwards a task id taken from the starting intent. The fetched config decides through
 * applyRemoteConfig whether initAds runs, and initAds reads PremiumHelper.premiumDays to show or
 * remove the ads. currentTab, set by showContainer, picks which options menu is built and how its
 * items are handled.
 */
package com.norremex.maker.views;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AdIds;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.ThemeHelper;
import com.norremex.maker.helpers.billing.BillingManager;
import com.norremex.maker.helpers.billing.PremiumHelper;
import com.norremex.maker.helpers.firebase.AnalyticsHelper;
import com.norremex.maker.notification.ReminderNotifications;
import com.norremex.maker.fragments.TabControlFragment;
import com.norremex.maker.fragments.TabListsFragment;
import com.norremex.maker.fragments.TabTodayFragment;

import java.util.List;
import java.util.Objects;

/**
 * Billing results come back through the BillingManager.BillingListener methods below, and only
 * onPurchasesLoaded does any work.
 */
public class MainActivity extends AppCompatActivity
        implements BillingManager.BillingListener {

    /**
     * Number of the visible container as set by showContainer; it stays 0 until showContainer
     * first runs, and the options menu is built for 0 as for tab 1 but handles no item for it.
     */
    private int currentTab;
    private BottomNavigationView bottomNavigation;

    FirebaseRemoteConfig remoteConfig;
    /**
     * layoutBanner and the three tab containers are assigned by MainActivity_ViewBinding, not in
     * this class.
     */
    LinearLayout layoutBanner;

    private TextView monthSubtitle;
    LinearLayout mainContainer1;
    LinearLayout mainContainer2;
    LinearLayout mainContainer3;

    TabTodayFragment tabToday;
    TabListsFragment tabLists;
    TabControlFragment tabControl;
    FragmentManager fragmentManager;

    TextView splashQuote;
    private LocalNotifReceiver localReceiver;

    /**
     * Ads are set up only when PremiumHelper.premiumDays is 0; any other value hides the banner
     * and drops the interstitial. tabToday must already exist, because both branches write its
     * interstitialAd field.
     */
    final void initAds() {
        AdView ad = findViewById(R.id.adView);

        if (PremiumHelper.premiumDays == 0) {
            MobileAds.initialize(this,
                    AdIds.getAppAdId(getApplicationInfo()));
            AdRequest adRequest = new AdRequest.Builder().build();

            layoutBanner.setVisibility(LinearLayout.VISIBLE);
            ad.setAdListener(new BannerAdListener(this));

            ad.loadAd(adRequest);

            tabToday.interstitialAd = new InterstitialAd(this);
            tabToday.interstitialAd.setAdUnitId(AdIds.getBannerAdId(getApplicationInfo()));
        } else {
            layoutBanner.setVisibility(LinearLayout.GONE);
            if (ad != null) {
                ad.destroy();
            }
            tabToday.interstitialAd = null;
        }
    }

    private void setupNavigation() {
        bottomNavigation.setOnNavigationItemSelectedListener(new NavigationItemListener(this));
    }

    private void setupActionBar() {
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.action_bar);
        View v = actionBar.getCustomView();

        monthSubtitle = v.findViewById(R.id.txt_month_subtitle);
    }

    final void initFragments() {
        fragmentManager = getSupportFragmentManager();

        tabToday = new TabTodayFragment();

        // Counts calls toward the feedback prompt: successive calls store 1, 2 and so on up to 16,
        // and from the next call on the stored 16 is above 15, so showFeedback is set and the
        // counter stops growing.
        int i = Setting.getPrefInt("counter_feedback");
        if (i > 15) {
            tabToday.showFeedback = true;
        } else {
            Setting.putInt("counter_feedback", i + 1);
        }

        // The tab writes its date into the action bar subtitle, so setupActionBar must have run
        // before this point or the field is null.
        tabToday.txtDate = monthSubtitle;
        // commit throws IllegalStateException once the activity state has been saved; the retry
        // uses commitAllowingStateLoss, whose change can be lost if the activity is later
        // restored, and logs the case.
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.main_container_1, tabToday, "tab_today");
            ft.commit();

        } catch (IllegalStateException e) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.main_container_1, tabToday, "tab_today");
            ft.commitAllowingStateLoss();

            AnalyticsHelper.logEvent("initFragments_error");
        }

        // Container 1 is main_container_1, where the today fragment was just placed.
        showContainer(1);

        setupNavigation();

        // Fetched only now: its answer may start the ads, which need tabToday.
        initRemoteConfig();

        // A notification can open this activity with a task id; 0 or a negative id means none.
        // onResume has run already, so the tab is asked to open the task once it is added and
        // laid out.
        int taskID = getIntent().getIntExtra("from_notif_go_task", 0);

        if (taskID > 0) {
            // Runs the queued replace at once, so the today fragment is attached before the
            // broadcast meant for it goes out.
            fragmentManager.executePendingTransactions();
            ReminderNotifications.broadcastActionExtra("local_notif_tabtoday", "local_go_to_task", "id_task", taskID);
        }
    }

    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setDeveloperModeEnabled(false);

        remoteConfig.setConfigSettings(configSettings.build());

        // Cache age in seconds for the fetch; developer mode is switched off just above, so values
        // up to an hour old are reused and 0 applies only if the settings still report developer
        // mode.
        long cache = 3600;
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cache = 0;
        }
        // The listener is bound to this activity, so the Tasks API drops it when the activity
        // stops; MainActivityLoadListener handles the finished fetch.
        remoteConfig.fetch(cache).addOnCompleteListener(this,
                new MainActivityLoadListener(this));
    }

    final void reloadApp() {
        ThemeHelper.restartActivity(this);
    }

    /**
     * Wrapping lets DrawableCompat tint the icon white on all API levels; a missing drawable
     * leaves the item's icon unchanged.
     */
    private void setMenuIcon(MenuItem item, int drawableRes) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), drawableRes, null);
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, Color.WHITE);

            item.setIcon(drawable);
        }
    }

    /**
     * Shows only the container whose number matches index (1 to 3) and records it as currentTab;
     * any other value hides all three. The options menu reads currentTab each time it is built or
     * an item is chosen.
     */
    final void showContainer(int index) {
        mainContainer1.setVisibility(index == 1 ? LinearLayout.VISIBLE : LinearLayout.GONE);
        mainContainer2.setVisibility(index == 2 ? LinearLayout.VISIBLE : LinearLayout.GONE);
        mainContainer3.setVisibility(index == 3 ? LinearLayout.VISIBLE : LinearLayout.GONE);

        currentTab = index;
    }

    final void applyRemoteConfig() {
        // Only a value equal to 1, ignoring case, starts the ads; any other value leaves the ad
        // state as it was.
        String value = remoteConfig.getString("ads_banner_android");

        // A value of ads_full_screen_android that is not a number throws and skips the rest of the
        // block: for example "abc" leaves Setting.promptInterval, config_tutorial_android and
        // config_payment_android unchanged, while the ads decision above has already been made.
        try {
            if (value != null && value.equalsIgnoreCase("1")) {
                initAds();
            }

            value = remoteConfig.getString("ads_full_screen_android");
            if (value != null && value.length() > 0) {
                Setting.promptInterval = Integer.parseInt(value);
            }

            value = remoteConfig.getString("config_tutorial_android");
            if (value == null) {
                value = "";
            }
            Setting.setString("config_tutorial_android", value);

            value = remoteConfig.getString("config_payment_android");

            // An empty payment setting falls back to subs, so the stored value is never empty.
            if (value == null || value.length() == 0) {
                value = "subs";
            }
            Setting.setString("config_payment_android", value);

        } catch (NumberFormatException ignored) {}
    }

    @Override
    public void onPurchasesLoaded(List<com.android.billingclient.api.Purchase> purchases) {
        PremiumHelper.processPurchases(purchases);

        int days = PremiumHelper.premiumDays;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean result;

        int action = event.getAction();

        // Only the first touch of a gesture is tested; each edge zone is a twentieth of the screen
        // width, for example 54 px on a 1080 px wide screen, so x below 54 or above 1026 counts.
        if (action == MotionEvent.ACTION_DOWN) {
            int w = AppHelper.getScreenWidth();
            int marg = w / 20;

            int h = AppHelper.getScreenHeight();
            // Swallow touches at the left and right edges of the bottom navigation bar
            if ((x < marg || x > w - marg) && y > h - bottomNavigation.getHeight()) {
                // Returning true without calling super consumes the touch, so no view receives it.
                result = true;
            } else {
                result = super.dispatchTouchEvent(event);
            }
        } else {
            result = super.dispatchTouchEvent(event);
        }

        return result;
    }

    /**
     * Billing errors are ignored here, as is the ready signal below; purchases are handled only in
     * onPurchasesLoaded.
     */
    @Override
    public void onError(int ret) {}

    @Override
    public void onBillingReady() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered with the process-wide LocalBroadcastManager for the action
        // local_notif_to_main, until onDestroy.
        localReceiver = new LocalNotifReceiver(this);
        LocalBroadcastManager.getInstance(AppController.getAppContext())
                .registerReceiver(localReceiver, new IntentFilter("local_notif_to_main"));

        AppHelper.setupActivity(this, R.layout.activity_main);
        StringResources.init(getBaseContext());

        setupActionBar();
        // Removes the action bar shadow; setupActionBar has already required the bar to exist.
        Objects.requireNonNull(getSupportActionBar()).setElevation(0);

        splashQuote = findViewById(R.id.label_splash_quote);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.inflateMenu(R.menu.bottom_navigation_main);

        ThemeHelper.refreshColors(this);
        bottomNavigation.setBackgroundColor(ThemeHelper.getColorRes(this, R.color.white));

        fragmentManager = getSupportFragmentManager();

        // The manager gets this activity as both context and listener, so purchase results arrive
        // in onPurchasesLoaded; the instance itself is not kept in a field.
        new BillingManager(this, this);

        // WhatsNew opens once per version string: the first run stores it, an empty stored value
        // counts as different, and later launches compare equal ignoring case and skip it.
        if (!Setting.getString("current_version", "")
                .equalsIgnoreCase("1.17")) {
            Setting.setString("current_version", "1.17");
            Intent intent = new Intent(this, WhatsNew.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Items are picked by position, so this depends on the item order in tab_today_menu: items
        // 0, 1 and 2 get the mic, calendar and add icons. Tab 2 keeps only item 2 visible, and tab
        // 3 or any other value builds no items.
        switch (currentTab) {
            case 0:
            case 1:
                getMenuInflater().inflate(R.menu.tab_today_menu, menu);

                setMenuIcon(menu.getItem(0), R.drawable.ic_mic);
                setMenuIcon(menu.getItem(2), R.drawable.icon_add);
                setMenuIcon(menu.getItem(1), R.drawable.ic_calendar_mode);

                break;
            case 2:
                getMenuInflater().inflate(R.menu.tab_today_menu, menu);

                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                setMenuIcon(menu.getItem(2), R.drawable.icon_add);

                break;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int taskID = intent.getIntExtra("from_notif_go_task", 0);

        // The id is only stored here; onResume, which follows onNewIntent when the activity is
        // reused, opens the task. If the today tab was not created yet, the id is dropped.
        if (taskID > 0 && tabToday != null) {
            tabToday.pendingTaskId = taskID;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tab 1 dispatches by item id; tab 2 treats every item as adding a project, and any other
        // tab handles nothing here.
        switch (currentTab) {
            case 1:
                if (item.getItemId() == R.id.action_calendar_mode) {
                    tabToday.calendarLayout.expand();
                    // calendar_view stores 0 after expand and 1 after shrink.
                    Setting.setInt("calendar_view", 0);
                    tabToday.layoutTouchOver.expandToContent();

                } else if (item.getItemId() == R.id.action_week_mode) {
                    tabToday.calendarLayout.shrink();
                    Setting.setInt("calendar_view", 1);
                    tabToday.layoutTouchOver.expandToContent();

                } else if (item.getItemId() == R.id.action_search) {
                    tabToday.showSearchPanel();

                } else if (item.getItemId() == R.id.action_add) {
                    tabToday.openTaskEditor(0);

                } else if (item.getItemId() == R.id.action_voice_input) {
                    // Voice input starts at once only when RECORD_AUDIO is granted; otherwise the
                    // request uses code 400, which onRequestPermissionsResult matches.
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            "android.permission.RECORD_AUDIO");
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        tabToday.startVoiceInput();
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                400);
                    }
                }

                break;
            case 2:
                tabLists.addProject();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 400) {
            // The else branch runs when the permission is granted and also when the result arrays
            // are empty, as happens when the request is cancelled; voice input itself is not
            // started from here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                AppHelper.showLongToast("\u0414\u043b\u044f \u0433\u043e\u043b\u043e\u0441\u043e\u0432\u043e\u0433\u043e \u0432\u0432\u043e\u0434\u0430 \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u0440\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u044c \u0437\u0430\u043f\u0438\u0441\u044c \u0430\u0443\u0434\u0438\u043e.");
            } else {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_url", "http://privacy.example/polit_confid/voice_input.html");
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Before the today tab exists, a ReloadAdsRunnable is posted 30 ms later on this thread's
        // looper; afterwards a task id left by onNewIntent is opened once and reset to 0 so the
        // next resume does not open it again.
        if (tabToday == null) {
            new Handler().postDelayed(new ReloadAdsRunnable(this), 30);
        } else if (tabToday.pendingTaskId > 0) {
            Task task = TaskRepository.getTask(tabToday.pendingTaskId);
            tabToday.selectTask(task);
            tabToday.pendingTaskId = 0;
        }
    }

    /**
     * A finished activity must not answer local_notif_to_main any more, or it restarts itself again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(AppController.getAppContext()).unregisterReceiver(localReceiver);
    }

    /**
     * This method only ever writes 1 to mode_calendar, and only when calendarLayout.isExpand() is
     * true.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (tabToday != null && tabToday.calendarLayout.isExpand()) {
            Setting.setInt("mode_calendar", 1);
        }
    }
}
