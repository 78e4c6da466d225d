package com.norremex.maker.helpers.firebase;

import android.content.Intent;
import android.support.v4.app.aa;
import android.util.Log;

import com.android.volley.toolbox.m;
import com.android.volley.toolbox.q;
import com.norremex.maker.AppController;

public class JobIntentNotificationService extends aa {

  /**
   * Each handled intent posts one request; the log line needs AppController's context to be set
   * already.
   */
  @Override protected void a(Intent intent) {
    // We have received work to do.
    String url = "https://server.example/test.php";

// Request a JSON response from the provided URL (POST).
    m stringRequest = new m(1, url, null,
        new JobIntentSuccessListener(this),
        new JobIntentErrorListener(this));

    Log.i("sync", "context " + AppController.getAppContext().toString());
// Instantiate the RequestQueue and add the request to it.
    q.a(this).a(stringRequest);
  }
}
