package com.norremex.maker.helpers.firebase;

import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norremex.maker.AppController;
import com.norremex.maker.data.Setting;

public class JobIntentNotificationService extends JobIntentService {

  /**
   * Each handled intent posts one request; the log line needs AppController's context to be set
   * already.
   */
  @Override protected void onHandleWork(Intent intent) {
    // We have received work to do.
    String url = Setting.getString("server_url", "https://server.example") + "/test.php";

// Request a JSON response from the provided URL (POST).
    JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, null,
        new JobIntentSuccessListener(this),
        new JobIntentErrorListener(this));

    Log.i("sync", "context " + AppController.getAppContext().toString());
// Instantiate the RequestQueue and add the request to it.
    Volley.newRequestQueue(this).add(stringRequest);
  }
}
