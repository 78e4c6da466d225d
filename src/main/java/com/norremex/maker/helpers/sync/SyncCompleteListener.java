/*
 * When a Void task succeeds it starts a push-token sync; failed tasks are ignored.
 */
package com.norremex.maker.helpers.sync;

import com.norremex.maker.helpers.firebase.PushTokenHelper;

final class SyncCompleteListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    SyncCompleteListener() {
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        if (task.isSuccessful()) {
            PushTokenHelper.syncPushToken();
        }
    }
}
