/*
 * Checks sync in the background and on push, the push token and the debug receiver and services,
 * all against a local server that setUp starts and tearDown stops. Most tests sign in through the
 * join screen first. They then trigger the app the way the system would, by activity lifecycle
 * steps, a push message, a new token or a direct receiver or service call. The result is read from
 * the server's side: how many requests of an operation such as main_sync or init_device it
 * received, or which rows and devices it now holds.
 */
package com.norremex.maker.helpers.firebase;

import android.app.AlarmManager;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerInitializer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;
import com.norremex.maker.AppController;
import com.norremex.maker.AppTestSupport;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.views.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.norremex.maker.helpers.sync.SyncTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Background and push sync, the device's push token, the debug services, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    @Before
    public void setUp() throws Exception {
        startServerAndDevice();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void goingToTheBackgroundSyncsPendingChangesOnly() throws Exception {
        signIn(joinScreen());
        pressFullSync();
        // Registering the process lifecycle owner before the activity starts is what lets stopping
        // the only activity count as the app going to the background.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class); // the system does it before the app starts
        ActivityController<MainActivity> main = AppTestSupport.startMain();
        Thread.sleep(11_000); // the app stamps a saved task 10 s back (DataSync.saveValues): only a later one is pending
        AppTestSupport.addTask("Купить хлеб", new Date(), "10:00");
        // Pausing and stopping the only open activity is the trigger, so the task added just
        // before must reach the server with no sync button pressed.
        synced(() -> main.pause().stop());
        assertEquals("Купить хлеб", server.rows("local-user", "tasks").get(0).get("task"));

        // Second round with nothing changed: the request count taken now must still hold after
        // another trip to the background.
        long requests = count("main_sync");
        main.start().resume();
        main.pause().stop();
        // Virtual time moves on 2 s, then real time 300 ms, and the looper is drained again, so a
        // delayed or threaded sync would have run before the count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, count("main_sync"));
    }

    @Test
    public void aPushMessageRunsTheSyncInTheWorkerEvenWithNoOpenTasks() throws Exception {
        signIn(joinScreen());
        // No open tasks remain locally, so a sync started here cannot depend on having any.
        assertTrue(TaskRepository.getTasksWhere("Status=0").isEmpty());
        Robolectric.setupContentProvider(WorkManagerInitializer.class); // the system does it before the app starts
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A data message with title "sync" must send exactly one main_sync.
        synced(() -> service.onMessageReceived(new RemoteMessage.Builder("maker@fcm").addData("title", "sync").build()));
        assertEquals(1, count("main_sync"));
        // The sync must also run in WorkManager: one job tagged with MyWorker's class name must
        // reach SUCCEEDED. A failed lookup is rethrown as an AssertionError, which fails the test.
        await(() -> {
            try {
                List<WorkInfo> work = WorkManager.getInstance().getWorkInfosByTag(MyWorker.class.getName()).get();
                return work.size() == 1 && work.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aNewPushTokenIsSentForTheRegisteredDeviceOnlyWhenSignedIn() {
        signIn(joinScreen());
        String device = Setting.getDeviceId();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-2");
        // The new token counts as handled once it is stored under current_push_token.
        await(() -> "token-2".equals(Setting.getStoredValue("current_push_token")));
        List<Map<String, Object>> devices = server.devices("local-user");
        // Still one device for the account, with this device's id and the new token, so the server
        // updated the registered device and added no second one.
        assertEquals(1, devices.size());
        assertEquals(device, devices.get(0).get("id_device"));
        assertEquals("token-2", devices.get(0).get("ptkn"));

        long sent = count("init_device");
        // With no signed-in user, a further token change must send no init_device. Draining the
        // main looper first lets any posted work run before the count is compared.
        FirebaseAuth.getInstance().signOut();
        service.onNewToken("token-3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, count("init_device"));
    }

    @Test
    public void theDebugReceiverAndServicesPostToTestPhp() throws Exception {
        Context app = AppController.getAppContext();
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long next = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        // The receiver reschedules itself about 30 minutes ahead, with 1 minute of slack. Example:
        // called at time t, the next alarm must fall between t+29 and t+31 minutes.
        assertTrue(Math.abs(next - System.currentTimeMillis() - 30 * 60 * 1000) < 60 * 1000);
        // Each debug component posts once to /test.php, so the count rises 1, 2, 3 in turn.
        await(() -> testPhp() == 1);

        Robolectric.buildService(KSService.class).create().startCommand(0, 1);
        await(() -> testPhp() == 2);
        Robolectric.buildService(JobIntentNotificationService.class).create().get().onHandleWork(new Intent());
        await(() -> testPhp() == 3);

        signIn(joinScreen());
        // MyJobIntentService syncs only after signing in.
        synced(() -> Robolectric.buildService(MyJobIntentService.class).create().get().onHandleWork(new Intent()));
    }

    /**
     * Counts received requests whose line starts with "/test.php " followed by a space.
     */
    private static long testPhp() {
        return server.received().stream().filter(r -> r.startsWith("/test.php ")).count();
    }
}
