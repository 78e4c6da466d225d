package com.norremex.maker.helpers.sync;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.LocalSignInActivity;
import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.views.auth.JoinEnevoActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.SyncServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sync tests' shared steps: the server stand-in on a free port, a fresh device, sign-in, waiting for replies. */
public final class SyncTestSupport {
    public static SyncServer server;
    private static String device;

    private SyncTestSupport() {
    }

    /** A new server stand-in, and this app as a fresh install on device "A" (no account used yet). */
    public static void startServerAndDevice() throws Exception {
        server = new SyncServer();
        server.start(0);
        Field auth = FirebaseAuth.class.getDeclaredField("instance");
        auth.setAccessible(true);
        auth.set(null, null);
        device = null;
        useDevice("A");
    }

    /** Stops the server stand-in and signs out, so that nothing of the account is left for the next tests. */
    public static void stopServer() {
        server.stop();
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Goes over to another device: the app's database (with its settings) is put aside and that device's is taken
     * back, or, for a device not seen yet, a new one is seeded as the app does on its first start, with nobody signed
     * in and the base address pointed at the server stand-in. The account (its server id) stays with the sign-in service.
     */
    public static void useDevice(String name) throws Exception {
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 400; i++) { // loads (AsyncTask) still reading the database finish first
            shadowOf(Looper.getMainLooper()).idle();
            if (background.getActiveCount() == 0 && background.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) break;
            Thread.sleep(10);
        }
        TaskRepository.getDatabase().close();
        Field helper = TaskRepository.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        AppController app = (AppController) AppController.getAppContext();
        File db = app.getDatabasePath("makerDB");
        if (device != null) Files.move(db.toPath(), Paths.get(db + "." + device));
        else app.deleteDatabase("makerDB");
        device = name;
        File saved = new File(db + "." + name);
        if (saved.exists()) {
            Files.move(saved.toPath(), db.toPath());
            return;
        }
        FirebaseAuth.getInstance().signOut();
        Method seed = AppController.class.getDeclaredMethod("initDefaultData");
        seed.setAccessible(true);
        seed.invoke(app);
        Setting.setString("server_url", server.getBaseUrl());
    }

    /** Posts a request to the server stand-in as another user's app would (the test's other account). */
    public static String post(String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/maker_server/app_api/app_api.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Presses the join screen's full-sync button and waits for the reply. */
    public static void pressFullSync() {
        synced(() -> joinScreen().get().findViewById(R.id.btn_full_sync).performClick());
    }

    /** Runs what starts a sync and waits until the app has handled the server's main_sync reply (its closing toast). */
    public static void synced(Runnable start) {
        int toasts = ShadowToast.shownToastCount();
        start.run();
        await(() -> ShadowToast.shownToastCount() > toasts && "main sync завершено".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in on the join screen through the sign-in stand-in, as a user does, and waits for the device's registration. */
    public static ActivityController<JoinEnevoActivity> signIn(ActivityController<JoinEnevoActivity> join) {
        join.get().findViewById(R.id.btn_join_enevo).performClick();
        Intent signIn = shadowOf(join.get()).getNextStartedActivityForResult().intent;
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(LocalSignInActivity.class, new Intent(signIn)).setup().get());
        shadowOf(join.get()).receiveResult(signIn, screen.getResultCode(), screen.getResultIntent());
        await(() -> Setting.getDeviceId() != null);
        return join;
    }

    /** The join screen as the Settings preference opens it (views/auth/JoinEnevoActivity), resumed. */
    public static ActivityController<JoinEnevoActivity> joinScreen() {
        return Robolectric.buildActivity(JoinEnevoActivity.class, new Intent(AppController.getAppContext(), JoinEnevoActivity.class)).setup();
    }

    /**
     * Runs the main looper (Volley replies, token callbacks, delayed posts) until the condition holds; the server runs
     * on its own threads.
     */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for the server's reply", condition.getAsBoolean());
    }

    /** Requests to app_api.php with the given operation the server has received so far. */
    public static long count(String operation) {
        return server.received().stream().filter(r -> r.contains("\"operation\":\"" + operation + "\"")).count();
    }
}
