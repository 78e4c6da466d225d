/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. Each message logs its data payload
 * and the id of the last task with Status 0, then enqueues a one-time MyWorker, which runs a full
 * sync. A new token goes to PushTokenHelper for upload.
 */
package com.norremex.maker.helpers.firebase;

import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;

import java.util.List;

/**
 * НЕ УДАЛЯТЬ!
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

  @Override public void onMessageReceived(RemoteMessage remoteMessage) {
    Log.i("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
    String title = remoteMessage.getData().get("title");
    // Logs the last task with Status 0, when there is one.
    List<Task> tasks = TaskRepository.getTasksWhere("Status=0");
    // The size check guards get(size() - 1); on an empty list that would be get(-1) and throw.
    if (tasks.size() > 0) Log.i("MyFirebaseMsgService",
        "notif id_task: " + tasks.get(tasks.size() - 1).getTaskId().intValue());

    WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(MyWorker.class).build());
  }

  @Override public void onNewToken(String token) {
    PushTokenHelper.sendPushTokenToServer(token);
  }
}
