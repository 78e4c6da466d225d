// Stand-in for Firebase Auth's UserProfileChangeRequest: carries the new photo URI to the local user.
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {
    final Uri photoUri;

    UserProfileChangeRequest(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public static class Builder {
        private Uri photoUri;

        public Builder setPhotoUri(Uri photoUri) {
            this.photoUri = photoUri;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(photoUri);
        }
    }
}
