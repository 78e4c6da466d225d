/*
 * Tests repeats made from the task editor. A test opens RepeatsActivity through the editor's
 * repeats button, may open ScheduleActivity from there for a rule, and passes each screen's result
 * back to its caller with receiveResult. It then saves and compares the saved tasks' dates with
 * dates computed here. The fields hold the screen and intents of the latest opening, so
 * openRepeats comes before schedule, plus, text, deleteRow and setRepeats, and setRepeats comes
 * before save. Expected dates come from days, as offsets from today, or from firstDays, which
 * walks the calendar from today.
 */
package com.norremex.maker.views;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Repeats from the task editor: RepeatsActivity and ScheduleActivity, then one task per date. */
@RunWith(RobolectricTestRunner.class)
public class RepeatsTest extends EditorSteps {
    /**
     * The RepeatsActivity built by the latest openRepeats; the other helpers read it or click on
     * it.
     */
    RepeatsActivity repeats;
    /**
     * The editor's request for RepeatsActivity, given back with the result so receiveResult can
     * match it.
     */
    IntentForResult toRepeats;
    /**
     * The request RepeatsActivity made for ScheduleActivity, used the same way by schedule.
     */
    IntentForResult toSchedule;

    /** The editor's repeats button, and the screen started by the intent it sent. */
    void openRepeats() {
        add.findViewById(R.id.layout_btn_repeats).performClick();
        AppTestSupport.settle();
        // Robolectric records an activity started for a result rather than starting it, so the
        // screen is built here from the recorded intent.
        toRepeats = shadowOf(add).getNextStartedActivityForResult();
        repeats = Robolectric.buildActivity(RepeatsActivity.class, toRepeats.intent).setup().get();
        AppTestSupport.settle();
    }

