package com.norremex.maker.helpers.firebase;

import b.a.c.s;

import org.json.JSONObject;

/**
 * Response handler for JobIntentNotificationService requests; responses are ignored.
 */
class JobIntentSuccessListener implements s.b_2<JSONObject> {
  final JobIntentNotificationService service;

  JobIntentSuccessListener(JobIntentNotificationService notificationService) {
    service = notificationService;
  }

  @Override public void a(JSONObject response) {
  }
}
