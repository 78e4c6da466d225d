/*
 * Handles an alarm broadcast by arming the next alarm for this same receiver 30 minutes later,
 * showing a long toast, and POSTing to the server's test.php endpoint through Volley. Each run
 * arms the next one, so one initial alarm keeps the cycle going. Replies go to
 * AlarmReceiverSuccessListener and errors to AlarmReceiverErrorListener, and both only log.
 */
package com.norremex.maker.helpers.firebase;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norremex.maker.data.Setting;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Set the alarm here.

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 123,
                new Intent(context, AlarmReceiver.class),
                0);
        // The PendingIntent above has request code 123 and targets this receiver, so the alarm set
        // below calls onReceive again.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 60 * 1000 * 30 = 1,800,000 ms, i.e. 30 minutes ahead in wall-clock time, which matches
        // the RTC_WAKEUP base.
        long triggerTime = System.currentTimeMillis() + (60 * 1000 * 30);
        // API 23+ can fire exactly even in Doze idle, API 19-22 needs setExact because set may be
        // batched there, and older levels use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }

        Toast.makeText(context, "Don't panik but your time is up!!!!.",
                Toast.LENGTH_LONG).show();

// Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(context);
        // The base URL is the stored "server_url" setting, or a built-in default when it is unset.
        String url =Setting.getString("server_url", "https://server.example") + "/test.php";

// Request a JSON response from the provided URL (POST).
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new AlarmReceiverSuccessListener(this),
                new AlarmReceiverErrorListener(this));

// Add the request to the RequestQueue.
        queue.add(stringRequest);
    }
}
