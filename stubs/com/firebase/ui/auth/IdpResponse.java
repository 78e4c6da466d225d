// Stand-in for FirebaseUI Auth's IdpResponse: any result intent of the local sign-in screen is a
// response without error; no intent (the screen was left) gives null.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private IdpResponse() {
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null) {
            return null;
        }
        return new IdpResponse();
    }

    public FirebaseUiException getError() {
        return null;
    }
}
