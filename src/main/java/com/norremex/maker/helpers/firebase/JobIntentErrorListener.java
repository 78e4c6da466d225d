/*
 * Volley error callback bound to a JobIntentNotificationService; it keeps the service reference,
 * and its onErrorResponse body is empty.
 */
package com.norremex.maker.helpers.firebase;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class JobIntentErrorListener implements Response.ErrorListener {
  final JobIntentNotificationService service;

  JobIntentErrorListener(JobIntentNotificationService notificationService) {
    service = notificationService;
  }

  @Override public void onErrorResponse(VolleyError error) {
  }
}
