package com.norremex.maker.views.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.l;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.firebase.ui.auth.f;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.s;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.ThemeHelper;
import com.norremex.maker.helpers.firebase.PushTokenHelper;
import com.norremex.maker.helpers.sync.SyncManager;
import com.norremex.maker.helpers.sync.SyncRequests;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class JoinEnevoActivity extends l  {
    Button btnJoinEnevo;
    TextView txtName;
    TextView txtToken;
    Button btnSignOut;
    LinearLayout layoutAlreadyJoined;
    LinearLayout layoutJoin;

    /**
     * Shows the joined layout and fills txtName from the current user. With no current user, only
     * the join layout is shown.
     */
    final void updateAuthState() {
        s curUser = FirebaseAuth.getInstance().a();
        if (curUser != null) {
            layoutAlreadyJoined.setVisibility(View.VISIBLE);
            layoutJoin.setVisibility(View.GONE);
            txtName.setText(curUser.B());
        } else {
            layoutAlreadyJoined.setVisibility(View.GONE);
            layoutJoin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles request 100. On RESULT_OK the layouts are refreshed and the screen closes.
     */
    private void handleSignInResult(int resultCode, Intent intent) {
        com.firebase.ui.auth.l response = com.firebase.ui.auth.l.a(intent);
        if (resultCode == RESULT_OK) {
            updateAuthState();
            if (FirebaseAuth.getInstance().a().E().toString() == null) {
                SyncManager.sendUserUpdate();
            } else {
                PushTokenHelper.syncPushToken();
            }
            finish();
            return;
        }
        // A null response shows the app_name string. Among error codes, only 1 gets a message;
        // other codes show nothing.
        if (response == null) {
            showSnackbar(R.string.app_name);
            return;
        }

        // 1: no network
        if (response.q().a() == 1) {
            showSnackbar(R.string.no_internet);
            return;
        }
    }

    private void showSnackbar(int errorMessageRes) {
        Snackbar.make(btnJoinEnevo, errorMessageRes, Snackbar.LENGTH_LONG).f();
    }

    /**
     * Builds a list that holds exactly one provider.
     */
    private List<f.b_2> buildProviders() {
        List<f.b_2> selectedProviders = new ArrayList<>();
        f.b_2.b_3 googleProvider = new f.b_2.b_3();
        googleProvider.b(true);
        googleProvider.a(true);
        f.b_2 googleBuild = googleProvider.a();
        selectedProviders.add(googleBuild);
        return selectedProviders;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, used by pressJoinEnevo, is handled; others are ignored.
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
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_join_enevo);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the layouts follow sign-in changes made while the screen was
        // hidden.
        updateAuthState();
    }

    /**
     * The device deactivation is sent first. AuthRefreshListener refreshes the layouts once the
     * returned task finishes.
     */
    public void onViewClicked() {
        SyncRequests.sendDeactivateDevice();
        f.d().b(this)
                .a(new AuthRefreshListener(this));
    }

    public void pressFullSync() {
        // The timestamp is zeroed before the full sync request is sent.
        Setting.setLong("last_sync_timestamp", 0L);
        SyncRequests.sendFullSync();
    }

    public void pressJoinEnevo() {
        // The result arrives in onActivityResult under 100, which must match the case there.
        startActivityForResult(
                f.d()
                        .a()
                        .b(f.c())
                        .a(R.mipmap.ic_launcher)
                        .a(buildProviders())
                        .a("https://firebase.google.com/terms/", "https://www.google.com/policies/privacy/")
                        .a(true, true)
                        .a(),
                100);
    }
}
