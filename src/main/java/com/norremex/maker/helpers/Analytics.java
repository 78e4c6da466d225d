/*
 * Both event-tracking methods have empty bodies, so calls to them record nothing.
 */
package com.norremex.maker.helpers;

public class Analytics {
    public static void trackEvent(String id, String event) {
    }

    public static void trackEventWithParam(String id, String event, String param) {
    }
}
