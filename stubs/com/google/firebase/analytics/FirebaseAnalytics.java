// Stand-in for Firebase Analytics: the app only declares a field of this type; nothing is recorded.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
    private FirebaseAnalytics() {
    }
}
