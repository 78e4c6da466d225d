package com.norremex.maker.views;

import com.google.android.gms.tasks.OnCompleteListener;
import com.norremex.maker.data.Task;

class MainActivityLoadListener implements OnCompleteListener<Void> {

    final MainActivity activity;

    MainActivityLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.e()) {
            this.activity.applyRemoteConfig();
            this.activity.remoteConfig.a();
        }
    }
}
