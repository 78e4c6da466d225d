/*
 * Drives AddTaskActivity through EditorSteps. That class starts the main activity, opens the
 * editor from the menu, from a task's cell or as the widget does, and hands the editor's result
 * back to the Today tab. Each test seeds data through AppTestSupport or DataSync and acts on the
 * editor's views and dialogs, which are found by their visible text. It then checks the stored
 * Task, looked up by title rather than id, and the texts of the Today page that shows the task.
 */
package com.norremex.maker.views;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The task editor from the Today tab: add, edit, delete, empty title, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AddTaskTest extends EditorSteps {

    @Test
    public void addsTaskWithDateTimeListTagAndReminder() {
        // A list and a tag are seeded before startMain, so the editor's list and tag dialogs offer
        // them.
        DataSync.insertProject(0, "Работа", "375778", 0);
        DataSync.saveTag(0, "срочно", "375778", "", 0);
        startMain();
        addFromMenu();
        // Opened from the menu, the editor receives today's date as an ISO string in current_date.
        assertEquals(DateUtils.formatIsoDate(new Date()), started.intent.getStringExtra("current_date"));
        title("Позвонить");
        date(day(1));
        time("14:00");
        add.findViewById(R.id.layout_btn_project).performClick();
        // Each picker is a dialog fragment found by its tag: 1 for lists, 2 for tags, 3 for
        // reminders. An item is clicked by its text, and OK then confirms the choice.
        click(dialog("1"), "Работа");
        click(dialog("1"), "OK");
        add.findViewById(R.id.layout_btn_tags).performClick();
        click(dialog("2"), "#срочно");
        click(dialog("2"), "OK");
        add.findViewById(R.id.layout_btn_reminders).performClick();
        click(dialog("3"), "за 15 мин.");
        click(dialog("3"), "OK");
        save();
        returnToMain();

        Task task = tasks("Позвонить").get(0);
        // The due date must equal tomorrow at 14:00, as DateUtils builds it from the same day and
        // time.
        assertEquals(DateUtils.parseDateTime(day(1), "14:00"), task.getDueDate());
        assertEquals("Работа", task.getProject().getName());
        assertEquals("срочно", task.getTags().get(0).getName());
        assertFalse(task.getReminders().isEmpty());
        // The saved reminder must also schedule an alarm with the system AlarmManager, which is
        // seen through its shadow.
        assertFalse(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        // pageOf gathers the texts of the day page that holds the title; dayLabel formats the day
        // as dd MMM in the default locale.
        String page = pageOf("Позвонить");
        assertTrue(page, page.contains(dayLabel(day(1))) && page.contains("14:00") && page.contains("срочно"));
    }

    @Test
    public void editsTaskFromItsCell() {
        // addTask returns the new row's id, so the edited task is read back from that same row.
        int id = AppTestSupport.addTask("Купить кефир", new Date(), "10:00");
        startMain();
        editFromCell("Купить кефир");
        assertEquals("Купить кефир", ((EditText) add.findViewById(R.id.txt_edit_task)).getText().toString());
        title("Купить батон");
        time("23:00");
        add.findViewById(R.id.btn_note).performClick();
        AppTestSupport.settle();
        EditText note = add.findViewById(R.id.edit_text_note);
        // Pressing the note button opens the note field at a height of 200.
        assertEquals(200, note.getLayoutParams().height);
        note.setText("бородинский");
        save();
        returnToMain();

        Task task = TaskRepository.getTask(id);
        assertEquals("Купить батон", task.getTitle());
        assertEquals(DateUtils.parseDateTime(new Date(), "23:00"), task.getDueDate());
        assertEquals("бородинский", task.getNote());
        // The edit updates the existing row rather than adding a new one, so no task keeps the old
        // title.
        assertTrue(tasks("Купить кефир").isEmpty());
        String page = pageOf("Купить батон");
        assertTrue(page, page.contains(dayLabel(new Date())) && page.contains("23:00"));
        // Once the result is handed back, the Today tab no longer shows the old title anywhere.
        assertNull(find(main.getWindow().getDecorView(), "Купить кефир"));
    }

    @Test
    public void deletesTaskAndTheTodayPageDropsIt() {
        AppTestSupport.addTask("Вынести мусор", new Date(), "20:00");
        startMain();
        editFromCell("Вынести мусор");
        add.findViewById(R.id.layout_btn_delete).performClick();
        AppTestSupport.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        returnToMain();

        assertTrue(tasks("Вынести мусор").isEmpty());
        assertNull(find(main.getWindow().getDecorView(), "Вынести мусор"));
    }

    @Test
    public void emptyTitleSavesNothing() {
        startMain();
        // Rows are counted before the editor opens, so the check below proves that saving added no
        // row at all, not merely no row with this title.
        long rows = TaskRepository.getDatabase().compileStatement("select count(*) from tasks").simpleQueryForLong();
        addFromMenu();
        // A title made only of spaces counts as empty.
        title("   ");
        time("14:00");
        save();

        assertEquals(add.getString(R.string.type_task), ShadowToast.getTextOfLatestToast());
        // The editor stays open after the toast, so returnToMain is not called here.
        assertFalse(add.isFinishing());
        assertEquals(rows, TaskRepository.getDatabase().compileStatement("select count(*) from tasks").simpleQueryForLong());
    }

    /** Editing a task that has no date (found by search) returns no current_date; the Today tab takes it. */
    @Test
    public void editsUndatedTaskFoundBySearch() {
        // Saved without a due date, the task does not appear on a dated page, so it is reached
        // through search.
        Task undated = new Task();
        undated.setTitle("Прочитать книгу");
        DataSync.saveTask(undated);
        startMain();
        // The search action shows the search field; typing part of the title and settling puts the
        // undated task's cell on screen.
        main.onOptionsItemSelected(menuItem(main, R.id.action_search));
        ((EditText) main.findViewById(R.id.txt_search_text)).setText("книгу");
        AppTestSupport.settle();
        editFromCell("Прочитать книгу");
        title("Прочитать две книги");
        save();
        // This is checked on the editor's own result before returnToMain hands it over.
        assertFalse(shadowOf(add).getResultIntent().hasExtra("current_date"));
        returnToMain();

        assertTrue(tasks("Прочитать книгу").isEmpty());
        // The edit leaves the due date null.
        assertNull(tasks("Прочитать две книги").get(0).getDueDate());
    }

    /** A picked word that is the whole title of one earlier task takes that task's time. */
    @Test
    public void suggestionNamingAnEarlierTaskLendsItsTime() {
        // The earlier task is dated yesterday at 07:15, so the time the editor shows can only come
        // from it.
        AppTestSupport.addTask("Зарядка", day(-1), "07:15");
        startEditor("Зар");
        click(add.findViewById(R.id.layout_suggester), "зарядка");
        // The picked word replaces the typed fragment, capitalised and followed by a space.
        assertEquals("Зарядка ", ((EditText) add.findViewById(R.id.txt_edit_task)).getText().toString());
        assertEquals("07:15", ((TextView) add.findViewById(R.id.txt_time)).getText().toString());
    }

    /** Rules of the title, the suggestions and the time: words, hours, minutes, lists; past time; no time. */
    @Test
    public void suggestionsAndTimeRules() {
        // A past task supplies the words to suggest, and the list supplies the @ suggestion.
        AppTestSupport.addTask("Купить хлеб", day(-1), "10:00");
        DataSync.insertProject(0, "Работа", "375778", 0);
        startEditor("Ку");
        EditText title = add.findViewById(R.id.txt_edit_task);
        TextView time = add.findViewById(R.id.txt_time);
        View bar = add.findViewById(R.id.layout_suggester);
        // The title field is multi-line.
        assertFalse(title.isSingleLine());

        click(bar, "купить");                     // a word of earlier tasks, capitalised as the first word
        assertEquals("Купить ", title.getText().toString());
        title.append("14");
        AppTestSupport.settle();
        // A number typed at the end of the title is offered as an hour. texts joins the button
        // texts with a bar, so this looks for the 14: button.
        assertTrue(texts(bar).contains("14:|"));
        click(bar, "14:");                        // the hour sets the time and offers the minutes
        assertEquals("14:00", time.getText().toString());
        // After an hour is picked, the bar offers minutes in steps of ten: five buttons, from :10
        // to :50.
        assertEquals(":10|:20|:30|:40|:50|", texts(bar));
        click(bar, ":30");
        assertEquals("14:30", time.getText().toString());
        title.append("Раб");
        AppTestSupport.settle();
        click(bar, "@Работа");                    // a list: set, and the partial word dropped
        assertEquals("Купить ", title.getText().toString());
        assertEquals("Работа", ((TextView) add.findViewById(R.id.btn_title_project)).getText().toString());
        // A tag sharing the typed prefix is added here, so the next suggestion matches both a list
        // and a tag.
        DataSync.saveTag(0, "Работы", "375778", "", 0);
        title.append("Раб");
        AppTestSupport.settle();                  // a list and a tag that both match: each on its own button
        assertTrue(texts(bar), texts(bar).contains("@Работа|") && texts(bar).contains("#Работы|"));
        click(bar, "#Работы");
        assertEquals("Купить ", title.getText().toString());

        // Yesterday at 14:00 lies in the past, so the editor shows the time-it-was toast.
        date(day(-1));
        time("14:00");
        assertEquals(add.getString(R.string.time_it_was), ShadowToast.getTextOfLatestToast());
        time.performClick();                      // clearing the time makes an end-of-day task
        // The dashes show that no time is set.
        assertEquals("-- : --", time.getText().toString());
        save();
        Task task = tasks("Купить").get(0);
        // With no time, the task is due at 23:59:59 of its day and flagged as end of day.
        assertEquals(DateUtils.parseDateTime(day(-1), "23:59:59"), task.getDueDate());
        assertTrue(task.isEndOfDay());
        // The result names the task's day as an ISO date, and that is the day the Today tab
        // receives.
        assertEquals(DateUtils.formatIsoDate(day(-1)), shadowOf(add).getResultIntent().getStringExtra("current_date"));
    }

    /** The time grid: dragging to a neighbour and back onto the hour picks the whole hour; a drag taken over by a parent picks nothing. */
    @Test
    public void timeGridDragBackPicksTheHourAndACancelledDragRestoresTheGrid() {
        startEditor("Полить цветы");
        date(day(1));
        View grid = add.findViewById(R.id.layout_time_selector);
        TextView time = add.findViewById(R.id.txt_time);
        View slot = find(grid, "14:00");
        // x and y are the centre of the slot, so ACTION_DOWN lands inside it.
        int x = slot.getWidth() / 2, y = slot.getHeight() / 2;
        // A zero width would mean layout never ran, and the drag would then test nothing.
        assertTrue(x > 0);
        // The events are down on 14:00, a move to x = -5 just left of the slot, a move back to the
        // centre and an up there. Together they pick the whole hour 14:00 rather than a minute.
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_MOVE, -5}, {MotionEvent.ACTION_MOVE, x}, {MotionEvent.ACTION_UP, x}})
            slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], event[1], y, 0));
        AppTestSupport.settle();
        assertEquals("14:00", time.getText().toString());

        slot = find(grid, "15:00");
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A press on 15:00 opens that hour's minute slots, among them 15:10.
        assertNotNull(find(grid, "15:10"));
        // A cancel, as sent when a parent takes over the drag, hides the minutes again and leaves
        // the earlier 14:00 in place.
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0));
        AppTestSupport.settle();
        assertNull(find(grid, "15:10"));
        assertEquals("14:00", time.getText().toString());
    }
}
