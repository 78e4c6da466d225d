/*
 * Shows the premium purchase screen: trial status, the price on the activate button, and an
 * optional bonus button. onCreate fills the screen and then creates the BillingManager with this
 * activity as listener. Its callbacks query the product chosen by Setting.isInAppPayment, put the
 * price on the button, process loaded purchases, or reveal a problem panel on error.
 * PremiumHelper.premiumDays is the shared state that decides how the screen looks, with 2 or more
 * shown as activated. After purchases are processed, local broadcasts tell the widget, settings
 * and main screens to refresh.
 */
package com.norremex.maker.views;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.billing.BillingManager;
import com.norremex.maker.helpers.billing.PremiumHelper;
import com.norremex.maker.helpers.billing.SetupListener;
import com.norremex.maker.helpers.firebase.AnalyticsHelper;
import com.norremex.maker.notification.ReminderNotifications;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActivationActivity extends AppCompatActivity implements
        SetupListener,
        BillingManager.BillingListener,
        SkuDetailsResponseListener
{

    private BillingManager billingManager;
    Button btnActivate;

    TextView txtTextActivation2;

    TextView txtPremiumFeature;

    TextView txtStatus;
    LinearLayout layoutProblem;
    LinearLayout layoutActivation;

    Button btnActivateBonus;

    ScrollView scrollFeatures;

    FirebaseRemoteConfig remoteConfig;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        // initScreen reads the view fields, so they must be bound by this point.
        AppHelper.setupActivity(this, R.layout.activation_activity);

        this.initScreen();

        billingManager = new BillingManager(this, this);

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // The bonus button appears only when remote config key bonus_and is "1", the bonus_used
        // setting is 0, the trial has ended and there are no premium days.
        if (remoteConfig.getString("bonus_and").equalsIgnoreCase("1")
                && Setting.getPrefInt("bonus_used") == 0
                && PremiumHelper.trialDaysLeft() <= 0
                && PremiumHelper.premiumDays == 0) {
            btnActivateBonus.setText(StringResources.getString(R.string.bonus_btn));
            // Fixes the activation panel at 220 pixels high with layout weight 0.2 while the bonus
            // button is shown.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    220,
                    (float) 0.2
            );
            layoutActivation.setLayoutParams(param);
            btnActivateBonus.setVisibility(View.VISIBLE);
        }
    }

    // SHOW COUNTDOWN BEFORE TRIAL VERSION IS FINISHED
    private void updateTrialStatus() {
        // Runs only while premiumDays is below 2. Days 1 to 4 use R.string.dnya and other counts
        // R.string.dnei. For example, 3 gives you_have_trial + " 3 " + dnya and 7 gives
        // you_have_trial + " 7 " + dnei. Zero or fewer days shows the finished text.
        int daysLeft = PremiumHelper.trialDaysLeft();
        if (PremiumHelper.premiumDays < 2) {
            if (daysLeft <= 0) {
                this.txtStatus.setText(StringResources.getString(R.string.trial_is_finished));
            } else {
                String strDays = " " + StringResources.getString(R.string.dnei);
                if (daysLeft == 1 || daysLeft == 2 || daysLeft == 3 || daysLeft == 4) {
                    strDays = " " + StringResources.getString(R.string.dnya);
                }
                this.txtStatus.setText(
                        StringResources.getString(R.string.you_have_trial)
                                .concat(" " + daysLeft)
                                .concat(strDays)
                );
            }
        }
    }

    // INIT BUTTONS TEXT
    private void updatePremiumButtons() {
        // Below 2 premium days only the description is set. Otherwise the button says premium is
        // active and the problem panel is hidden.
        if (PremiumHelper.premiumDays < 2) {
            this.txtTextActivation2.setText(StringResources.getString(R.string.text_activation_2));
        } else {
            btnActivate.setText(StringResources.getString(R.string.premium_is_activated));
            txtTextActivation2.setText(StringResources.getString(R.string.text_activation_2));
            layoutProblem.setVisibility(View.GONE);
        }
    }

    /**
     * price must not be null. An empty price leaves a single line of uppercased activate text, and
     * a price adds a second line.
     */
    private void setActivateButtonText(String price) {
        String title = StringResources.getString(R.string.activate);
        if (price.length() > 0) {
            title += "\n" + price;
        }
        btnActivate.setText(title.toUpperCase());
    }

    private void initScreen() {
        // SCREEN TITLES
        txtPremiumFeature.setText(Html.fromHtml(getString(R.string.premium_features)));
        setTitle(R.string.more_productive);
        // No price is known until the SKU details arrive.
        setActivateButtonText("");
        // Throws if the layout provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        updateTrialStatus();
        updatePremiumButtons();
    }

    @Override
    public void onSkuDetailsResponse(int result, List<SkuDetails> list) {
        // Uses only the first SKU's price and does not check the result code. list must not be
        // null. The price is shown while premiumDays is at most 2.
        if (list.size() > 0) {
            // IF WE HAVE NO ACTIVE PREMIUM, THEN DISPLAY PRICE
            if (PremiumHelper.premiumDays <= 2) {
                setActivateButtonText(list.get(0).getPrice());
            }
        }
    }

    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {
        // Views and other screens are refreshed only when processPurchases returns true.
        if (PremiumHelper.processPurchases(purchases, true, this)) {
            // UPDATE BUTTONS TITLES
            this.updatePremiumButtons();
            // UPDATE WIDGETS COMPLETELY
            ReminderNotifications.broadcastAction(
                    "local_notif_tabtoday",
                    "local_update_widget"
            );
            // UPDATE SETTINGS FRAGMENT
            ReminderNotifications.broadcastAction(
                    "local_notif_settings_frag",
                    "local_update_settings_activation"
            );
            // REMOVE ADS IN MAIN SCREEN
            ReminderNotifications.broadcastAction(
                    "local_notif_to_main",
                    "local_remove_ads"
            );
        }
    }

    @Override
    public void onError(int error) {
        // Replaces the feature text with the problem panel, fading it from transparent to opaque
        // over 600 ms.
        this.txtPremiumFeature.setVisibility(View.GONE);
        this.layoutProblem.setVisibility(View.VISIBLE);
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(layoutProblem, View.ALPHA, 0f, 1f);
        fadeAnim.setDuration(600);
        fadeAnim.start();
    }

    @Override
    public void onBillingReady() {
        List<String> skuList = new ArrayList<>();
        String skuMethod;
        // The product id and type chosen here must match the pair onClickActivateYear launches, or
        // the shown price would belong to a different product.
        if (Setting.isInAppPayment()) {
            skuList.add("inapp.premium.forever");
            skuMethod = "inapp";
        } else {
            skuList.add("subs.premium.year");
            skuMethod = "subs";
        }
        billingManager.querySkuDetails(skuMethod, skuList, this);
    }

    public void onClickActivateYear(View view) {
        String analyticAction;
        if (Setting.isInAppPayment()) {
            billingManager.launchBillingFlow("inapp.premium.forever", "inapp");
            analyticAction = "click_activate_inapp";
        } else {
            billingManager.launchBillingFlow("subs.premium.year", "subs");
            analyticAction = "click_activate_subs";
        }
        // Records which payment mode was clicked through AnalyticsHelper.syncTasksWithToken.
        AnalyticsHelper.syncTasksWithToken(analyticAction);
    }

    public void onClickBonus(View view) {
        // One listener instance handles both dialog buttons.
        ActivationDialogListener listener = new ActivationDialogListener(this);
        new AlertDialog.Builder(this)
                .setMessage(R.string.write_bonus)
                .setPositiveButton(StringResources.getString(R.string.ocenit), listener)
                .setNegativeButton(StringResources.getString(R.string.cancel), listener)
                .show();
    }

    public void onClickWriteProblem(View view) {
        // The second argument is the activation text plus the payment mode as "true" or "false".
        AppHelper.sendFeedbackEmail(
                this,
                StringResources.getString(R.string.activation) + " " + Setting.isInAppPayment()
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow enabled in initScreen closes this screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
