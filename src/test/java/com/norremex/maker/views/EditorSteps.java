package com.norremex.maker.views;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.DateUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the task editor as a user takes them on the started app, shared by its tests. */
abstract class EditorSteps {
    MainActivity main;
    AddTaskActivity add;
    IntentForResult started;

    /** The item as the activity's own menu inflates it. */
    static MenuItem menuItem(Activity activity, int id) {
        Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(id);
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        String s = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            s += texts(((ViewGroup) view).getChildAt(i));
        return s;
    }

    /** The visible view whose trimmed text is the given one, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return (TextView) view;
        TextView found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            found = find(((ViewGroup) view).getChildAt(i), text);
        return found;
    }

    static void click(View root, String text) {
        TextView view = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), view);
        view.performClick();
        AppTestSupport.settle();
    }

    static Date day(int offset) {
        return DateUtils.addDaysToDate(new Date(), offset);
    }

    static String dayLabel(Date date) {
        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(date);
    }

    /** The tests of a run share one database, so tasks are looked up by title. */
    static List<Task> tasks(String title) {
        List<Task> tasks = new ArrayList<>();
        Cursor cursor = TaskRepository.getDatabase().rawQuery("select _id from tasks where task=? order by date_task", new String[]{title});
        while (cursor.moveToNext()) tasks.add(TaskRepository.getTask(cursor.getInt(0)));
        cursor.close();
        return tasks;
    }

    static List<String> dates(String title) {
        List<String> dates = new ArrayList<>();
        for (Task task : tasks(title)) dates.add(DateUtils.formatIsoDate(task.getDueDate()));
        return dates;
    }

    void startMain() {
        main = AppTestSupport.startMain().get();
    }

    /** The editor started by the intent the Today tab sent. */
    void startEditor() {
        started = shadowOf(main).getNextStartedActivityForResult();
        add = Robolectric.buildActivity(AddTaskActivity.class, started.intent).setup().get();
        AppTestSupport.settle();
    }

    /** The editor as the widget's add button starts it, for today. */
    void startEditor(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTaskActivity.class)
                .putExtra("current_date", DateUtils.formatIsoDate(new Date()));
        add = Robolectric.buildActivity(AddTaskActivity.class, intent).setup().get();
        AppTestSupport.settle();
        title(title);
    }

    void addFromMenu() {
        main.onOptionsItemSelected(menuItem(main, R.id.action_add));
        startEditor();
    }

    /** The task's cell on the Today tab, then its edit button. */
    void editFromCell(String title) {
        View view = find(main.getWindow().getDecorView(), title);
        while (view.getId() != R.id.layout_item) view = (View) view.getParent();
        view.performClick();
        AppTestSupport.settle();
        ((View) view.getParent()).findViewById(R.id.btn_item_4).performClick();
        startEditor();
    }

    EditText title(String text) {
        EditText title = add.findViewById(R.id.txt_edit_task);
        title.setText(text);
        AppTestSupport.settle();
        return title;
    }

    /** The hour slot of the time grid with this label. */
    void time(String label) {
        View slot = find(add.findViewById(R.id.layout_time_selector), label);
        long t = SystemClock.uptimeMillis();
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        AppTestSupport.settle();
    }

    View dialog(String tag) {
        AppTestSupport.settle();
        return ((DialogFragment) add.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** The date button, the day in the date dialog, OK. */
    void date(Date date) {
        add.findViewById(R.id.layout_btn_datetime).performClick();
        View dialog = dialog("dates");
        int[] parts = DateUtils.getDateParts(date);
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(parts[0], parts[1] - 1, parts[2]);
        dialog.findViewById(R.id.btn_ok).performClick();
        AppTestSupport.settle();
    }

    void save() {
        add.onOptionsItemSelected(menuItem(add, R.id.action_save));
        AppTestSupport.settle();
    }

    /** Hands the editor's result back to the Today tab that started it. */
    void returnToMain() {
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppTestSupport.settle();
    }

    /** The texts of the day page that shows the given text. */
    String pageOf(String text) {
        View view = find(main.getWindow().getDecorView(), text);
        assertNotNull(text + " not on the Today tab", view);
        while (!(view.getParent() instanceof ViewPager)) view = (View) view.getParent();
        return texts(view);
    }
}
