// Stand-in for the FirebaseUI sign-in screen: started by AuthUI's sign-in intent (action
// "com.google.firebase.auth.LOCAL_SIGN_IN"), it signs in the local user and finishes with RESULT_OK.
// No Google service is reached.
package com.google.firebase.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LocalSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth.getInstance().signInLocalUser();
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
