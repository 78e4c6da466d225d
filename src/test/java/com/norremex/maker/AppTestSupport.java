package com.norremex.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.views.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** What the tests share: the app's start as the launcher does it, tasks made first, and time to settle. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Lets the main looper run, and the background loads (AsyncTask) post their results to it. From the first
     * call on, AsyncTasks run their background part at once on the calling thread, so a load is never still
     * running when the test looks at the screen.
     */
    public static void settle() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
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
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        settle();
        return controller;
    }

    /** The options menu the action bar shows (its items are clicked with menu.performIdentifierAction(id, 0)). */
    public static Menu optionsMenu(Activity activity) {
        return find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu();
    }

    /** The first view of the given class in the tree, depth first, or null. */
    public static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T child = find(((ViewGroup) view).getChildAt(i), cls);
            if (child != null) return child;
        }
        return null;
    }

    /** The texts of the visible TextViews in the tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Drops the database that earlier tests left open (TaskRepository keeps it in a static), so that the
     * Application, created lazily (@LazyApplication(LazyLoad.ON)) after this call, starts on an empty one.
     */
    public static void freshDatabase() throws ReflectiveOperationException {
        Field helper = TaskRepository.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        if (TaskRepository.database != null) {
            TaskRepository.database.close();
        }
        TaskRepository.database = null;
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
