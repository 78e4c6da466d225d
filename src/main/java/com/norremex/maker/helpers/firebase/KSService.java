/*
 * Started service that, on each start command, POSTs to the server's test.php endpoint through a
 * new Volley queue, waits 12 seconds, and then asks to stay running. KSServiceSuccessListener and
 * KSServiceErrorListener handle the reply. The other lifecycle callbacks only log under the
 * "service" tag.
 */
package com.norremex.maker.helpers.firebase;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norremex.maker.data.Setting;

public class KSService extends Service {

  @Override public IBinder onBind(Intent intent) {
    Log.i("service", "Service onBind");
    // Returning null refuses binding, so this service runs only when started.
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
    RequestQueue queue = Volley.newRequestQueue(this);
    String url = Setting.getString("server_url", "https://server.example") + "/test.php";

    try {
      // Request a JSON response from the provided URL (POST).
      JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, null,
          new KSServiceSuccessListener(this),
          new KSServiceErrorListener(this));

      // Add the request to the RequestQueue.
      queue.add(stringRequest);

      // Blocks the calling thread for 12 * 1000 = 12,000 ms. An interruption lands in the empty
      // catch, and execution continues with the log line.
      Thread.sleep(12 * 1000);
    } catch (Exception e) {
    }

    Log.i("service", "Service running");

    // START_STICKY has the system recreate the service after it is killed and call this method
    // again, possibly with a null intent; the intent is not read here.
    return Service.START_STICKY;
  }
}
