package com.norremex.maker.helpers.sync;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.norremex.maker.helpers.sync.SyncTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: sign-in, full sync and sign-out against the server stand-in; two devices; shared items; the merge rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru")
public class SyncTest {

    @Before
    public void setUp() throws Exception {
        startServerAndDevice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInFromSettingsThenFullSyncAndSignOut() {
        int taskId = AppTestSupport.addTask("Купить хлеб", new Date(), "10:00");
        Activity main = AppTestSupport.startMain().get();
        main.findViewById(R.id.tab_prefs).performClick();
        AppTestSupport.settle();
        main.findViewById(R.id.btn_settings).performClick();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppTestSupport.settle();
        ListView prefs = settings.findViewById(android.R.id.list);
        int pos = 0;
        while (!"pref_join_enevo".equals(((android.preference.Preference) prefs.getAdapter().getItem(pos)).getKey())) pos++;
        prefs.performItemClick(null, pos, pos);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(JoinEnevoActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<JoinEnevoActivity> join = Robolectric.buildActivity(JoinEnevoActivity.class, open).setup();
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
        assertTrue(join.get().isFinishing());

        join = joinScreen();
        assertEquals("Local User", ((TextView) join.get().findViewById(R.id.txt_name)).getText().toString());
        join.get().findViewById(R.id.btn_full_sync).performClick();
        await(() -> TaskRepository.getTask(taskId).getBaseTaskId() > 0);
        List<Map<String, Object>> tasks = server.rows("local-user", "tasks");
        assertEquals("Купить хлеб", tasks.get(0).get("task"));
        assertEquals((long) TaskRepository.getTask(taskId).getBaseTaskId(), tasks.get(0).get("id_base"));
        assertEquals(tasks.get(0).get("id_project"), (long) TaskRepository.getProject(1).getBaseId());

        join.get().findViewById(R.id.btn_sign_out).performClick();
        await(() -> count("deact_device") == 1 && !(Boolean) server.devices("local-user").get(0).get("active"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, join.get().findViewById(R.id.layout_join).getVisibility());
    }

    @Test
    public void twoDevicesOfOneAccountShareListsTagsAndTasks() throws Exception {
        signIn(joinScreen());
        int work = DataSync.insertProject(0, "Работа", "ff0000", 0);
        int home = DataSync.saveTag(0, "Дом", "00ff00", "", 0);
        Task report = new Task();
        report.setTitle("Отчёт");
        report.setProjectId(work);
        report.setDueDate(DateUtils.parseDateTime(new Date(), "09:00"));
        report.setTags(new ArrayList<>(Collections.singletonList(TaskRepository.getTag(home))));
        DataSync.saveTaskOptions(report, true);
        Task sent = TaskRepository.getTasksWhere("task='Отчёт'").get(0);
        pressFullSync();
        sent = TaskRepository.getTask(sent.getTaskId());
        long reportBase = sent.getBaseTaskId();
        long workBase = TaskRepository.getProject(work).getBaseId();
        long homeBase = TaskRepository.getTag(home).getBaseId();
        assertTrue(reportBase > 0 && workBase > 0 && homeBase > 0);
        assertEquals(Collections.singleton(homeBase), server.tagsOfTask("local-user", reportBase));

        useDevice("B");
        signIn(joinScreen());
        assertEquals(2, server.devices("local-user").size());
        pressFullSync();
        Task onB = (Task) TaskRepository.getByBaseId("tasks", reportBase);
        assertEquals("Отчёт", onB.getTitle());
        assertEquals(sent.getDateMillis(), onB.getDateMillis());
        Project workOnB = TaskRepository.getProjectByBaseId(workBase);
        assertEquals("Работа", workOnB.getName());
        assertEquals("ff0000", workOnB.getColor());
        assertEquals(workOnB.getLocalId(), onB.getProjectId());
        Tag homeOnB = (Tag) TaskRepository.getByBaseId("tags", homeBase);
        assertEquals("Дом", homeOnB.getName());

        // a list change on B (update times are in seconds: it must be newer than A's copy) reaches A
        Thread.sleep(1100);
        TaskRepository.setTaskProject(onB.getTaskId(), 1);
        long inboxOfB = TaskRepository.getProject(1).getBaseId();
        pressFullSync();
        useDevice("A");
        pressFullSync();
        assertEquals(inboxOfB, (long) TaskRepository.getProject(TaskRepository.getTask(sent.getTaskId()).getProjectId()).getBaseId());
    }
}
