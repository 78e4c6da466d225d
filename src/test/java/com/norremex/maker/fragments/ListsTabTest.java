/*
 * Robolectric tests that drive the Lists tab of MainActivity the way a user does. They open the
 * tab, press toolbar items or row popups, and start the child activity the app asked for from its
 * recorded intent, then hand that activity's result back with returnResult. The helpers rows, row
 * and cells read what a RecyclerView currently shows, and count runs a scalar SQL query to check
 * what was written. Before each test the shared database is trimmed to the single project with id
 * 1, so the expected row lists start from that project alone.
 */
package com.norremex.maker.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.notification.ReminderNotifications;
import com.norremex.maker.views.AddProjectActivity;
import com.norremex.maker.views.AddTaskActivity;
import com.norremex.maker.views.ListTasksActivity;
import com.norremex.maker.views.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Lists tab: lists and tags, their task screens, adding, editing and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class ListsTabTest {

    /**
     * Set by openListsTab, which every test calls before toolbar, row or rows touch it.
     */
    private MainActivity main;
    /**
     * The pager whose children rows and row cast straight to a RecyclerView, using the page index
     * as the child index.
     */
    private ViewPager pager;

    /** The database outlives each test's app in this JVM: each test starts from the Inbox alone. */
    @Before
    public void onlyTheInbox() {
        // Tag links and tags go along with the tasks, every project but id 1 is removed, and the
        // list sort settings and default-list setting are dropped, so neither an order nor a
        // default list carries over from an earlier test.
        for (String sql : new String[]{"delete from tasks", "delete from tags_tasks", "delete from tags",
                "delete from projects where _id != 1", "delete from settings where name like 'list_sort_%'",
                "delete from settings where name = 'pref_common_def_list'"}) {
            TaskRepository.getDatabase().execSQL(sql);
        }
        // Re-inserted only when missing, so id 1 is the project every later assertion names first
        // on the lists page.
        if (TaskRepository.getProject(1) == null) {
            DataSync.insertProject(0, "Входящие", "375778", 1);
        }
    }

    /** The launcher starts MainActivity, then the user taps the Lists tab. */
    private void openListsTab() {
        // startMain gives a controller; get returns the running activity.
        main = AppTestSupport.startMain().get();
        main.findViewById(R.id.tab_lists).performClick();
        AppTestSupport.settle();
        // Read after the tab switch has settled.
        pager = main.findViewById(R.id.viewpager);
    }

    /** The Tags page, by its tab. */
    private void openTagsPage() {
        // The tab strip's first child holds the tab views, and its second child is the Tags tab,
        // so clicking it brings page 1 into view.
        click(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1));
    }

    /** An item of the options menu the action bar shows, pressed. */
    private static void toolbar(Activity activity, int itemId) {
        // Toolbar items are pressed through the menu of the ActionMenuView found under the decor
        // view, not by clicking an item view.
        ActionMenuView bar = find(activity.getWindow().getDecorView());
        // performIdentifierAction runs the same item handling a tap would, with no flags.
        bar.getMenu().performIdentifierAction(itemId, 0);
        AppTestSupport.settle();
    }

    /**
     * Depth-first search that returns the first ActionMenuView it meets, or null when there is
     * none, in which case toolbar throws a NullPointerException.
     */
    private static ActionMenuView find(View view) {
        if (view instanceof ActionMenuView) return (ActionMenuView) view;
        // The instanceof test in the loop condition ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Starts the activity the app asked for last, with that very intent. */
    private static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        return startNextController(from, cls).get();
    }

    /**
     * peek leaves the intent queued so returnResult can take it later, and the assertion fails the
     * test when the app started another class. setup takes the new activity through create, start
     * and resume with the app's own intent, extras included.
     */
    private static <T extends Activity> ActivityController<T> startNextController(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        AppTestSupport.settle();
        return controller;
    }

    /** Hands the finished child's result back to the activity that started it. */
    private static void returnResult(Activity from, Activity child) {
        // An unfinished child has set no final result, so handing one back would prove nothing.
        assertTrue(child.isFinishing());
        // get, unlike peek, removes the intent, so the next startNext sees the activity started
        // after this one.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        // receiveResult passes the child's result code and data to the parent's onActivityResult,
        // matched to the request code recorded for that intent.
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppTestSupport.settle();
    }

    private static void click(View view) {
        view.performClick();
        AppTestSupport.settle();
    }

    /** Rows of a Lists tab page (0 lists, 1 tags): the names shown. */
    private List<String> rows(int page) {
        List<String> names = new ArrayList<>();
        // Only attached children are read, so a row scrolled off screen is not listed.
        RecyclerView list = (RecyclerView) pager.getChildAt(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i).findViewById(R.id.layout_item);
            // Rows whose item layout is not visible are skipped, so the list holds only the names
            // the user sees.
            if (item.getVisibility() == View.VISIBLE) {
                names.add(((TextView) item.findViewById(R.id.tag_project_name)).getText().toString());
            }
        }
        return names;
    }

    private View row(int page, String name) {
        RecyclerView list = (RecyclerView) pager.getChildAt(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Unlike rows, this also matches a row whose item layout is hidden; the failure
            // message lists the visible names so a broken test shows the page.
            if (((TextView) item.findViewById(R.id.tag_project_name)).getText().toString().equals(name)) return item;
        }
        throw new AssertionError(name + " not on page " + page + ": " + rows(page));
    }

    /** The row's 3-dots popup, then one of its items, as the user picks it. */
    private void rowMenu(int page, String name, int itemId) {
        // The click shows the popup, and ShadowPopupMenu keeps the latest one so its listener can
        // be called with the chosen item just as a tap would.
        click(row(page, name).findViewById(R.id.btn_txt_3dots_menu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        AppTestSupport.settle();
    }

    private static int tintOf(View row) {
        // The default colour of the icon's tint list, an ARGB int, which the tests compare with a
        // picked or stored colour.
        return ImageViewCompat.getImageTintList(row.findViewById(R.id.img_project)).getDefaultColor();
    }

    /** A task saved through the app's write path, in a list, optionally done and tagged. */
    private static int task(String title, int projectId, int status, Tag tag) {
        Task task = new Task();
        task.setTitle(title);
        task.setProjectId(projectId);
        task.setStatus(status);
        task.setTags(tag == null ? new ArrayList<Tag>() : new ArrayList<>(Arrays.asList(tag)));
        // Saved through the app's own write path, so tag links are stored exactly as the app
        // stores them.
        DataSync.saveTaskOptions(task, true);
        // The new id is read as the largest _id, which holds while ids grow and nothing else
        // inserts in between.
        return (int) TaskRepository.getDatabase().compileStatement("select max(_id) from tasks").simpleQueryForLong();
    }

    private static long count(String sql) {
        // The query must yield one row with one numeric column, such as a count or an id.
        return TaskRepository.getDatabase().compileStatement(sql).simpleQueryForLong();
    }

    /**
     * Pulls the form down far, as a finger does: the pull-to-refresh frame fires while the finger
     * is let go. The finished form is then closed before the looper runs, as the system does, because
     * the frame's scroll-back animation never ends on the test's frozen clock while it is attached.
     */
    private static void pullDown(ActivityController<?> form) {
        View frame = form.get().findViewById(R.id.pull_down_frame);
        long t = SystemClock.uptimeMillis();
        // Every event shares the down time t; the moves run from y 10 to 2510 in steps of 50, 51
        // events each stamped y milliseconds later, a drag of 2500 pixels.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 10; y <= 2510; y += 50) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 2600, MotionEvent.ACTION_UP, 100, 2510, 0));
        // By the time the finger is up the pull must already have saved and finished the form.
        assertTrue(form.get().isFinishing());
        form.pause().stop().destroy();
        AppTestSupport.settle();
    }

    private static View cell(Activity screen, String title) {
        // Children without a txt_task view are passed over, so other cell types in the same list
        // do not break the search.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txt_task);
            if (text != null && text.getText().toString().equals(title)) return list.getChildAt(i);
        }
        throw new AssertionError(title + " not shown");
    }

    private static List<String> cells(Activity screen) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txt_task);
            // A cell counts only if it has a title view and its item layout is visible.
            if (text != null && list.getChildAt(i).findViewById(R.id.layout_item).getVisibility() == View.VISIBLE) {
                titles.add(text.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void addedListAndTagShowOnTheTabWithTheirColours() {
        openListsTab();
        // a list: toolbar "add" on the Lists tab, a name, a colour from the picker, the Save button
        toolbar(main, R.id.action_add);
        // The add item on the Lists tab starts AddProjectActivity for a result.
        AddProjectActivity add = startNext(main, AddProjectActivity.class);
        ((EditText) add.findViewById(R.id.txt_name_project)).setText("Work");
        click(add.findViewById(R.id.layout_btn_color));
        // The picker is a framework DialogFragment under this tag, so it is found through the
        // activity's framework FragmentManager and not the support one.
        DialogFragment picker = (DialogFragment) add.getFragmentManager().findFragmentByTag("color-picker-dialog");
        android.support.v7.app.AlertDialog colours = (android.support.v7.app.AlertDialog) picker.getDialog();
        AbsListView grid = colours.findViewById(com.jaredrummler.android.colorpicker.R.id.gridView);
        // The third preset of the picker grid; the colour of its panel is what the new list's icon
        // must be tinted with.
        ColorPanelView preset = grid.getChildAt(2).findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_color_panel_view);
        click(preset);
        // Confirming the picker is what carries the preset into the form before Save.
        click(colours.getButton(DialogInterface.BUTTON_POSITIVE));
        click(add.findViewById(R.id.btn_save));
        returnResult(main, add);
        // The Inbox stays first and the new list follows it.
        assertEquals(Arrays.asList("Входящие", "Work"), rows(0));
        assertEquals(preset.getColor(), tintOf(row(0, "Work")));

        // a tag: the Tags page, toolbar "add", a calendar mark, saved by pulling the form down
        openTagsPage();
        toolbar(main, R.id.action_add);
        ActivityController<AddProjectActivity> tagForm = startNextController(main, AddProjectActivity.class);
        add = tagForm.get();
        // The mark row has to show on a form opened from the Tags page.
        assertEquals(View.VISIBLE, add.findViewById(R.id.table_row_mark).getVisibility());
        ((EditText) add.findViewById(R.id.txt_name_project)).setText("urgent");
        ((Spinner) add.findViewById(R.id.spinner_marks)).setSelection(1);
        // This tag is saved by the pull gesture rather than the Save button, so that save path is
        // covered as well.
        pullDown(tagForm);
        returnResult(main, add);
        assertEquals(Arrays.asList("urgent"), rows(1));
        assertEquals(0xff8b9099, tintOf(row(1, "urgent")));
        // Spinner position 1 is stored as the mark type point.
        assertEquals("point", TaskRepository.getAllTags().get(0).getTypeMark());
    }

    @Test
    public void syncBroadcastReloadsTheLists() {
        openListsTab();
        // Inserted behind the tab's back, so only the broadcast can bring it on screen.
        DataSync.insertProject(0, "Shared", "ff8800", 0);
        // The broadcast carries the projects action with an empty second argument.
        ReminderNotifications.broadcastAction("local_notif_projects", "");
        AppTestSupport.settle();
        assertEquals(Arrays.asList("Входящие", "Shared"), rows(0));
        // A colour stored as six hex digits comes back as an opaque tint: ff8800 becomes
        // 0xffff8800.
        assertEquals(0xffff8800, tintOf(row(0, "Shared")));
    }

    @Test
    public void openedListShowsItsTasksSortedWithCountsAndCellActions() {
        int work = DataSync.insertProject(0, "Work", "ff8800", 0);
        int home = DataSync.insertProject(0, "Home", "0088ff", 0);
        // Three open tasks are inserted in the order b, A, c, plus one done task and one task in
        // Home, so exactly three should show.
        task("b second", work, 0, null);
        task("A first", work, 0, null);
        task("c third", work, 0, null);
        task("old", work, 1, null);
        task("elsewhere", home, 0, null);
        openListsTab();
        click(row(0, "Work"));
        ListTasksActivity screen = startNext(main, ListTasksActivity.class);
        // The title carries the list name and its open-task count, 3 here; neither the done task
        // nor Home's task is counted.
        assertEquals("Work - 3", screen.getTitle().toString());
        // The default order is the reverse of insertion: c, A, b.
        assertEquals(Arrays.asList("c third", "A first", "b second"), cells(screen));

        // sort by text, then flip the direction
        ((Spinner) screen.findViewById(R.id.spinner_sort_type)).setSelection(2);
        // Sort position 2 orders by text, descending at first, giving c, b, A.
        AppTestSupport.settle();
        assertEquals(Arrays.asList("c third", "b second", "A first"), cells(screen));
        ((Spinner) screen.findViewById(R.id.spinner_sort_asc)).setSelection(1);
        // Direction position 1 flips that to A, b, c.
        AppTestSupport.settle();
        assertEquals(Arrays.asList("A first", "b second", "c third"), cells(screen));

        // a cell's menu: done
        View cell = cell(screen, "A first");
        // Tapping the item opens its button row; the first button is done.
        click(cell.findViewById(R.id.layout_item));
        click(cell.findViewById(R.id.btn_item_1));
        assertEquals(Arrays.asList("b second", "c third"), cells(screen));
        // The done task leaves the open view, and its row now has status 1.
        assertEquals(1, count("select count(*) from tasks where task='A first' and status=1"));

        // the side menu moves a task to another list
        click(cell(screen, "c third").findViewById(R.id.btn_side_menu));
        // The side menu's project buttons are TextViews; the one labelled Home is tapped.
        ViewGroup projects = screen.findViewById(R.id.layout_menu_projects);
        for (int i = 0; i < projects.getChildCount(); i++) {
            if (((TextView) projects.getChildAt(i)).getText().toString().equals("Home")) click(projects.getChildAt(i));
        }
        // The move is checked only after the overlay tap has closed the menu.
        click(screen.findViewById(R.id.layout_side_overlay));
        assertEquals(home, count("select id_project from tasks where task='c third'"));
        assertEquals(Arrays.asList("b second"), cells(screen));
        // The toast names the task and the list it went to.
        assertEquals("'c third' перемещена в 'Home'", ShadowToast.getTextOfLatestToast());

        // the done tasks, with the done count in the title
        click(screen.findViewById(R.id.btn_show_done));
        // Both done tasks of Work show: the one just marked and the one inserted done.
        assertEquals(Arrays.asList("A first", "old"), cells(screen));
        // Only the start, Work - 2 followed by a space, is fixed; what follows the done count is
        // left unchecked.
        assertTrue(screen.getTitle().toString(), screen.getTitle().toString().startsWith("Work - 2 "));
    }

    @Test
    public void openedTagShowsItsTasks() {
        int work = DataSync.insertProject(0, "Work", "ff8800", 0);
        // Server id 0L and no mark; getAllTags().get(0) is this tag because setup left no other.
        DataSync.saveTag(0, "urgent", "dd5348", "", 0L);
        Tag urgent = TaskRepository.getAllTags().get(0);
        task("call", work, 0, urgent);
        // A tagged task in the Inbox, project 1, still belongs on the tag's screen.
        task("write", 1, 0, urgent);
        task("untagged", work, 0, null);
        openListsTab();
        openTagsPage();
        click(row(1, "urgent"));
        ListTasksActivity screen = startNext(main, ListTasksActivity.class);
        // The count, 2, covers tagged tasks in any list and leaves out the untagged one.
        assertEquals("urgent - 2", screen.getTitle().toString());
        // As with lists, the task inserted last comes first.
        assertEquals(Arrays.asList("write", "call"), cells(screen));
    }

    @Test
    public void rowMenuEditsTheListAndDeletesAllItsTasks() {
        int work = DataSync.insertProject(0, "Work", "ff8800", 0);
        task("one", work, 0, null);
        task("two", work, 0, null);
        task("done before", work, 1, null);
        task("inbox task", 1, 0, null);
        openListsTab();

        // The popup's edit item opens AddProjectActivity filled in from the list.
        rowMenu(0, "Work", R.id.action_edit_object);
        AddProjectActivity edit = startNext(main, AddProjectActivity.class);
        EditText name = edit.findViewById(R.id.txt_name_project);
        assertEquals("Work", name.getText().toString());
        // Delete is offered when an existing list is edited.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_del).getVisibility());
        name.setText("Job");
        click(edit.findViewById(R.id.btn_save));
        returnResult(main, edit);
        assertEquals(Arrays.asList("Входящие", "Job"), rows(0));
        // The rename keeps the colour the list already had.
        assertEquals("ff8800", TaskRepository.getProject(work).getColor());

        rowMenu(0, "Job", R.id.action_delete_tasks);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The message counts 2, only the list's open tasks, although the done one is also in the
        // list.
        assertEquals("Удалить все задачи (2) из 'Job'?", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // All three of the list's tasks are gone, the done one included; only the Inbox task is
        // left.
        assertEquals(0, count("select count(*) from tasks where id_project=" + work));
        assertEquals(1, count("select count(*) from tasks"));
        // The list itself stays, now empty.
        assertEquals(Arrays.asList("Входящие", "Job"), rows(0));
        assertEquals("Задачи удалены", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowMenuDeletesAllTasksOfATag() {
        DataSync.saveTag(0, "urgent", "dd5348", "", 0L);
        Tag urgent = TaskRepository.getAllTags().get(0);
        task("call", 1, 0, urgent);
        task("keep", 1, 0, null);
        openListsTab();
        openTagsPage();
        rowMenu(1, "urgent", R.id.action_delete_tasks);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // getTasksWhere with the condition 1 returns every task, so only the untagged one remains.
        assertEquals(Arrays.asList("keep"), TaskRepository.getTasksWhere("1").stream().map(Task::getTitle).collect(java.util.stream.Collectors.toList()));
        // Deleting a tag's tasks removes tasks only: the Inbox project and the tag itself remain.
        assertEquals(1, count("select count(*) from projects"));
        assertEquals(1, count("select count(*) from tags"));
    }

    /** Edits the list from its row menu and presses Delete there. */
    private AddProjectActivity deleteFromEditor(String list) {
        // What shows after Delete differs: a choice dialog for a list with tasks, an alert for an
        // empty list or the Inbox; callers read whichever appears.
        rowMenu(0, list, R.id.action_edit_object);
        AddProjectActivity edit = startNext(main, AddProjectActivity.class);
        click(edit.findViewById(R.id.btn_del));
        return edit;
    }

    @Test
    public void listWithTasksDeletesByMovingOrDeletingThem() {
        int work = DataSync.insertProject(0, "Work", "ff8800", 0);
        int home = DataSync.insertProject(0, "Home", "0088ff", 0);
        int trip = DataSync.insertProject(0, "Trip", "00ff88", 0);
        task("w open", work, 0, null);
        task("w done", work, 1, null);
        task("h open", home, 0, null);
        task("h done", home, 1, null);
        openListsTab();

        // move: the dialog offers the other lists, the Inbox first
        AddProjectActivity edit = deleteFromEditor("Work");
        // A list with tasks gets a custom dialog, so it is read through ShadowDialog, not
        // ShadowAlertDialog.
        Dialog choice = ShadowDialog.getLatestDialog();
        // The count shown is 1, Work's open task only, although its done task is moved too.
        assertEquals(" (1) перенести задачи в:", ((TextView) choice.findViewById(R.id.txt_move_tasks_in)).getText().toString());
        Spinner targets = choice.findViewById(R.id.spinner);
        // The Inbox comes first and Work itself is left out, so the choices are the Inbox, Home
        // and Trip, and position 2 is Trip.
        assertEquals("Входящие", targets.getItemAtPosition(0));
        targets.setSelection(2);
        assertEquals("Trip", targets.getSelectedItem());
        click(choice.findViewById(R.id.btn_delete_and_move));
        // Moving still asks for a second confirmation.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Подтвердите удаление 'Work'", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Список 'Work' удалён", ShadowToast.getTextOfLatestToast());
        // The editor has finished after the delete, so its result goes back to the tab.
        returnResult(main, edit);
        assertEquals(Arrays.asList("Входящие", "Home", "Trip"), rows(0));
        // Both Work tasks, open and done, now sit in Trip.
        assertEquals(2, count("select count(*) from tasks where id_project=" + trip));

        // delete: the list's tasks go with it, the done ones too
        edit = deleteFromEditor("Home");
        // Delete all, this time instead of moving.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_all));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        returnResult(main, edit);
        assertEquals(Arrays.asList("Входящие", "Trip"), rows(0));
        // No task is left pointing at a missing project, and only Trip's two tasks remain.
        assertEquals(0, count("select count(*) from tasks where id_project not in (select _id from projects)"));
        assertEquals(2, count("select count(*) from tasks"));
    }

    @Test
    public void inboxCannotBeDeletedButAnEmptyListCan() {
        DataSync.insertProject(0, "Empty", "ff8800", 0);
        openListsTab();
        AddProjectActivity edit = deleteFromEditor("Входящие");
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting the default list only shows a message.
        assertEquals("Этот список выбран по умолчанию, его нельзя удалить", shadowOf(message).getMessage().toString());
        click(message.getButton(DialogInterface.BUTTON_POSITIVE));
        // Dismissing the message leaves the editor open.
        assertTrue(!edit.isFinishing());

        edit = deleteFromEditor("Empty");
        // An empty list skips the move choice and goes straight to the confirm alert.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        returnResult(main, edit);
        assertEquals(Arrays.asList("Входящие"), rows(0));
    }

    @Test
    public void editedTagKeepsItsServerIdAndAnEmptyNameSavesNothing() {
        // A tag with server id 77 and mark fill.
        DataSync.saveTag(0, "urgent", "dd5348", "fill", 77L);
        openListsTab();
        openTagsPage();
        rowMenu(1, "urgent", R.id.action_edit_object);
        AddProjectActivity edit = startNext(main, AddProjectActivity.class);
        // Mark fill shows as spinner position 2, where point was position 1.
        assertEquals(2, ((Spinner) edit.findViewById(R.id.spinner_marks)).getSelectedItemPosition());
        ((EditText) edit.findViewById(R.id.txt_name_project)).setText("later");
        click(edit.findViewById(R.id.btn_save));
        returnResult(main, edit);
        assertEquals(Arrays.asList("later"), rows(1));
        // The edit keeps the server id, so the same tag is updated and not replaced by a new one.
        assertEquals(77, (int) TaskRepository.getAllTags().get(0).getBaseId());

        // an empty name: the form closes and nothing is saved
        rowMenu(1, "later", R.id.action_edit_object);
        edit = startNext(main, AddProjectActivity.class);
        ((EditText) edit.findViewById(R.id.txt_name_project)).setText("");
        click(edit.findViewById(R.id.btn_save));
        // With an empty name the form still finishes, so returnResult's finishing check passes.
        returnResult(main, edit);
        // The tag keeps its old name.
        assertEquals(Arrays.asList("later"), rows(1));
    }

    private static List<String> offered(Activity editor) {
        // Settles first so the text just typed has been handled before the buttons are read.
        AppTestSupport.settle();
        List<String> offered = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // Buttons btn_suggest_1 to btn_suggest_5 are found by resource name, and the visible
            // ones' texts are kept in button order.
            TextView button = editor.findViewById(editor.getResources().getIdentifier("btn_suggest_" + i, "id", editor.getPackageName()));
            if (button.getVisibility() == View.VISIBLE) offered.add(button.getText().toString());
        }
        return offered;
    }

    @Test
    public void taskAddedFromAListIsOfferedEveryMatchingListAndGoesIntoIt() {
        int work = DataSync.insertProject(0, "Work", "ff8800", 0);
        // Work and Workshop share a prefix, as do urgent and urge, so one typed prefix has to
        // offer both.
        DataSync.insertProject(0, "Workshop", "0088ff", 0);
        DataSync.saveTag(0, "urgent", "dd5348", "", 0L);
        DataSync.saveTag(0, "urge", "dd5348", "", 0L);
        openListsTab();
        click(row(0, "Work"));
        ListTasksActivity screen = startNext(main, ListTasksActivity.class);
        toolbar(screen, R.id.action_add);
        AddTaskActivity editor = startNext(screen, AddTaskActivity.class);
        EditText title = editor.findViewById(R.id.txt_edit_task);
        title.setText("Wor");
        // A prefix of list names offers each of them, marked with @.
        assertEquals(Arrays.asList("@Work", "@Workshop"), offered(editor));
        title.setText("urg");
        // Tags are offered marked with #, urgent before urge.
        assertEquals(Arrays.asList("#urgent", "#urge"), offered(editor));
        title.setText("Buy tools");
        // The editor saves through the save item of its toolbar.
        toolbar(editor, R.id.action_save);
        returnResult(screen, editor);
        assertEquals(Arrays.asList("Buy tools"), cells(screen));
        // Opened from Work, the new task lands in Work without the list being named.
        assertEquals(work, count("select id_project from tasks where task='Buy tools'"));
    }
}
