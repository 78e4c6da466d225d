package com.norremex.maker.views;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.norremex.maker.views.AddTaskTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Repeats from the task editor: RepeatsActivity and ScheduleActivity, then one task per date. */
@RunWith(RobolectricTestRunner.class)
public class RepeatsTest {

    /** The editor's repeats button, and the RepeatsActivity started by the intent it sent. */
    static RepeatsActivity openRepeats(AddTaskActivity add, ShadowActivity.IntentForResult[] started) {
        add.findViewById(R.id.layout_btn_repeats).performClick();
        AppTestSupport.settle();
        started[0] = shadowOf(add).getNextStartedActivityForResult();
        RepeatsActivity repeats = Robolectric.buildActivity(RepeatsActivity.class, started[0].intent).setup().get();
        AppTestSupport.settle();
        return repeats;
    }

    /** The schedule button, the rule chosen on ScheduleActivity by spinners and day views, and its result back. */
    static void schedule(RepeatsActivity repeats, int period, int every, String... days) {
        repeats.findViewById(R.id.layout_btn_schedule).performClick();
        ShadowActivity.IntentForResult started = shadowOf(repeats).getNextStartedActivityForResult();
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, started.intent).setup().get();
        AppTestSupport.settle();
        ((Spinner) schedule.findViewById(R.id.spinner_part)).setSelection(period - 1);
        AppTestSupport.settle();
        ((Spinner) schedule.findViewById(R.id.spinner_count)).setSelection(every - 1);
        AppTestSupport.settle();
        for (String day : days) click(schedule.findViewById(period == 2 ? R.id.layout_week_days : R.id.layout_days_month), day);
        schedule.onOptionsItemSelected(menuItem(schedule, R.id.action_set_schedule));
        shadowOf(repeats).receiveResult(started.intent, shadowOf(schedule).getResultCode(), shadowOf(schedule).getResultIntent());
        AppTestSupport.settle();
    }

    static void plus(RepeatsActivity repeats, int times) {
        for (int i = 0; i < times; i++) repeats.findViewById(R.id.btn_plus_count).performClick();
        AppTestSupport.settle();
    }

    /** The set button, and the result handed back to the editor. */
    static void setRepeats(AddTaskActivity add, RepeatsActivity repeats, ShadowActivity.IntentForResult started) {
        repeats.onOptionsItemSelected(menuItem(repeats, R.id.action_set_repeats));
        assertTrue(repeats.isFinishing());
        shadowOf(add).receiveResult(started.intent, shadowOf(repeats).getResultCode(), shadowOf(repeats).getResultIntent());
        AppTestSupport.settle();
    }

    static List<String> dates(String title) {
        List<String> dates = new ArrayList<>();
        Cursor cursor = TaskRepository.getDatabase().rawQuery("select date_task from tasks where task=? order by date_task", new String[]{title});
        while (cursor.moveToNext()) dates.add(DateUtils.formatIsoDate(new Date(cursor.getLong(0))));
        cursor.close();
        return dates;
    }

    static List<String> days(int... offsets) {
        List<String> dates = new ArrayList<>();
        for (int offset : offsets) dates.add(DateUtils.formatIsoDate(day(offset)));
        return dates;
    }

    /** The first dates from today whose day of week or of month fits. */
    static List<String> firstDays(int count, int field, Integer... values) {
        List<String> dates = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        while (dates.size() < count) {
            int value = field == Calendar.DAY_OF_MONTH && c.get(field) == c.getActualMaximum(field) ? 32 : c.get(field);
            if (Arrays.asList(values).contains(value) || Arrays.asList(values).contains(c.get(field)))
                dates.add(DateUtils.formatIsoDate(c.getTime()));
            c.add(Calendar.DATE, 1);
        }
        return dates;
    }

    static AddTaskActivity editorFor(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTaskActivity.class)
                .putExtra("current_date", DateUtils.formatIsoDate(new Date()));
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class, intent).setup().get();
        AppTestSupport.settle();
        ((EditText) add.findViewById(R.id.txt_edit_task)).setText(title);
        return add;
    }

    static String weekday(int day) {
        return DateFormatSymbols.getInstance().getWeekdays()[day];
    }

    @Test
    public void everyTwoDaysThreeTimesMakesThreeTasks() {
        MainActivity main = AppTestSupport.startMain().get();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AddTaskActivity add = openEditor(main, started);
        ((EditText) add.findViewById(R.id.txt_edit_task)).setText("Полить цветы");
        ShadowActivity.IntentForResult[] toRepeats = new ShadowActivity.IntentForResult[1];
        RepeatsActivity repeats = openRepeats(add, toRepeats);
        schedule(repeats, 1, 2);
        plus(repeats, 2);
        assertEquals("3", ((TextView) repeats.findViewById(R.id.txt_count_repeats)).getText().toString());
        assertEquals(3, ((RecyclerView) repeats.findViewById(R.id.recyler_repeats)).getAdapter().getItemCount());
        // reopening the rule shows the interval chosen before
        repeats.findViewById(R.id.layout_btn_schedule).performClick();
        ScheduleActivity again = Robolectric.buildActivity(ScheduleActivity.class,
                shadowOf(repeats).getNextStartedActivityForResult().intent).setup().get();
        AppTestSupport.settle();
        assertEquals("2", ((Spinner) again.findViewById(R.id.spinner_count)).getSelectedItem());
        setRepeats(add, repeats, toRepeats[0]);
        assertEquals(add.getString(R.string.repeats_count, 2),
                ((TextView) add.findViewById(R.id.btn_title_repeats)).getText().toString());
        save(add);
        assertEquals(add.getString(R.string.added_repeats_count, 3), ShadowToast.getTextOfLatestToast());
        returnTo(main, add, started[0]);

        assertEquals(days(0, 2, 4), dates("Полить цветы"));
        assertEquals(1, TaskRepository.getDatabase().rawQuery("select distinct repeat from tasks where task=?", new String[]{"Полить цветы"}).getCount());
        assertTrue(pageOf(main, "Полить цветы").contains(dayLabel(new Date())));
    }

    @Test
    public void weekDayRuleListsItsDays() {
        AddTaskActivity add = editorFor("Спортзал");
        ShadowActivity.IntentForResult[] toRepeats = new ShadowActivity.IntentForResult[1];
        RepeatsActivity repeats = openRepeats(add, toRepeats);
        schedule(repeats, 2, 1, weekday(Calendar.MONDAY), weekday(Calendar.SATURDAY));
        plus(repeats, 3);
        String rule = ((TextView) repeats.findViewById(R.id.txt_every_schedule)).getText().toString();
        String[] shortNames = DateFormatSymbols.getInstance().getShortWeekdays();
        assertTrue(rule, rule.contains(shortNames[Calendar.MONDAY]) && rule.contains(shortNames[Calendar.SATURDAY]));
        setRepeats(add, repeats, toRepeats[0]);
        repeats = openRepeats(add, toRepeats);    // reopened: the dates and the rule come back
        assertEquals("4", ((TextView) repeats.findViewById(R.id.txt_count_repeats)).getText().toString());
        assertEquals(rule, ((TextView) repeats.findViewById(R.id.txt_every_schedule)).getText().toString());
        setRepeats(add, repeats, toRepeats[0]);
        save(add);

        assertEquals(firstDays(4, Calendar.DAY_OF_WEEK, Calendar.MONDAY, Calendar.SATURDAY), dates("Спортзал"));
    }

    @Test
    public void countOverTheLimitIsRefused() {
        AddTaskActivity add = editorFor("Зарядка");
        ShadowActivity.IntentForResult[] toRepeats = new ShadowActivity.IntentForResult[1];
        RepeatsActivity repeats = openRepeats(add, toRepeats);
        plus(repeats, 100);
        assertFalse(repeats.findViewById(R.id.btn_plus_count).isEnabled());
        repeats.onOptionsItemSelected(menuItem(repeats, R.id.action_set_repeats));
        assertEquals(repeats.getString(R.string.max_repeats), ShadowToast.getTextOfLatestToast());
        assertFalse(repeats.isFinishing());

        repeats.findViewById(R.id.btn_minus_count).performClick();
        setRepeats(add, repeats, toRepeats[0]);
        save(add);
        assertEquals(100, dates("Зарядка").size());
    }

    @Test
    public void editedTaskWithRepeatsBecomesASeries() {
        int id = AppTestSupport.addTask("Купить корм", new Date(), "09:00");
        MainActivity main = AppTestSupport.startMain().get();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AddTaskActivity add = editFromCell(main, "Купить корм", started);
        ShadowActivity.IntentForResult[] toRepeats = new ShadowActivity.IntentForResult[1];
        RepeatsActivity repeats = openRepeats(add, toRepeats);
        plus(repeats, 2);
        setRepeats(add, repeats, toRepeats[0]);
        save(add);
        returnTo(main, add, started[0]);

        assertEquals(days(0, 1, 2), dates("Купить корм"));
        assertEquals(DateUtils.parseDateTime(new Date(), "09:00"), TaskRepository.getTask(id).getDueDate());

        // the series opened again lists its other tasks; the item menu deletes one
        repeats = openRepeats(editFromCell(main, "Купить корм", started), toRepeats);
        RecyclerView list = repeats.findViewById(R.id.recyler_repeats);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_txt_menu_repeats).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        assertEquals(days(0, 1), dates("Купить корм"));
    }

    /** Rules of the date list: an end date, month days with the last day, and a date taken out by its item menu. */
    @Test
    public void dateGenerationRules() {
        AddTaskActivity add = editorFor("Оплатить счета");
        ShadowActivity.IntentForResult[] toRepeats = new ShadowActivity.IntentForResult[1];
        RepeatsActivity repeats = openRepeats(add, toRepeats);
        schedule(repeats, 1, 3);
        repeats.findViewById(R.id.layout_btn_date_end).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 7);
        picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        assertEquals("3", ((TextView) repeats.findViewById(R.id.txt_count_repeats)).getText().toString());
        assertEquals(DateUtils.formatLongDate(day(6)), ((TextView) repeats.findViewById(R.id.txt_date_end)).getText().toString());

        schedule(repeats, 3, 1, "1", repeats.getString(R.string.last_day));
        plus(repeats, 1);                         // the rule keeps the count: 3, then 4
        RecyclerView list = repeats.findViewById(R.id.recyler_repeats);
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_txt_menu_repeats).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        AppTestSupport.settle();
        assertTrue(((TextView) repeats.findViewById(R.id.txt_finish_repeats)).getText().toString()
                .contains(repeats.getString(R.string.except).toUpperCase()));
        setRepeats(add, repeats, toRepeats[0]);
        save(add);

        List<String> expected = firstDays(4, Calendar.DAY_OF_MONTH, 1, 32);
        expected.remove(1);
        assertEquals(expected, dates("Оплатить счета"));
    }
}
