package com.norremex.maker.views;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The task editor from the Today tab: add, edit, delete, empty title, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AddTaskTest {

    /** The item as the activity's own menu inflates it. */
    static MenuItem menuItem(Activity activity, int id) {
        Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(id);
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        String s = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s += texts(((ViewGroup) view).getChildAt(i));
        return s;
    }

    /** The visible TextView (or Button) whose trimmed text is the given one, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static void click(View root, String text) {
        TextView view = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), view);
        view.performClick();
        AppTestSupport.settle();
    }

    static View dialog(Activity activity, String tag) {
        AppTestSupport.settle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        AppTestSupport.settle();
    }

    static Date day(int offset) {
        return DateUtils.addDaysToDate(new Date(), offset);
    }

    /** The texts of the day page that shows the given text. */
    static String pageOf(MainActivity main, String text) {
        View view = find(main.getWindow().getDecorView(), text);
        assertNotNull(text + " not on the Today tab", view);
        ViewParent parent = view.getParent();
        while (!(parent.getParent() instanceof ViewPager)) parent = parent.getParent();
        return texts((View) parent);
    }

    static String dayLabel(Date date) {
        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(date);
    }

    /** The tests of a run share one database, so rows are counted by title. */
    static int count(String title) {
        SQLiteStatement query = TaskRepository.getDatabase().compileStatement("select count(*) from tasks where task=?");
        query.bindString(1, title);
        return (int) query.simpleQueryForLong();
    }

    static Task task(String title) {
        SQLiteStatement query = TaskRepository.getDatabase().compileStatement("select max(_id) from tasks where task=?");
        query.bindString(1, title);
        return TaskRepository.getTask((int) query.simpleQueryForLong());
    }

    /** The Today tab's add action, as the menu gives it; the editor started with the intent it sent. */
    static AddTaskActivity openEditor(MainActivity main, ShadowActivity.IntentForResult[] started) {
        main.onOptionsItemSelected(menuItem(main, R.id.action_add));
        return startEditor(main, started);
    }

    static AddTaskActivity startEditor(MainActivity main, ShadowActivity.IntentForResult[] started) {
        started[0] = shadowOf(main).getNextStartedActivityForResult();
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class, started[0].intent).setup().get();
        AppTestSupport.settle();
        return add;
    }

    /** The cell's edit button on the Today tab. */
    static AddTaskActivity editFromCell(MainActivity main, String title, ShadowActivity.IntentForResult[] started) {
        View view = find(main.getWindow().getDecorView(), title);
        while (view.getId() != R.id.layout_item) view = (View) view.getParent();
        view.performClick();
        AppTestSupport.settle();
        ((View) view.getParent()).findViewById(R.id.btn_item_4).performClick();
        return startEditor(main, started);
    }

    /** Hands the editor's result back to the Today tab that started it. */
    static void returnTo(MainActivity main, Activity add, ShadowActivity.IntentForResult started) {
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppTestSupport.settle();
    }

    static void save(AddTaskActivity add) {
        add.onOptionsItemSelected(menuItem(add, R.id.action_save));
        AppTestSupport.settle();
    }

    @Test
    public void addsTaskWithDateTimeListTagAndReminder() {
        DataSync.insertProject(0, "Работа", "375778", 0);
        DataSync.saveTag(0, "срочно", "375778", "", 0);
        MainActivity main = AppTestSupport.startMain().get();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AddTaskActivity add = openEditor(main, started);
        assertEquals(DateUtils.formatIsoDate(new Date()), started[0].intent.getStringExtra("current_date"));

        ((EditText) add.findViewById(R.id.txt_edit_task)).setText("Позвонить");
        add.findViewById(R.id.layout_btn_datetime).performClick();
        View dates = dialog(add, "dates");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(tomorrow.get(Calendar.YEAR),
                tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        dates.findViewById(R.id.btn_ok).performClick();
        AppTestSupport.settle();
        touch(add.findViewById(R.id.button_20));    // the grid starts at 05:00; slot 20 is 14:00
        add.findViewById(R.id.layout_btn_project).performClick();
        View picker = dialog(add, "1");
        click(picker, "Работа");
        click(picker, "OK");
        add.findViewById(R.id.layout_btn_tags).performClick();
        picker = dialog(add, "2");
        click(picker, "#срочно");
        click(picker, "OK");
        add.findViewById(R.id.layout_btn_reminders).performClick();
        picker = dialog(add, "3");
        click(picker, "за 15 мин.");
        click(picker, "OK");
        save(add);
        returnTo(main, add, started[0]);

        Task task = task("Позвонить");
        assertEquals(DateUtils.parseDateTime(tomorrow.getTime(), "14:00"), task.getDueDate());
        assertEquals("Работа", task.getProject().getName());
        assertEquals("срочно", task.getTags().get(0).getName());
        assertFalse(task.getReminders().isEmpty());
        assertFalse(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        String page = pageOf(main, "Позвонить");
        assertTrue(page, page.contains(dayLabel(tomorrow.getTime())) && page.contains("14:00") && page.contains("срочно"));
    }

    @Test
    public void editsTaskFromItsCell() {
        int id = AppTestSupport.addTask("Купить кефир", new Date(), "10:00");
        MainActivity main = AppTestSupport.startMain().get();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AddTaskActivity add = editFromCell(main, "Купить кефир", started);
        EditText title = add.findViewById(R.id.txt_edit_task);
        assertEquals("Купить кефир", title.getText().toString());

        title.setText("Купить батон");
        touch(add.findViewById(R.id.button_33));    // 23:00
        add.findViewById(R.id.btn_note).performClick();
        AppTestSupport.settle();
        EditText note = add.findViewById(R.id.edit_text_note);
        assertEquals(200, note.getLayoutParams().height);
        note.setText("бородинский");
        save(add);
        returnTo(main, add, started[0]);

        assertEquals(0, count("Купить кефир"));
        assertEquals("Купить батон", TaskRepository.getTask(id).getTitle());
        assertEquals(DateUtils.parseDateTime(new Date(), "23:00"), TaskRepository.getTask(id).getDueDate());
        assertEquals("бородинский", TaskRepository.getTask(id).getNote());
        String page = pageOf(main, "Купить батон");
        assertTrue(page, page.contains(dayLabel(new Date())) && page.contains("23:00"));
        assertNull(find(main.getWindow().getDecorView(), "Купить кефир"));
    }

    @Test
    public void deletesTaskAndTheTodayPageDropsIt() {
        AppTestSupport.addTask("Вынести мусор", new Date(), "20:00");
        MainActivity main = AppTestSupport.startMain().get();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AddTaskActivity add = editFromCell(main, "Вынести мусор", started);
        add.findViewById(R.id.layout_btn_delete).performClick();
        AppTestSupport.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        returnTo(main, add, started[0]);

        assertEquals(0, count("Вынести мусор"));
        assertNull(find(main.getWindow().getDecorView(), "Вынести мусор"));
    }

    @Test
    public void emptyTitleSavesNothing() {
        MainActivity main = AppTestSupport.startMain().get();
        int rows = (int) TaskRepository.getDatabase().compileStatement("select count(*) from tasks").simpleQueryForLong();
        AddTaskActivity add = openEditor(main, new ShadowActivity.IntentForResult[1]);
        ((EditText) add.findViewById(R.id.txt_edit_task)).setText("   ");
        touch(add.findViewById(R.id.button_20));
        save(add);

        assertEquals(add.getString(R.string.type_task), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(rows, TaskRepository.getDatabase().compileStatement("select count(*) from tasks").simpleQueryForLong());
    }

    /** Editing a task that has no date (found by search) returns no current_date; the Today tab takes it. */
    @Test
    public void editsUndatedTaskFoundBySearch() {
        Task undated = new Task();
        undated.setTitle("Прочитать книгу");
        DataSync.saveTask(undated);
        MainActivity main = AppTestSupport.startMain().get();
        main.onOptionsItemSelected(menuItem(main, R.id.action_search));
        ((EditText) main.findViewById(R.id.txt_search_text)).setText("книгу");
        AppTestSupport.settle();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AddTaskActivity add = editFromCell(main, "Прочитать книгу", started);
        ((EditText) add.findViewById(R.id.txt_edit_task)).setText("Прочитать две книги");
        save(add);
        assertFalse(shadowOf(add).getResultIntent().hasExtra("current_date"));
        returnTo(main, add, started[0]);

        assertEquals(0, count("Прочитать книгу"));
        assertNull(task("Прочитать две книги").getDueDate());
    }

    /** Rules of the title, the suggestions and the time: words, hours, minutes, lists; past time; no time. */
    @Test
    public void suggestionsAndTimeRules() {
        AppTestSupport.addTask("Купить хлеб", day(-1), "10:00");
        DataSync.insertProject(0, "Работа", "375778", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTaskActivity.class).putExtra("current_date", DateUtils.formatIsoDate(new Date()));
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class, intent).setup().get();
        AppTestSupport.settle();
        EditText title = add.findViewById(R.id.txt_edit_task);
        TextView time = add.findViewById(R.id.txt_time);
        View bar = add.findViewById(R.id.layout_suggester);
        assertFalse(title.isSingleLine());
        assertEquals(InputType.TYPE_CLASS_TEXT, title.getInputType() & InputType.TYPE_MASK_CLASS);

        title.setText("Ку");
        AppTestSupport.settle();
        click(bar, "купить");                     // a word from earlier tasks, capitalised as the first word
        assertEquals("Купить ", title.getText().toString());
        title.append("14");
        AppTestSupport.settle();
        assertTrue(texts(bar).contains("14:|"));
        click(bar, "14:");                        // the hour sets the time and offers the minutes
        assertEquals("14:00", time.getText().toString());
        assertEquals(":10|:20|:30|:40|:50|", texts(bar));
        click(bar, ":30");
        assertEquals("14:30", time.getText().toString());
        title.append("Раб");
        AppTestSupport.settle();
        click(bar, "@Работа");                    // a list: set, and the partial word dropped
        assertEquals("Купить ", title.getText().toString());
        assertEquals("Работа", ((TextView) add.findViewById(R.id.btn_title_project)).getText().toString());

        add.findViewById(R.id.layout_btn_datetime).performClick();
        View dates = dialog(add, "dates");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        dates.findViewById(R.id.btn_ok).performClick();
        AppTestSupport.settle();
        touch(add.findViewById(R.id.button_20));
        assertEquals(add.getString(R.string.time_it_was), ShadowToast.getTextOfLatestToast());

        time.performClick();                      // clearing the time makes an end-of-day task
        assertEquals("-- : --", time.getText().toString());
        save(add);
        Task task = task("Купить");
        assertEquals(DateUtils.parseDateTime(yesterday.getTime(), "23:59:59"), task.getDueDate());
        assertTrue(task.isEndOfDay());
        assertEquals(DateUtils.formatIsoDate(yesterday.getTime()), shadowOf(add).getResultIntent().getStringExtra("current_date"));
    }
}
