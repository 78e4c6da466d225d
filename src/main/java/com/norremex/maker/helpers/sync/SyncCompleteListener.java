package com.norremex.maker.helpers.sync;

import com.norremex.maker.helpers.firebase.PushTokenHelper;

final class SyncCompleteListener implements b.b.b.a.g.c_2<Void> {
    SyncCompleteListener() {
    }

    @Override
    public void a(b.b.b.a.g.h<Void> task) {
        if (task.e()) {
            PushTokenHelper.syncPushToken();
        }
    }
}
