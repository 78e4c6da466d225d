// Stand-in for Firebase Auth: signs in one local user on this device; no Google service is reached.
// The sign-in lasts for the running process only.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    // The one local account; its profile (photo URL) is kept across sign-out and sign-in.
    private final FirebaseUser localUser =
            new FirebaseUser("local-user", "Local User", "local-user@localhost");
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Called by LocalSignInActivity, the stand-in sign-in screen. */
    void signInLocalUser() {
        currentUser = localUser;
    }
}
