/*
 * Robolectric tests that start MainActivity as the launcher would and drive its Today tab through
 * taps and long presses on task cells, their button row, the side menu, the calendar, search, the
 * quote panel and the add editor. After each step the tests read back what TaskRepository stored.
 * page gives the centred day page of the tab's pager adapter, and shown and cell read that page's
 * RecyclerView. Each test deletes every task first, and most then add tasks before calling start
 * so the first pages load them.
 */
package com.norremex.maker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.billing.PremiumHelper;
import com.norremex.maker.views.AddTaskActivity;
import com.norremex.maker.views.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Today tab as a user drives it: the app started as the launcher does, then taps on the task cells. */
@RunWith(RobolectricTestRunner.class)
public class TodayTabTest {

    /**
     * Both fields are set by start, which tests call after inserting their data.
     */
    private MainActivity activity;
    private TabTodayFragment tab;

    /** The database outlives each test's app in this JVM, so each test starts from no tasks. */
    @Before
    public void noTasks() {
        TaskRepository.getDatabase().execSQL("delete from tasks");
    }

    private void start() {
        activity = AppTestSupport.startMain().get();
        // The Today tab fragment is found by its tag in the support FragmentManager.
        tab = (TabTodayFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_today");
    }

    private DayPageFragment page() {
        // Read afresh on every call, so a page change made by a tap is followed.
        return tab.pagerAdapter.currentFragment;
    }

    /** Titles of the task cells the centred page shows. */
    private List<String> shown() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = page().recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            // Cells whose item layout is hidden are not counted.
            if (cell.findViewById(R.id.layout_item).getVisibility() == View.VISIBLE) {
                titles.add(((TextView) cell.findViewById(R.id.txt_task)).getText().toString());
            }
        }
        return titles;
    }

    private View cell(String title) {
        RecyclerView list = page().recyclerView;
        // The adapter's task list gives the position, and scrolling there brings that cell among
        // the attached children before they are searched; with duplicate titles each match is
        // scrolled to in turn, so the last one ends up in view.
        for (int i = 0; i < page().taskAdapter.tasks.size(); i++) {
            if (page().taskAdapter.tasks.get(i).getTitle().equals(title)) {
                list.scrollToPosition(i);
                AppTestSupport.settle();
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            // Returns the first attached child carrying the title; every child is assumed to have
            // a txt_task view.
            if (((TextView) cell.findViewById(R.id.txt_task)).getText().toString().equals(title)) {
                return cell;
            }
        }
        throw new AssertionError(title + " not shown in " + shown());
    }

    /** Taps the cell open and presses the menu button carrying the action. */
    private void press(String title, String action, boolean longPress) {
        View item = cell(title).findViewById(R.id.layout_item);
        // Some actions show on a tap, others only after a long press, so the caller picks which.
        if (longPress) {
            item.performLongClick();
        } else {
            item.performClick();
        }
        AppTestSupport.settle();
        for (int id : new int[]{R.id.btn_item_1, R.id.btn_item_2, R.id.btn_item_3, R.id.btn_item_4}) {
            Button button = cell(title).findViewById(id);
            // Each button carries its action name as its tag, so the match is on the tag and not
            // on the label; the matching button must also be on screen.
            if (action.equals(button.getTag())) {
                assertTrue(button.isShown());
                button.performClick();
                AppTestSupport.settle();
                return;
            }
        }
        throw new AssertionError(action + " not offered on " + title);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, so each event stands alone; recycle returns it to
        // the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The day the tab goes back to: before the day-start hour (pref_end_day) that is still yesterday. */
    private static Date appToday() {
        // Before the end hour the app still counts the previous day: with an end hour of 4, 02:00
        // gives yesterday.
        boolean early = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < Setting.getEndHour();
        return DateUtils.addDaysToDate(new Date(), early ? -1 : 0);
    }

    /** A day of this month other than today, one that the calendar sample code used to block. */
    private static Date blockedDay() {
        Calendar day = Calendar.getInstance();
        // Day 20, or day 26 when today is the 20th, so the date is in this month and is never
        // today.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 20 ? 26 : 20);
        return day.getTime();
    }

    /** Taps the day's cell on the month page of the calendar (weeks start on Monday). */
    private void tapCalendar(Date date) {
        // The calendar's second child is taken as the month page being shown.
        View month = tab.mCalendarView.getChildAt(1);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Cell index in a Monday-first grid: the first of the month's offset plus the day minus
        // one. A month starting on Wednesday has offset (4 - 2 + 7) % 7 = 2, so the 20th is index
        // 21, row 3, column 0.
        int index = (day.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7 + DateUtils.getDateParts(date)[2] - 1;
        // The touch lands in the centre of that cell, with the page split into 7 columns and 6
        // rows.
        float x = (index % 7 + 0.5f) * month.getWidth() / 7f;
        float y = (index / 7 + 0.5f) * month.getHeight() / 6f;
        touch(month, MotionEvent.ACTION_DOWN, x, y);
        touch(month, MotionEvent.ACTION_UP, x, y);
        AppTestSupport.settle();
    }

    private void menu(int itemId) {
        // The item comes from the shadow's options menu and is handed straight to the activity's
        // handler.
        activity.onOptionsItemSelected(Shadows.shadowOf(activity).getOptionsMenu().findItem(itemId));
        AppTestSupport.settle();
    }

    @Test
    public void doneAndUndone() {
        int id = AppTestSupport.addTask("Полить цветы", new Date(), "10:00");
        // The stamp at creation; marking the task done must write a later one.
        long created = TaskRepository.getTask(id).getUpdateTime();
        start();
        press("Полить цветы", "menu_done", false);
        Task task = TaskRepository.getTask(id);
        assertEquals(1, (int) task.getStatus());
        assertTrue(task.getUpdateTime() > created);
        assertFalse(shown().contains("Полить цветы"));

        // The page's done button switches it to done tasks, and the info line shows that mode.
        page().btnShowDone.performClick();
        AppTestSupport.settle();
        assertEquals("Выполненные", page().txtInfoPage.getText().toString());
        assertTrue(shown().contains("Полить цветы"));
        // A reload keeps the page in done mode.
        tab.reloadCurrentPage();
        AppTestSupport.settle();
        assertEquals("Выполненные", page().txtInfoPage.getText().toString());
        press("Полить цветы", "menu_undone", false);
        assertEquals(0, (int) TaskRepository.getTask(id).getStatus());
        // Undone makes the task open again, so it leaves the done view.
        assertFalse(shown().contains("Полить цветы"));
    }

    @Test
    public void tomorrowListAndDelete() {
        Date today = new Date();
        int later = AppTestSupport.addTask("Отложить", today, "09:00");
        int undated = AppTestSupport.addTask("Убрать в список", today, "11:00");
        int gone = AppTestSupport.addTask("Удалить", today, "12:00");
        start();
        // Tomorrow moves the due date one day on.
        press("Отложить", "menu_tomorrow", false);
        assertEquals(DateUtils.formatIsoDate(DateUtils.addDaysToDate(today, 1)),
                DateUtils.formatIsoDate(TaskRepository.getTask(later).getDueDate()));
        // To list clears the due date, leaving the task undated.
        press("Убрать в список", "menu_to_list", false);
        assertNull(TaskRepository.getTask(undated).getDueDate());
        // Delete is reached by a long press and removes the row, so getTask returns null.
        press("Удалить", "menu_delete", true);
        assertNull(TaskRepository.getTask(gone));
        assertFalse(shown().contains("Отложить") || shown().contains("Убрать в список") || shown().contains("Удалить"));
        List<String> tomorrow = new ArrayList<>();
        // The adapter's fragment at index 2 is read as the next day's page, which must already
        // list the moved task.
        for (Task t : tab.pagerAdapter.fragments.get(2).taskAdapter.tasks) tomorrow.add(t.getTitle());
        assertTrue(tomorrow.contains("Отложить"));
    }

    @Test
    public void editAndShare() {
        int id = AppTestSupport.addTask("Написать отчёт", new Date(), "15:30");
        start();
        press("Написать отчёт", "menu_edit", false);
        Intent edit = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), edit.getComponent().getClassName());
        // The editor intent carries the task id under id_task.
        assertEquals(id, edit.getIntExtra("id_task", 0));
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Send";
        // Robolectric resolves no handler for a plain-text send until one is registered, so one is
        // added before share.
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        press("Написать отчёт", "menu_share", true);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the time, a space, then the title.
        assertEquals("15:30 Написать отчёт", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyAndPasteOntoShownDay() {
        AppTestSupport.addTask("Купить батон", new Date(), "10:00");
        start();
        // Copy is reached by a long press.
        press("Купить батон", "menu_copy", true);
        Date other = blockedDay();
        tapCalendar(other);
        assertEquals(DateUtils.formatIsoDate(other), page().dateText);
        RoboMenuItem paste = new RoboMenuItem(1);
        // Paste is sent to the activity as a context-menu item with id 1.
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, paste);
        AppTestSupport.settle();
        assertTrue(shown().contains("Купить батон"));
        int copies = 0;
        for (Task t : TaskRepository.getTasksOfDay(DateUtils.formatIsoDate(other), 0)) {
            // Counts open tasks on the other day with the same title and time; exactly one copy
            // must exist.
            if (t.getTitle().equals("Купить батон") && t.formatTime().equals("10:00")) copies++;
        }
        assertEquals(1, copies);
    }

    /** Double-taps the cell's time, then drags on the list: at the right edge one pixel is one minute. */
    private void drag(String title, float pixels) {
        View time = cell(title).findViewById(R.id.txt_time);
        // Two down and up pairs on the time view make the double tap.
        for (int tap = 0; tap < 2; tap++) {
            touch(time, MotionEvent.ACTION_DOWN, 5, 5);
            touch(time, MotionEvent.ACTION_UP, 5, 5);
        }
        RecyclerView list = page().recyclerView;
        // The drag runs down the screen's right edge, from y 200 to 200 plus the pixel count.
        float x = AppHelper.getScreenWidth();
        touch(list, MotionEvent.ACTION_MOVE, x, 200);
        touch(list, MotionEvent.ACTION_MOVE, x, 200 + pixels);
        touch(list, MotionEvent.ACTION_UP, x, 200 + pixels);
        AppTestSupport.settle();
    }

    private static String when(int id) {
        Date due = TaskRepository.getTask(id).getDueDate();
        // The ISO date, a space, then the stored time, e.g. a date followed by 12:00.
        return DateUtils.formatIsoDate(due) + " " + TaskRepository.getTask(id).formatTime();
    }

    @Test
    public void dragOnTheTimeRetimesTask() {
        Date today = new Date();
        int later = AppTestSupport.addTask("Тренировка", today, "10:00");
        int pastMidnight = AppTestSupport.addTask("Досмотреть фильм", today, "23:00");
        int beforeMidnight = AppTestSupport.addTask("Ночной звонок", today, "01:30");
        int kept = AppTestSupport.addTask("Завтрак", today, "08:00");
        start();
        // 120 pixels from 10:00 gives 12:00 on the same day.
        drag("Тренировка", 120);
        assertEquals(DateUtils.formatIsoDate(today) + " 12:00", when(later));
        assertEquals("12:00", ((TextView) cell("Тренировка").findViewById(R.id.txt_time)).getText().toString());
        // 90 pixels from 23:00 crosses midnight to 00:30 on the next day.
        drag("Досмотреть фильм", 90);
        assertEquals(DateUtils.formatIsoDate(DateUtils.addDaysToDate(today, 1)) + " 00:30", when(pastMidnight));
        // Minus 120 pixels from 01:30 goes back to 23:30 on the day before.
        drag("Ночной звонок", -120);
        assertEquals(DateUtils.formatIsoDate(DateUtils.addDaysToDate(today, -1)) + " 23:30", when(beforeMidnight));
        // A 3-pixel drag leaves the task at 08:00.
        drag("Завтрак", 3);
        assertEquals(DateUtils.formatIsoDate(today) + " 08:00", when(kept));
    }

    @Test
    public void calendarMovesTaskAndPicksDayAndTabJumpsBackToToday() {
        int id = AppTestSupport.addTask("Встреча", new Date(), "14:00");
        start();
        // A long press on the cell, then a calendar tap, moves the task to that day and keeps
        // 14:00.
        cell("Встреча").findViewById(R.id.layout_item).performLongClick();
        Date target = blockedDay();
        tapCalendar(target);
        assertEquals(DateUtils.formatIsoDate(target) + " 14:00",
                DateUtils.formatIsoDate(TaskRepository.getTask(id).getDueDate()) + " " + TaskRepository.getTask(id).formatTime());
        // The page has not changed, so the moved task is no longer on it.
        assertFalse(shown().contains("Встреча"));
        // A second tap on the same day opens that day, where the task now is.
        tapCalendar(target);
        assertTrue(shown().contains("Встреча"));
        // Reselecting the Today tab sends the page back to appToday, which may be yesterday before
        // the end hour.
        activity.<android.support.design.widget.BottomNavigationView>findViewById(R.id.bottom_navigation)
                .setSelectedItemId(R.id.tab_today);
        AppTestSupport.settle();
        assertEquals(DateUtils.formatIsoDate(appToday()), page().dateText);
    }

    @Test
    public void sideMenuSetsProjectTagsImportanceAndReminder() {
        int project = DataSync.insertProject(0, "Работа", "3366CC", 0);
        // saveTag returns the new tag's id, checked against the task's first tag below.
        int tag = DataSync.saveTag(0, "срочно", "DD5348", "point", 0);
        int id = AppTestSupport.addTask("Созвон", new Date(), "16:00");
        long created = TaskRepository.getTask(id).getUpdateTime();
        start();
        SideMenuFragment side = (SideMenuFragment) tab.getChildFragmentManager().findFragmentById(R.id.fragment_side_menu);
        cell("Созвон").findViewById(R.id.btn_side_menu).performClick();
        sideButton(side.layoutMenuProjects, "Работа").performClick();
        sideButton(side.layoutMenuTags, "#срочно").performClick();
        // Project and tag are picked first, and the database is checked only after the overlay tap
        // closes the menu.
        tab.getView().findViewById(R.id.layout_side_overlay).performClick();
        AppTestSupport.settle();
        assertEquals(project, (int) TaskRepository.getTask(id).getProjectId());
        assertTrue(TaskRepository.getTask(id).getUpdateTime() > created);
        assertEquals(tag, (int) TaskRepository.getTagIdsForTask(id).get(0));
        // The cell's project line then shows both the list and the tag.
        String details = ((TextView) cell("Созвон").findViewById(R.id.txt_project)).getText().toString();
        assertTrue(details, details.contains("Работа") && details.contains("срочно"));
        cell("Созвон").findViewById(R.id.btn_side_menu).performClick();
        side.getView().findViewById(R.id.btn_importance_2).performClick();
        AppTestSupport.settle();
        assertEquals(2, (int) TaskRepository.getTask(id).getImportance());
        cell("Созвон").findViewById(R.id.btn_side_menu).performClick();
        // The stamp is zeroed so the reminder press must write a new one.
        TaskRepository.getDatabase().execSQL("update tasks set tasks_date_update = 0 where _id = " + id);
        side.getView().findViewById(R.id.btn_side_remind).performClick();
        AppTestSupport.settle();
        // A reminder set from the side menu is stored as the string 0, and the cell then shows its
        // reminder icon.
        assertEquals("0", TaskRepository.getTask(id).getReminders());
        assertTrue(TaskRepository.getTask(id).getUpdateTime() > 0);
        assertEquals(View.VISIBLE, cell("Созвон").findViewById(R.id.img_reminder).getVisibility());
    }

    /** Search lists open and done tasks together: the tapped open task's side menu opens, even for a task in no list. */
    @Test
    public void sideMenuOfAFoundTaskInNoListSetsItsList() {
        int project = DataSync.insertProject(0, "Покупки", "3366CC", 0);
        int id = AppTestSupport.addTask("Купить молоко", appToday(), "09:00");
        int done = AppTestSupport.addTask("Купить билеты", appToday(), "12:00");
        // id_project 0 puts the task in no list.
        TaskRepository.getDatabase().execSQL("update tasks set id_project = 0 where _id = " + id);
        // The other match is done, so search has to list open and done tasks together.
        TaskRepository.getDatabase().execSQL("update tasks set status = 1 where _id = " + done);
        start();
        menu(R.id.action_search);
        tab.editTextSearch.setText("купить");
        AppTestSupport.settle();
        SideMenuFragment side = (SideMenuFragment) tab.getChildFragmentManager().findFragmentById(R.id.fragment_side_menu);
        View overlay = tab.getView().findViewById(R.id.layout_side_overlay);
        cell("Купить молоко").findViewById(R.id.btn_side_menu).performClick();
        AppTestSupport.settle();
        // The visible overlay shows the side menu has opened.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        sideButton(side.layoutMenuProjects, "Покупки").performClick();
        overlay.performClick();
        AppTestSupport.settle();
        assertEquals(project, (int) TaskRepository.getTask(id).getProjectId());
    }

    private static View sideButton(ViewGroup section, String text) {
        for (int i = 0; i < section.getChildCount(); i++) {
            // The match is on the exact text, so tag buttons must be named with their leading #.
            if (((TextView) section.getChildAt(i)).getText().toString().equals(text)) return section.getChildAt(i);
        }
        throw new AssertionError(text);
    }

    @Test
    public void searchFiltersAsTypedAndClosingRestoresTheDay() {
        AppTestSupport.addTask("Купить молоко", appToday(), "09:00");
        AppTestSupport.addTask("Позвонить маме", appToday(), "18:00");
        // Three days ahead, off the day's page, yet search still finds it.
        AppTestSupport.addTask("Купить билеты", DateUtils.addDaysToDate(new Date(), 3), "12:00");
        start();
        menu(R.id.action_search);
        assertEquals(View.VISIBLE, tab.layoutSearch.getVisibility());
        tab.editTextSearch.setText("купить");
        AppTestSupport.settle();
        // A lower-case query matches titles that begin with a capital letter.
        assertTrue(shown().containsAll(java.util.Arrays.asList("Купить молоко", "Купить билеты")));
        assertFalse(shown().contains("Позвонить маме"));
        tab.editTextSearch.setText("");
        AppTestSupport.settle();
        // An empty query shows nothing rather than the whole day.
        assertTrue(shown().isEmpty());
        tab.getView().findViewById(R.id.btn_close_search).performClick();
        AppTestSupport.settle();
        assertEquals(View.GONE, tab.layoutSearch.getVisibility());
        // Closing search brings the day back, without the task three days ahead.
        assertTrue(shown().containsAll(java.util.Arrays.asList("Купить молоко", "Позвонить маме")));
        assertFalse(shown().contains("Купить билеты"));
    }

    @Test
    public void pullingTheDayDownOpensTheEditorForThatDay() {
        start();
        Date other = blockedDay();
        tapCalendar(other);
        RecyclerView list = page().recyclerView;
        // The pull starts 10 pixels below the last cell, in the empty space under the list.
        float y = list.getChildAt(list.getChildCount() - 1).getBottom() + 10;
        touch(list, MotionEvent.ACTION_DOWN, 100, y);
        // Six moves of 50 pixels, 300 in all, before the finger lifts.
        for (int step = 1; step <= 6; step++) {
            touch(list, MotionEvent.ACTION_MOVE, 100, y + step * 50);
        }
        touch(list, MotionEvent.ACTION_UP, 100, y + 300);
        AppTestSupport.settle();
        Intent editor = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the shown day as current_date.
        assertEquals(DateUtils.formatIsoDate(other), editor.getStringExtra("current_date"));
    }

    @Test
    public void quotePanelAndRatingPromptAfterTheEditor() {
        // counter_feedback starts at 16; after the editor returns, the rating prompt must show.
        Setting.putInt("counter_feedback", 16);
        start();
        String quote = tab.txtQuotes.getText().toString();
        assertEquals(View.VISIBLE, tab.txtQuotes.getVisibility());
        // The panel shows a quote and not the premium text.
        assertFalse(quote.isEmpty() || quote.equals(activity.getString(R.string.quote_premium)));
        RecyclerView list = page().recyclerView;
        int[] listAt = new int[2];
        int[] quoteAt = new int[2];
        list.getLocationOnScreen(listAt);
        tab.txtQuotes.getLocationOnScreen(quoteAt);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // The tap aims at the middle of the quote panel in screen coordinates, then is shifted
            // into the list's own coordinates, because it is dispatched to the list and not to the
            // panel.
            MotionEvent event = MotionEvent.obtain(now, now, action, 100, quoteAt[1] + tab.txtQuotes.getHeight() / 2f, 0);
            event.offsetLocation(-listAt[0], -listAt[1]);
            list.dispatchTouchEvent(event);
        }
        AppTestSupport.settle();
        // The tap changes the quote.
        assertFalse(quote.equals(tab.txtQuotes.getText().toString()));

        menu(R.id.action_add);
        Intent editor = Shadows.shadowOf(activity).getNextStartedActivity();
        String today = DateUtils.formatIsoDate(new Date());
        assertEquals(today, editor.getStringExtra("current_date"));
        // The result the editor would return: refresh the current page, with today's date.
        Shadows.shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent()
                .putExtra("add_result", "add_result_refresh_current").putExtra("current_date", today));
        AppTestSupport.settle();
        FeedbackDialogFragment prompt = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedbackDialogFragment) prompt = (FeedbackDialogFragment) f;
        }
        assertTrue(prompt.getDialog().isShowing());
        prompt.getDialog().findViewById(R.id.btn_like).performClick();
        AppTestSupport.settle();
        // Liking the app turns the prompt's question into the review request.
        assertEquals(activity.getString(R.string.feedback_write_review), prompt.txtQuestion.getText().toString());
        prompt.getDialog().findViewById(R.id.btn_feedback_later).performClick();
        AppTestSupport.settle();
        // Later sets the counter to -30 and the prompt is removed.
        assertEquals(-30, Setting.getPrefInt("counter_feedback"));
        assertFalse(prompt.isAdded());
    }

    @Test
    public void premiumQuoteWhenUnpaid() {
        // With premiumDays at 0 the tab shows the premium text in place of a quote.
        PremiumHelper.premiumDays = 0;
        start();
        assertEquals(activity.getString(R.string.quote_premium), tab.txtQuotes.getText().toString());
    }
}
