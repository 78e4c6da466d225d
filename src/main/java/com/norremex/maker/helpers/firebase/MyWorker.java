package com.norremex.maker.helpers.firebase;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norremex.maker.helpers.sync.SyncRequests;

public class MyWorker extends Worker {
  private static final String TAG = "MyWorker";

  public MyWorker(Context context, WorkerParameters params) {
    super(context, params);
  }

  /**
   * Runs one full sync; success returns success(), while any Throwable is logged and returns
   * failure() instead of propagating.
   */
  @Override public ListenableWorker.Result doWork() {
    getApplicationContext();
    try {
      Log.i("sync", "worker working ");
      SyncRequests.sendFullSync();
      return ListenableWorker.Result.success();
    } catch (Throwable e) {
      Log.e(TAG, "Error applying blur", e);
      return ListenableWorker.Result.failure();
    }
  }
}
