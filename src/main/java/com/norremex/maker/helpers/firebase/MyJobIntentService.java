package com.norremex.maker.helpers.firebase;

import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.sync.SyncRequests;

public class MyJobIntentService extends JobIntentService {

  @Override protected void onHandleWork(Intent intent) {
    // We have received work to do.
    Volley.newRequestQueue(this);
    try {
      String url = Setting.getString("server_url", "https://server.example") + "/test.php";
      // The request is built but never added to a queue.
      JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, null,
          new MyJobIntentSuccessListener(this),
          new MyJobIntentErrorListener(this));
      // Runs the full sync directly; a failure is logged and the log line below is skipped.
      SyncRequests.sendFullSync();
    } catch (Exception e) {
      Log.e("service_job", "Full sync failed", e);
      return;
    }
    Log.i("service_job", "Service running");
  }
}
