/*
 * Exercises premium through the UI: start() opens MainActivity on its Settings tab with the remote
 * map applied as remote config defaults, and openActivation opens the activation screen from it.
 * Tests then feed that screen a purchase straight into its BillingManager, post a promo code to a
 * local SyncServer, or set a remote flag. The results are read from PremiumHelper's static fields,
 * from Setting and from view visibility. @Before resets stored state through SettingsTabTest, and
 * main is set by start() and reused afterwards, so start() or openActivation must run before
 * enterCode touches main.
 */
package com.norremex.maker.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.fragments.TabTodayFragment;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.billing.BillingManager;
import com.norremex.maker.helpers.billing.PremiumHelper;
import com.norremex.maker.views.ActivationActivity;
import com.norremex.maker.views.AddTaskActivity;
import com.norremex.maker.views.MainActivity;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import server.SyncServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Premium: the trial, the activation screen, a purchase, the promo code and the ads. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PremiumTest {
    /**
     * Remote config values a test fills in before start() applies them as defaults.
     */
    private final Map<String, Object> remote = new HashMap<>();
    private SyncServer server;
    /**
     * The started app. openActivation only starts a new one while this is null, so a second call
     * reuses the same MainActivity.
     */
    private MainActivity main;

    @Before
    public void freshState() {
        new SettingsTabTest().freshState();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** The app's start as the launcher does it, with the remote config's values, on its Settings tab. */
    private MainActivity start() {
        FirebaseRemoteConfig.getInstance().setDefaults(remote);
        return main = SettingsTabTest.openSettingsTab();
    }

    /** From the app's start (or the started app): the Settings tab, then the activation button. */
    private ActivationActivity openActivation() {
        SettingsTabTest.click((main == null ? start() : main).findViewById(R.id.btn_activate_full));
        // follow picks up the ActivationActivity that main started after the click.
        return SettingsTabTest.follow(main, ActivationActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What Play would hand to the screen's billing listener after a paid purchase: made here, in the test alone. */
    private static void deliverPurchase(ActivationActivity activation, String sku) throws JSONException {
        // The screen's private billingManager field is read by reflection so the purchase enters
        // through its listener.
        BillingManager billing = ReflectionHelpers.getField(activation, "billingManager");
        // Response code 0 is passed with a purchase whose JSON holds the SKU and the token
        // "token-<sku>", which the token check in purchaseSkuGivesItsPremiumDays reads back.
        billing.onPurchasesUpdated(0, Collections.singletonList(new Purchase(
                "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}", "signature")));
        AppTestSupport.settle();
    }

    /** Long press on the activation button, the code typed into the dialog, OK; the promo request goes to the local licence server. */
    private void enterCode(String code) throws IOException {
        // A fresh server on a free port is started, and its base URL is stored as server_url so
        // the promo request reaches it. @After stops it.
        server = new SyncServer();
        server.start(0);
        Setting.setString("server_url", server.getBaseUrl());
        main.findViewById(R.id.btn_activate_full).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(code);
        SettingsTabTest.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The looper is settled up to ten times until the server records a request, then once more
        // so the app handles the reply.
        for (int i = 0; i < 10 && server.received().isEmpty(); i++) AppTestSupport.settle();
        AppTestSupport.settle();
    }

    @Test
    public void activationScreenShowsTheTrialAndThePriceAndAPurchaseEndsUnpaid() {
        ActivationActivity activation = openActivation();
        assertEquals("Пробный период: осталось 10 дней", text(activation, R.id.txt_status));
        assertEquals("АКТИВИРОВАТЬ\n$17.99", text(activation, R.id.btn_activate)); // the stand-in's price of subs.premium.year

        // Pressing activate with no purchase delivered shows the problem layout and hides the
        // feature list, with premiumDays at 1.
        SettingsTabTest.click(activation.findViewById(R.id.btn_activate));
        assertEquals(View.VISIBLE, activation.findViewById(R.id.layout_problem).getVisibility());
        assertEquals(View.GONE, activation.findViewById(R.id.txt_premium_features).getVisibility());
        assertEquals(1, PremiumHelper.premiumDays);

        SettingsTabTest.click(activation.findViewById(R.id.btn_write_developer_problem));
        // The mail intent arrives wrapped as the EXTRA_INTENT of the started chooser.
        Intent mail = shadowOf(activation).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(". Активация false"));
    }

    @Test
    public void purchaseSkuGivesItsPremiumDays() throws JSONException {
        // The "inapp" payment flag switches the shown price to the lifetime product.
        remote.put("config_payment_android", "inapp");
        ActivationActivity activation = openActivation();
        assertEquals("АКТИВИРОВАТЬ\n$21.99", text(activation, R.id.btn_activate)); // inapp.premium.forever
        // An unknown SKU leaves premiumDays at 1. The yearly subscription then gives 365 and
        // stores its token under "<sku>_p_t", and the lifetime product gives 999.
        deliverPurchase(activation, "other.sku");
        assertEquals(1, PremiumHelper.premiumDays);
        deliverPurchase(activation, "subs.premium.year");
        assertEquals(365, PremiumHelper.premiumDays);
        assertEquals("Премиум активирован", ShadowToast.getTextOfLatestToast());
        assertEquals("Премиум активирован", text(activation, R.id.btn_activate));
        assertEquals("token-subs.premium.year", Setting.getStoredValue("subs.premium.year_p_t"));
        deliverPurchase(activation, "inapp.premium.forever");
        assertEquals(999, PremiumHelper.premiumDays);
    }

    @Test
    public void trialCountsTenDaysFromTheFirstStart() {
        // Each first_date lies N days back and one minute more, so the day count is past the
        // boundary. With a ten-day trial, 0 gives 10 left, 5 gives 5, 6 gives 4, 9 gives 1, and 12
        // has ended.
        String[] expected = {"осталось 10 дней", "осталось 5 дней", "осталось 4 дня", "осталось 1 дня", "закончился"};
        int[] daysAgo = {0, 5, 6, 9, 12};
        // With @LazyApplication on, this call loads the application before Setting is written.
        RuntimeEnvironment.getApplication();
        for (int i = 0; i < daysAgo.length; i++) {
            Setting.setLong("first_date", DateUtils.addDaysToDate(new Date(), -daysAgo[i]).getTime() - 60000);
            ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
            assertTrue(text(activation, R.id.txt_status).endsWith(expected[i]));
        }
    }

    @Test
    public void promoCodeIsPostedAndRefused() throws IOException {
        openActivation();
        enterCode("SPRING");
        // Exactly one request must reach the server: the promo path with the code as JSON.
        assertEquals(Collections.singletonList("/maker_server/promo.php {\"code\":\"SPRING\"}"), server.received());
        assertFalse(Setting.getBoolean("cht"));
        assertEquals(0, PremiumHelper.premiumDays);
    }

    @Test
    public void bonusRestartsTheEndedTrialOnlyWhenTheRemoteFlagSaysSo() throws IOException {
        openActivation();
        // The "notrial" code ends the trial, as the next screen's status shows.
        enterCode("notrial");
        ActivationActivity activation = openActivation();
        assertEquals("Пробный период закончился", text(activation, R.id.txt_status));
        assertEquals(View.GONE, activation.findViewById(R.id.btn_activate_bonus).getVisibility());

        // The bonus flag is set straight on remote config, because start() is not called again.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("bonus_and", "1"));
        activation = openActivation();
        assertEquals(View.VISIBLE, activation.findViewById(R.id.btn_activate_bonus).getVisibility());
        SettingsTabTest.click(activation.findViewById(R.id.btn_activate_bonus));
        SettingsTabTest.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the bonus finishes main and restarts MainActivity, opens the store page,
        // records bonus_used, and gives back the full ten trial days.
        assertTrue(main.isFinishing()); // the app reloads
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("market://details?id=com.norremex.maker", shadowOf(activation).getNextStartedActivity().getDataString());
        assertEquals(1, Setting.getPrefInt("bonus_used"));
        assertEquals(10, PremiumHelper.trialDaysLeft());
    }

    @Test
    public void adsLoadOnlyWhilePremiumDaysIsZeroAndGoAfterAPurchase() throws JSONException {
        remote.put("ads_banner_android", "1");
        remote.put("ads_full_screen_android", "1");
        // The first start keeps the premiumDays left by freshState, which is not zero, so no
        // banner is shown and no interstitial is made despite both ad flags being on.
        assertEquals(View.GONE, start().findViewById(R.id.banner_container).getVisibility());
        assertNull(todayTab(main).interstitialAd);

        PremiumHelper.premiumDays = 0; // the free state; the app's own start never gives it (isAvailable() is always true)
        start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner_container).getVisibility());
        SettingsTabTest.click(main.findViewById(R.id.bottom_navigation).findViewById(R.id.tab_today));
        shadowOf(main).clickMenuItem(R.id.action_add);
        AppTestSupport.settle();
        // With premiumDays at 0, opening the editor from the Today tab leaves a loaded
        // interstitial.
        assertTrue(todayTab(main).interstitialAd.isLoaded());

        // In the editor, reminders are premium: the toast, then the activation screen a second later.
        AddTaskActivity editor = SettingsTabTest.follow(main, AddTaskActivity.class);
        SettingsTabTest.click(editor.findViewById(R.id.layout_btn_reminders));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(editor.getString(R.string.reminders) + " "));
        // The activation screen is launched one second after the toast, so the main looper is
        // advanced by that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent launch = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, launch.getFlags());
        // The purchase goes to the activation screen built from that launch intent. main must then
        // hide its banner and drop the interstitial.
        deliverPurchase(Robolectric.buildActivity(ActivationActivity.class, launch).setup().get(), "inapp.premium.forever");
        assertEquals(View.GONE, main.findViewById(R.id.banner_container).getVisibility());
        assertNull(todayTab(main).interstitialAd);
    }

    private static TabTodayFragment todayTab(MainActivity activity) {
        // The Today tab fragment is looked up by its "tab_today" tag in the support fragment
        // manager.
        return (TabTodayFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_today");
    }
}
