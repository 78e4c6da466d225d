/*
 * Dispatches lifecycle events to AppLifecycleListener without reflection: ON_START calls
 * onMoveToForeground, ON_STOP calls onMoveToBackground, and every other event is ignored.
 */
package com.norremex.maker;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class AppLifecycleListener_LifecycleAdapter implements GeneratedAdapter {
    final AppLifecycleListener receiver;

    AppLifecycleListener_LifecycleAdapter(AppLifecycleListener receiver) {
        this.receiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no ON_ANY handlers, so the any-event pass has nothing to call.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is supplied, the handler runs only if the logger approves it, which
            // keeps one method from running twice for the same event.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.receiver.onMoveToForeground();
            }

            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                this.receiver.onMoveToBackground();
            }

            return;
        }
    }
}
