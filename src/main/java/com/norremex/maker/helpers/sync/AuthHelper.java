package com.norremex.maker.helpers.sync;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.s;

public class AuthHelper {

    public AuthHelper() {
    }

    /** получить id пользователя **/
    public static String getUserId() {
        // Returns "" rather than null when mAuth.a() gives null, so callers need no null check in
        // that case.
        String id = "";
        s fbuser;
        FirebaseAuth mAuth;
        mAuth = FirebaseAuth.getInstance();
        fbuser = mAuth.a();
        if (fbuser != null) id = fbuser.H();
        return id;
    }

    /** получить данные текущего пользователя
     */
    public static s getCurrentUser() {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        s user = mAuth.a();
        return user;
    }
}
