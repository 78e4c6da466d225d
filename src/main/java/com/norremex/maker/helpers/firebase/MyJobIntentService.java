package com.norremex.maker.helpers.firebase;

import android.content.Intent;
import android.support.v4.app.aa;
import android.util.Log;

import com.android.volley.toolbox.m;
import com.android.volley.toolbox.q;
import com.norremex.maker.helpers.sync.SyncRequests;

public class MyJobIntentService extends aa {

  @Override protected void a(Intent intent) {
    // We have received work to do.
    q.a(this);
    try {
      String url = "https://server.example/test.php";
      // The request is built but never added to a queue.
      m stringRequest = new m(1, url, null,
          new MyJobIntentSuccessListener(this),
          new MyJobIntentErrorListener(this));
      // Runs the full sync directly; any exception is swallowed, so the log line below always
      // runs.
      SyncRequests.sendFullSync();
    } catch (Exception e) {
    }
    Log.i("service_job", "Service running");
  }
}
