package com.norremex.maker.helpers.sync;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class AuthHelper {

    public AuthHelper() {
    }

    /** получить id пользователя **/
    public static String getUserId() {
        // Returns "" rather than null when mAuth.getCurrentUser() gives null, so callers need no null check in
        // that case.
        String id = "";
        FirebaseUser fbuser;
        FirebaseAuth mAuth;
        mAuth = FirebaseAuth.getInstance();
        fbuser = mAuth.getCurrentUser();
        if (fbuser != null) id = fbuser.getUid();
        return id;
    }

    /** получить данные текущего пользователя
     */
    public static FirebaseUser getCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }
}
