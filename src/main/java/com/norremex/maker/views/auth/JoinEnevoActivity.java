/*
 * Lets the user sign in with email through FirebaseUI, and shows either the join layout or the
 * signed-in layout with the user's name. Its widget fields and click handlers are wired by
 * JoinEnevoActivity_ViewBinding through ButterKnife.bind. The join button starts the sign-in flow
 * with request code 100, and its result returns through onActivityResult to handleSignInResult.
 * updateAuthState reads the current Firebase user and runs on resume, after a successful sign-in
 * and after sign-out completes.
 */
package com.norremex.maker.views.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.ThemeHelper;
import com.norremex.maker.helpers.firebase.PushTokenHelper;
import com.norremex.maker.helpers.sync.SyncManager;
import com.norremex.maker.helpers.sync.SyncRequests;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class JoinEnevoActivity extends AppCompatActivity  {
    Button btnJoinEnevo;
    TextView txtName;
    TextView txtToken;
    Button btnSignOut;
    LinearLayout layoutAlreadyJoined;
    LinearLayout layoutJoin;

    /**
     * Exactly one of the two layouts is visible afterwards. txtName is written only while someone
     * is signed in, so after sign-out it keeps the old name, but its layout is hidden.
     */
    final void updateAuthState() {
        FirebaseUser curUser = FirebaseAuth.getInstance().getCurrentUser();
        if (curUser != null) {
            layoutAlreadyJoined.setVisibility(View.VISIBLE);
            layoutJoin.setVisibility(View.GONE);
            txtName.setText(curUser.getDisplayName());
        } else {
            layoutAlreadyJoined.setVisibility(View.GONE);
            layoutJoin.setVisibility(View.VISIBLE);
        }
    }

    private void handleSignInResult(int resultCode, Intent intent) {
        // A null response means the flow came back without any result data.
        com.firebase.ui.auth.IdpResponse response = com.firebase.ui.auth.IdpResponse.fromResultIntent(intent);
        // On success the layouts are refreshed first. A user update is sent when the account has
        // no photo URL, otherwise the push token is synced, and then the screen closes.
        if (resultCode == RESULT_OK) {
            updateAuthState();
            if (FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl() == null) {
                SyncManager.sendUserUpdate();
            } else {
                PushTokenHelper.syncPushToken();
            }
            finish();
            return;
        }
        // A missing response shows the app name as the message, a network error shows no_internet,
        // and any other failure returns without a message.
        if (response == null) {
            showSnackbar(R.string.app_name);
            return;
        }

        // 1: no network
        if (response.getError().getErrorCode() == 1) {
            showSnackbar(R.string.no_internet);
            return;
        }
    }

    /**
     * The snackbar is anchored to the join button, which is set once binding has run.
     */
    private void showSnackbar(int errorMessageRes) {
        Snackbar.make(btnJoinEnevo, errorMessageRes, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Email is the only provider. New accounts may sign up and must give a name, which
     * updateAuthState later displays.
     */
    private List<AuthUI.IdpConfig> buildProviders() {
        List<AuthUI.IdpConfig> selectedProviders = new ArrayList<>();
        AuthUI.IdpConfig.EmailBuilder emailProvider = new AuthUI.IdpConfig.EmailBuilder();
        emailProvider.setAllowNewAccounts(true);
        emailProvider.setRequireName(true);
        selectedProviders.add(emailProvider.build());
        return selectedProviders;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, the one pressJoinEnevo uses, is handled; other codes are ignored.
        switch (requestCode) {
            case 100: {
                handleSignInResult(resultCode, data);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views use it. bind must
        // follow setContentView because the binding looks up views by id and throws when one is
        // missing.
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_join_enevo);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the user here shows sign-ins or sign-outs that happened while the screen was
        // paused.
        updateAuthState();
    }

    /**
     * Sign-out handler: the device deactivation request is sent before signOut is called. The
     * listener then refreshes the layouts when sign-out completes.
     */
    public void onViewClicked() {
        SyncRequests.sendDeactivateDevice();
        AuthUI.getInstance().signOut(this)
                .addOnCompleteListener(new AuthRefreshListener(this));
    }

    public void pressFullSync() {
        // The stored last sync time is reset to 0 before the full sync request is sent.
        Setting.setLong("last_sync_timestamp", 0L);
        SyncRequests.sendFullSync();
    }

    public void pressJoinEnevo() {
        // Opens FirebaseUI with the default theme, the launcher logo, the email provider, terms
        // and privacy links, and Smart Lock for credentials and hints. The code 100 must match
        // onActivityResult.
        startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setTheme(AuthUI.getDefaultTheme())
                        .setLogo(R.mipmap.ic_launcher)
                        .setAvailableProviders(buildProviders())
                        .setTosAndPrivacyPolicyUrls("https://firebase.google.com/terms/", "https://www.google.com/policies/privacy/")
                        .setIsSmartLockEnabled(true, true)
                        .build(),
                100);
    }
}
