/*
 * Static entry points for analytics setup, event logging and task sync, sharing one private
 * FirebaseAnalytics field; every method body is empty, so any call here has no effect.
 */
package com.norremex.maker.helpers.firebase;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
  private static FirebaseAnalytics analytics;

  public static void initAnalytics(Context ctx) {
  }

  public static void logEvent(String msg) {
  }

  public static void prepareSync() {
  }

  public static void syncTasks() {
  }

  public static void syncTasksWithToken(String idToken) {
  }

  public static void resetState() {
  }

  public static void clearCache() {
  }
}
