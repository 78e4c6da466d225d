/*
 * Volley success callback bound to a JobIntentNotificationService; it keeps the service reference,
 * and its onResponse body is empty.
 */
package com.norremex.maker.helpers.firebase;

import com.android.volley.Response;

import org.json.JSONObject;

class JobIntentSuccessListener implements Response.Listener<JSONObject> {
  final JobIntentNotificationService service;

  JobIntentSuccessListener(JobIntentNotificationService notificationService) {
    service = notificationService;
  }

  @Override public void onResponse(JSONObject response) {
  }
}
