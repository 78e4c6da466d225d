// Stand-in for Firebase Auth's FirebaseUser: a local user whose ID token is "local-token-<uid>";
// no Google service is reached.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;
    private Uri photoUrl;

    FirebaseUser(String uid, String displayName, String email) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("local-token-" + uid));
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // Only the photo is applied, and a request that set none clears it; Firebase leaves fields
        // that were not set unchanged.
        photoUrl = request.photoUri;
        return Tasks.forResult(null);
    }
}
