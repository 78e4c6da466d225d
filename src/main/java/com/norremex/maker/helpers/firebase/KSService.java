package com.norremex.maker.helpers.firebase;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import b.a.c.r;

import com.android.volley.toolbox.m;
import com.android.volley.toolbox.q;

/**
 * Started service that posts one request on every start command and asks to be restarted.
 */
public class KSService extends Service {

  @Override public IBinder onBind(Intent intent) {
    Log.i("service", "Service onBind");
    return null;
  }

  @Override public void onCreate() {
    Log.i("service", "Service onCreate");
  }

  @Override public void onDestroy() {
    Log.i("service", "Service onDestroy");
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    Log.i("service", "Service onStartCommand " + startId);
    // Instantiate the RequestQueue.
    r queue = q.a(this);
    String url = "https://server.example/test.php";

    try {
      // Request a JSON response from the provided URL (POST).
      m stringRequest = new m(1, url, null,
          new KSServiceSuccessListener(this),
          new KSServiceErrorListener(this));

      // Add the request to the RequestQueue.
      queue.a(stringRequest);

      // Holds the calling thread for 12 seconds (12 * 1000 ms); any exception, an interrupt
      // included, is swallowed.
      Thread.sleep(12 * 1000);
    } catch (Exception e) {
    }

    Log.i("service", "Service running");

    // START_STICKY asks the system to recreate the service after it is killed.
    return Service.START_STICKY;
  }
}
