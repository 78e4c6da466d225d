package com.norremex.maker.helpers.firebase;

import android.util.Log;

import androidx.work.p;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.d_2;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;

import java.util.List;

/**
 * НЕ УДАЛЯТЬ!
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

  /**
   * Logs the payload, then enqueues a one-off MyWorker run that does the full sync.
   */
  @Override public void a(d_2 remoteMessage) {
    Log.i("MyFirebaseMsgService", "Message data payload: " + remoteMessage.B());
    String title = (String) remoteMessage.B().get("title");
    // Takes the last task with Status 0; an empty list throws here, so no work is enqueued.
    List<Task> tasks = TaskRepository.getTasksWhere("Status=0");
    Log.i("MyFirebaseMsgService",
        "notif id_task: " + tasks.get(tasks.size() - 1).getTaskId().intValue());

    androidx.work.j mywork = new androidx.work.j.a_2(MyWorker.class).a();

    p.a().a(mywork);
  }

  /**
   * Every new token is forwarded; PushTokenHelper skips signed-out users.
   */
  @Override public void b(String token) {
    PushTokenHelper.sendPushTokenToServer(token);
  }
}