    /**
     * Taps the schedule button on RepeatsActivity and builds ScheduleActivity from the recorded
     * request, keeping that request in toSchedule for the result.
     */
    ScheduleActivity openSchedule() {
        repeats.findViewById(R.id.layout_btn_schedule).performClick();
        toSchedule = shadowOf(repeats).getNextStartedActivityForResult();
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, toSchedule.intent).setup().get();
        AppTestSupport.settle();
        return schedule;
    }

    /** A rule chosen on ScheduleActivity by its spinners and day views, and its result back. */
    void schedule(int period, int every, String... days) {
        ScheduleActivity schedule = openSchedule();
        ((Spinner) schedule.findViewById(R.id.spinner_part)).setSelection(period - 1);
        // The spinners count from zero, so period and every are given from one. In these tests
        // period 1 repeats by days, 2 by week days and 3 by month days. Each selection is settled
        // before the next.
        AppTestSupport.settle();
        ((Spinner) schedule.findViewById(R.id.spinner_count)).setSelection(every - 1);
        AppTestSupport.settle();
        // Day labels are clicked in the week-day layout for period 2 and in the month-day layout
        // otherwise.
        for (String day : days) click(schedule.findViewById(period == 2 ? R.id.layout_week_days : R.id.layout_days_month), day);
        // The menu action is invoked directly, then its result code and intent are delivered to
        // RepeatsActivity.
        schedule.onOptionsItemSelected(menuItem(schedule, R.id.action_set_schedule));
        shadowOf(repeats).receiveResult(toSchedule.intent, shadowOf(schedule).getResultCode(), shadowOf(schedule).getResultIntent());
        AppTestSupport.settle();
    }

    /**
     * One plus click per step, settled once at the end; each step is expected to add one date.
     */
    void plus(int times) {
        for (int i = 0; i < times; i++) repeats.findViewById(R.id.btn_plus_count).performClick();
        AppTestSupport.settle();
    }

    String text(int id) {
        return ((TextView) repeats.findViewById(id)).getText().toString();
    }

    /** The set button, and the result handed back to the editor. */
    void setRepeats() {
        // A finishing screen shows the set was accepted; a refused count keeps it open.
        repeats.onOptionsItemSelected(menuItem(repeats, R.id.action_set_repeats));
        assertTrue(repeats.isFinishing());
        shadowOf(add).receiveResult(toRepeats.intent, shadowOf(repeats).getResultCode(), shadowOf(repeats).getResultIntent());
        AppTestSupport.settle();
    }

    /** The row's item menu, delete. */
    void deleteRow(int position) {
        RecyclerView list = repeats.findViewById(R.id.recyler_repeats);
        // findViewHolderForAdapterPosition finds only rows the list has laid out, so the row must
        // already be on screen.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_txt_menu_repeats).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's delete item is chosen by calling the click listener that a tap on the item
        // would reach.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        AppTestSupport.settle();
    }

    /**
     * ISO dates of day(offset) for each offset, in the given order; days(0, 2, 4) is today and the
     * days two and four after it.
     */
    static List<String> days(int... offsets) {
        List<String> dates = new ArrayList<>();
        for (int offset : offsets) dates.add(DateUtils.formatIsoDate(day(offset)));
        return dates;
    }

    /** The first dates from today whose day (of week or month; 32 = last of month) is one of these. */
    static List<String> firstDays(int count, int field, Integer... values) {
        List<String> dates = new ArrayList<>();
        for (Calendar c = Calendar.getInstance(); dates.size() < count; c.add(Calendar.DATE, 1)) {
            // The last-day test applies to DAY_OF_MONTH only; day-of-week values are Calendar
            // constants and never 32.
            boolean last = field == Calendar.DAY_OF_MONTH && c.get(field) == c.getActualMaximum(field);
            if (Arrays.asList(values).contains(c.get(field)) || last && Arrays.asList(values).contains(32))
                dates.add(DateUtils.formatIsoDate(c.getTime()));
        }
        return dates;
    }

    @Test
    public void everyTwoDaysThreeTimesMakesThreeTasks() {
        startMain();
        addFromMenu();
        title("Полить цветы");
        openRepeats();
        // Every two days, then two plus clicks raise the count to 3.
        schedule(1, 2);
        plus(2);
        assertEquals("3", text(R.id.txt_count_repeats));
        // the rule opened again shows the interval chosen before
        assertEquals("2", ((Spinner) openSchedule().findViewById(R.id.spinner_count)).getSelectedItem());
        setRepeats();
        // The editor's button reports 2, the dates beyond the task itself, while the toast after
        // saving counts all 3 tasks.
        assertEquals(add.getString(R.string.repeats_count, 2), ((TextView) add.findViewById(R.id.btn_title_repeats)).getText().toString());
        save();
        assertEquals(add.getString(R.string.added_repeats_count, 3), ShadowToast.getTextOfLatestToast());
        returnToMain();

        assertEquals(days(0, 2, 4), dates("Полить цветы"));
        // The tasks of the series share one repeat value.
        HashSet<String> series = new HashSet<>();
        for (Task task : tasks("Полить цветы")) series.add(task.getRepeat());
        assertEquals(1, series.size());
        assertTrue(pageOf("Полить цветы").contains(dayLabel(new Date())));
    }

    @Test
    public void weekDayRuleListsItsDays() {
        // Full weekday names match the labels clicked on ScheduleActivity; the short names are
        // what the rule text lists.
        String[] names = DateFormatSymbols.getInstance().getWeekdays();
        String[] shortNames = DateFormatSymbols.getInstance().getShortWeekdays();
        startEditor("Спортзал");
        openRepeats();
        schedule(2, 1, names[Calendar.MONDAY], names[Calendar.SATURDAY]);
        plus(3);
        String rule = text(R.id.txt_every_schedule);
        assertTrue(rule, rule.contains(shortNames[Calendar.MONDAY]) && rule.contains(shortNames[Calendar.SATURDAY]));
        setRepeats();
        openRepeats();                            // opened again: the dates and the rule come back
        assertEquals("4", text(R.id.txt_count_repeats));
        assertEquals(rule, text(R.id.txt_every_schedule));
        setRepeats();
        save();

        // Four dates, the first Mondays and Saturdays counting from today.
        assertEquals(firstDays(4, Calendar.DAY_OF_WEEK, Calendar.MONDAY, Calendar.SATURDAY), dates("Спортзал"));
    }

    @Test
    public void everyOtherWeekKeepsSaturdayInItsOwnWeek() {
        String[] names = DateFormatSymbols.getInstance().getWeekdays();
        startEditor("Бассейн");
        openRepeats();
        schedule(2, 2, names[Calendar.MONDAY], names[Calendar.SATURDAY]);
        plus(3);
        setRepeats();
        save();

        // weeks run Sunday to Saturday, as the rule lists the days; the first week is today's
        List<String> expected = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // The week counter rises after each Saturday, so weeks run Sunday to Saturday and only
        // even weeks give dates. If today is a Thursday, the dates are that Saturday, then
        // (skipping a week) the Monday and Saturday of the week after, then the Monday two weeks
        // later.
        for (int week = 0; expected.size() < 4; c.add(Calendar.DATE, 1)) {
            int d = c.get(Calendar.DAY_OF_WEEK);
            if (week % 2 == 0 && (d == Calendar.MONDAY || d == Calendar.SATURDAY)) expected.add(DateUtils.formatIsoDate(c.getTime()));
            if (d == Calendar.SATURDAY) week++;
        }
        assertEquals(expected, dates("Бассейн"));
    }

    @Test
    public void aDeletedDateStaysOutWhenTheCountChanges() {
        startEditor("Прогулка");
        openRepeats();
        plus(2);
        // Without a rule the list is expected to hold today, tomorrow and the day after. Deleting
        // row 1 takes tomorrow out and the count drops to 2.
        deleteRow(1);
        assertEquals("2", text(R.id.txt_count_repeats));
        // The next date added is three days on, and tomorrow does not come back.
        plus(1);
        setRepeats();
        save();

        assertEquals(days(0, 2, 3), dates("Прогулка"));
    }

    @Test
    public void countOverTheLimitIsRefused() {
        startEditor("Зарядка");
        openRepeats();
        // After enough clicks the plus button turns off, and setting the count is refused with the
        // max_repeats toast.
        plus(100);
        assertFalse(repeats.findViewById(R.id.btn_plus_count).isEnabled());
        repeats.onOptionsItemSelected(menuItem(repeats, R.id.action_set_repeats));
        assertEquals(repeats.getString(R.string.max_repeats), ShadowToast.getTextOfLatestToast());
        assertFalse(repeats.isFinishing());

        // One minus click brings the count within the limit, and the saved series has 100 tasks.
        repeats.findViewById(R.id.btn_minus_count).performClick();
        setRepeats();
        save();
        assertEquals(100, dates("Зарядка").size());
    }

    @Test
    public void editedTaskWithRepeatsBecomesASeries() {
        // The task already exists at 09:00 today before the editor opens it.
        int id = AppTestSupport.addTask("Купить корм", new Date(), "09:00");
        startMain();
        editFromCell("Купить корм");
        openRepeats();
        plus(2);
        setRepeats();
        save();
        returnToMain();

        assertEquals(days(0, 1, 2), dates("Купить корм"));
        // The edited task keeps its own date and time; the repeats add the next two days.
        assertEquals(DateUtils.parseDateTime(new Date(), "09:00"), TaskRepository.getTask(id).getDueDate());
        // the series opened again lists its other tasks; the item menu deletes one
        editFromCell("Купить корм");
        openRepeats();
        // Reopened, the list holds only the series' other two tasks, not the edited one.
        assertEquals(2, ((RecyclerView) repeats.findViewById(R.id.recyler_repeats)).getAdapter().getItemCount());
        // Deleting row 1 removes the task two days on.
        deleteRow(1);
        assertEquals(days(0, 1), dates("Купить корм"));
    }

    /** Rules of the date list: an end date, month days with the last day, a date taken out by its item menu. */
    @Test
    public void dateGenerationRules() {
        startEditor("Оплатить счета");
        openRepeats();
        // Every three days; an end date seven days on then limits the list to today, +3 and +6.
        schedule(1, 3);
        repeats.findViewById(R.id.layout_btn_date_end).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int[] end = DateUtils.getDateParts(day(7));
        // DatePicker months count from zero, while getDateParts gives the month counted from one.
        picker.updateDate(end[0], end[1] - 1, end[2]);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        assertEquals("3", text(R.id.txt_count_repeats));
        // The end shown is day six, the last date the rule reaches, not the day seven that was
        // picked.
        assertEquals(DateUtils.formatLongDate(day(6)), text(R.id.txt_date_end));

        schedule(3, 1, "1", repeats.getString(R.string.last_day));
        plus(1);                                  // the rule keeps the count: 3, then 4
        deleteRow(1);
        // Once a date is removed, the finish text shows the except word in capitals.
        assertTrue(text(R.id.txt_finish_repeats).contains(repeats.getString(R.string.except).toUpperCase()));
        setRepeats();
        save();

        // The first four month-start or month-end dates, with the second taken out to match the
        // deleted row.
        List<String> expected = firstDays(4, Calendar.DAY_OF_MONTH, 1, 32);
        expected.remove(1);
        assertEquals(expected, dates("Оплатить счета"));
    }
}
