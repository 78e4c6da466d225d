/*
 * Drives sign-in, full sync and sign-out through the app's own screens and checks the result on a
 * local server that setUp starts and tearDown stops. Two devices of one account are simulated by
 * switching with useDevice("A"/"B"), each with its own local data. A second account, "friend",
 * writes rows straight to the server and shares them to check get_shared. Further tests feed
 * SyncManager.onResponse replies by hand to check which rows are imported and when the last sync
 * time moves. All run with the "ru" qualifier, which matches the Russian titles.
 */
package com.norremex.maker.helpers.sync;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.views.auth.JoinEnevoActivity;
import com.norremex.maker.views.prefs.SettingsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.norremex.maker.helpers.sync.SyncTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, full sync and sign-out against the server stand-in; two devices; shared items; the merge rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru")
public class SyncTest {

    @Before
    public void setUp() throws Exception {
        startServerAndDevice();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void signInFromSettingsThenFullSyncAndSignOut() throws Exception {
        // The task exists before sign-in, so the first full sync must upload data created while
        // signed out.
        int taskId = AppTestSupport.addTask("Купить хлеб", new Date(), "10:00");
        Activity main = AppTestSupport.startMain().get();
        // The route runs prefs tab, then settings button, then SettingsActivity built from the
        // intent the main screen started.
        main.findViewById(R.id.tab_prefs).performClick();
        AppTestSupport.settle();
        main.findViewById(R.id.btn_settings).performClick();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppTestSupport.settle();
        ListView prefs = settings.findViewById(android.R.id.list);
        // Scans the preference list for key pref_join_enevo. If the key is absent, getItem runs
        // past the end and the test fails with an exception.
        int pos = 0;
        while (!"pref_join_enevo".equals(((Preference) prefs.getAdapter().getItem(pos)).getKey())) pos++;
        prefs.performItemClick(null, pos, pos);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(JoinEnevoActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<JoinEnevoActivity> join = Robolectric.buildActivity(JoinEnevoActivity.class, open).setup();
        // Before sign-in the join layout is shown.
        assertEquals(View.VISIBLE, join.get().findViewById(R.id.layout_join).getVisibility());
        signIn(join);
        // registered: the server id is kept as the account's photo URL, the device and its push token are on the server
        String serverId = server.userId("local-user");
        assertEquals(serverId, FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl().toString());
        assertEquals("Local User", server.profile("local-user").get("name"));
        Map<String, Object> device = server.devices("local-user").get(0);
        assertEquals(Setting.getDeviceId(), device.get("id_device"));
        assertEquals(true, device.get("active"));
        assertNotNull(device.get("ptkn"));
        // After a successful sign-in the join screen finishes itself.
        assertTrue(join.get().isFinishing());

        join = joinScreen();
        // A reopened join screen shows the account's profile name.
        assertEquals("Local User", ((TextView) join.get().findViewById(R.id.txt_name)).getText().toString());
        join.get().findViewById(R.id.btn_full_sync).performClick();
        // The sync is done once the local task holds a positive server id.
        await(() -> TaskRepository.getTask(taskId).getBaseTaskId() > 0);
        List<Map<String, Object>> tasks = server.rows("local-user", "tasks");
        assertEquals("Купить хлеб", tasks.get(0).get("task"));
        assertEquals((long) TaskRepository.getTask(taskId).getBaseTaskId(), tasks.get(0).get("id_base"));
        // The task's list on the server must be the server id of local project 1.
        assertEquals(tasks.get(0).get("id_project"), (long) TaskRepository.getProject(1).getBaseId());

        join.get().findViewById(R.id.btn_sign_out).performClick();
        // Sign-out sends deact_device once and the server marks the device inactive. The local
        // account is cleared and the join layout shows again.
        await(() -> count("deact_device") == 1 && !(Boolean) server.devices("local-user").get(0).get("active"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, join.get().findViewById(R.id.layout_join).getVisibility());
        // a profile update's reply still pending at the sign-out is dropped
        new SyncManager().onResponse(null, new JSONObject().put("operation", "update_enevoin").put("id_enevoin", serverId));
    }

    @Test
    public void twoDevicesOfOneAccountShareListsTagsAndTasks() throws Exception {
        signIn(joinScreen());
        // Id 0 creates a new list and tag. The returned local ids link the task below.
        int work = DataSync.insertProject(0, "Работа", "ff0000", 0);
        int home = DataSync.saveTag(0, "Дом", "00ff00", "", 0);
        Task report = new Task();
        report.setTitle("Отчёт");
        report.setProjectId(work);
        report.setDueDate(DateUtils.parseDateTime(new Date(), "09:00"));
        report.setTags(new ArrayList<>(Collections.singletonList(TaskRepository.getTag(home))));
        DataSync.saveTaskOptions(report, true);
        // Read back by title to get the local id the save assigned.
        Task sent = TaskRepository.getTasksWhere("task='Отчёт'").get(0);
        pressFullSync();
        // Re-read after the sync, which is when the server id is filled in.
        sent = TaskRepository.getTask(sent.getTaskId());
        long reportBase = sent.getBaseTaskId();
        long workBase = TaskRepository.getProject(work).getBaseId();
        long homeBase = TaskRepository.getTag(home).getBaseId();
        assertTrue(reportBase > 0 && workBase > 0 && homeBase > 0);
        // On the server the task carries only the "Дом" tag.
        assertEquals(Collections.singleton(homeBase), server.tagsOfTask("local-user", reportBase));

        useDevice("B");
        // Signing in on B registers a second device for the same account.
        signIn(joinScreen());
        assertEquals(2, server.devices("local-user").size());
        pressFullSync();
        // B finds the task by server id. Its list and tag ids are B's own local ids, mapped from
        // the server ids.
        Task onB = (Task) TaskRepository.getByBaseId("tasks", reportBase);
        assertEquals("Отчёт", onB.getTitle());
        assertEquals(sent.getDateMillis(), onB.getDateMillis());
        Project workOnB = TaskRepository.getProjectByBaseId(workBase);
        assertEquals("Работа", workOnB.getName());
        assertEquals("ff0000", workOnB.getColor());
        assertEquals(workOnB.getLocalId(), onB.getProjectId());
        Tag homeOnB = (Tag) TaskRepository.getByBaseId("tags", homeBase);
        assertEquals("Дом", homeOnB.getName());
        assertEquals(Collections.singletonList(homeOnB.getTagId()), TaskRepository.getTagIdsForTask(onB.getTaskId()));

        // a list change on B (update times are in seconds: it must be newer than A's copy) reaches A
        Thread.sleep(1100);
        TaskRepository.setTaskProject(onB.getTaskId(), 1);
        // A must end up with the list whose server id is that of B's project 1.
        long inboxOfB = TaskRepository.getProject(1).getBaseId();
        pressFullSync();
        useDevice("A");
        // Taken before A's sync so the value can be compared afterwards.
        long changedBefore = SyncManager.getLastDataChangedTimestamp();
        pressFullSync();
        assertEquals(inboxOfB, (long) TaskRepository.getProject(TaskRepository.getTask(sent.getTaskId()).getProjectId()).getBaseId());
        // what came from the server is no local change: nothing pending to send back
        assertEquals(changedBefore, SyncManager.getLastDataChangedTimestamp());
        assertFalse(SyncManager.hasPendingChanges());
    }

    @Test
    public void sharedListAndTagArriveWithGetSharedAndShowOnTheListsTab() throws Exception {
        // The friend account uploads its own data: list 7, tag 3 and tasks 1 and 2, linked by
        // those local ids (task 1 in list 7, task 2 tagged 3).
        post("{\"operation\":\"main_sync\",\"token\":\"local-token-friend\",\"last_sync\":0,"
                + "\"projects_objects\":[{\"id_object\":7,\"project\":\"Семья\",\"color\":\"ff8800\",\"date_update\":1}],"
                + "\"tags_objects\":[{\"id_object\":3,\"tag\":\"Дача\",\"color\":\"00ff00\",\"type_mark\":\"\",\"date_update\":1}],"
                + "\"tasks_objects\":[{\"id_object\":1,\"task\":\"Купить торт\",\"id_project\":7,\"date_update\":1},"
                + "{\"id_object\":2,\"task\":\"Полить грядки\",\"date_update\":1}],"
                + "\"tags_tasks_objects\":[{\"id_task\":2,\"id_tag\":3}]}");
        // The list is shared to local-user with type 0 and the tag with type 1, each by its server
        // id.
        server.share("friend", "local-user", 0, (long) server.rows("friend", "projects").get(0).get("id_base"));
        server.share("friend", "local-user", 1, (long) server.rows("friend", "tags").get(0).get("id_base"));
        signIn(joinScreen());

        // Runs twice: the second get_shared must create no copies. The counts below (one cake
        // task, two shared entries) show it.
        for (int i = 1; i <= 2; i++) { // a repeated message adds nothing
            SyncManager.sendToServer(new JSONObject().put("operation", "get_shared"));
            await(() -> TaskRepository.getTasksWhere("task='Полить грядки'").size() == 1);
        }
        Task cake = TaskRepository.getTasksWhere("task='Купить торт'").get(0);
        assertEquals("Семья", TaskRepository.getProject(cake.getProjectId()).getName());
        Task beds = TaskRepository.getTasksWhere("task='Полить грядки'").get(0);
        assertEquals("Дача", TaskRepository.getTags(beds.getTaskId()).get(0).getName());
        assertEquals(2, TaskRepository.getShared("1=1").size());
        assertEquals(1, TaskRepository.getTasksWhere("task='Купить торт'").size());

        Activity main = AppTestSupport.startMain().get();
        main.findViewById(R.id.tab_lists).performClick();
        AppTestSupport.settle();
        // The lists tab names the shared list and tag.
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("Семья", "Дача")));
    }

    @Test
    public void aSyncSendsWhatChangedSinceTheLastOneAndKeepsLocalDeletions() throws Exception {
        int done = AppTestSupport.addTask("Позвонить маме", new Date(), "18:30");
        int gone = AppTestSupport.addTask("Купить хлеб", new Date(), "10:00");
        signIn(joinScreen());
        pressFullSync();
        // Example: a sync at second 100 and a change at second 100 would compare equal; after 1.1
        // s the change falls in second 101 or later.
        Thread.sleep(1100); // times are kept in seconds: a change in the second of the sync is not pending
        // The status is set to 1, which is the value expected on the server below.
        TaskRepository.setTaskStatus(1, TaskRepository.getTask(done));
        assertTrue(SyncManager.hasPendingChanges());
        // Sending the full sync clears the pending state.
        synced(SyncRequests::sendFullSync);
        assertFalse(SyncManager.hasPendingChanges());
        Map<String, Object> onServer = server.rows("local-user", "tasks").get(0);
        assertEquals("Позвонить маме", onServer.get("task"));
        assertEquals(1L, onServer.get("status"));

        // A task that is deleted locally after it was synced.
        TaskRepository.deleteTask(TaskRepository.getTask(gone));
        synced(SyncRequests::sendFullSync);
        assertEquals(2, server.rows("local-user", "tasks").size()); // a deletion is not sent ...
        assertTrue(TaskRepository.getTasksWhere("task='Купить хлеб'").isEmpty()); // ... nor undone by the next sync
    }

    @Test
    public void aMainSyncReplyToAnotherRequestImportsItsRowsAndKeepsTheSyncTime() throws Exception {
        long lastSync = SyncManager.getLastSyncTimestamp("");
        // The reply's rows are imported with Boolean.TRUE as the request tag, and the last sync
        // time stays unchanged.
        new SyncManager().onResponse(Boolean.TRUE, new JSONObject("{\"operation\":\"main_sync\",\"rows\":[{\"table\":\"projects\","
                + "\"id_base\":99,\"project\":\"Дела\",\"color\":\"112233\",\"date_update\":5}]}"));
        assertEquals("Дела", TaskRepository.getProjectByBaseId(99).getName());
        assertEquals(lastSync, SyncManager.getLastSyncTimestamp(""));

        // a reply to this device's own sync whose row lacks date_update: the rows are fetched again next time
        new SyncManager().onResponse(System.currentTimeMillis() / 1000, new JSONObject("{\"operation\":\"main_sync\",\"ar_new_id_base\":[],"
                + "\"rows\":[{\"table\":\"projects\",\"id_base\":98,\"project\":\"Учёба\",\"color\":\"112233\"}]}"));
        assertEquals(lastSync, SyncManager.getLastSyncTimestamp(""));
    }

    /**
     * Collects the text of every TextView under the view, depth first.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
