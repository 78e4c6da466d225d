package com.norremex.maker.helpers.firebase;

import b.a.c.s;
import b.a.c.x;

/**
 * Error handler for JobIntentNotificationService requests; errors are ignored without logging.
 */
class JobIntentErrorListener implements s.a_2 {
  final JobIntentNotificationService service;

  JobIntentErrorListener(JobIntentNotificationService notificationService) {
    service = notificationService;
  }

  @Override public void a(x error) {
  }
}
