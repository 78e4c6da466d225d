package com.norremex.maker;

import android.content.Intent;
import android.os.Looper;

import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.views.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;

/** What the tests share: the app's start as the launcher does it, tasks made first, and time to settle. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Lets the main looper run, and the background loads (AsyncTask) post their results to it. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Starts MainActivity with the launcher's intent (the Application is already created from the manifest). */
    public static ActivityController<MainActivity> startMain() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        settle();
        return controller;
    }

    /** Saves a task on the given day at HH:mm through the app's own write path; returns its id. */
    public static int addTask(String title, Date day, String time) {
        Task task = new Task();
        task.setTitle(title);
        task.setDueDate(DateUtils.parseDateTime(day, time));
        DataSync.saveTaskOptions(task, true);
        return (int) TaskRepository.getDatabase().compileStatement("select max(_id) from tasks").simpleQueryForLong();
    }
}
