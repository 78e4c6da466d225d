/*
 * When the task succeeds, has the main activity apply remote config and then activates the fetched
 * values on its remoteConfig. A failed task does nothing.
 */
package com.norremex.maker.views;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class MainActivityLoadListener implements OnCompleteListener<Void> {

    final MainActivity activity;

    MainActivityLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            this.activity.applyRemoteConfig();
            this.activity.remoteConfig.activateFetched();
        }
    }
}
