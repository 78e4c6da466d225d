/*
 * Observes the whole process's lifecycle and, when the app leaves the foreground, sends a full
 * sync if there are unsent changes; coming back to the foreground does nothing.
 */
package com.norremex.maker;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norremex.maker.helpers.sync.SyncManager;
import com.norremex.maker.helpers.sync.SyncRequests;

class AppLifecycleListener implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        if (SyncManager.hasPendingChanges()) {
            SyncRequests.sendFullSync();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
    }
}
