/*
 * Each test writes tasks straight into the shared database, places the widget through placeWidget
 * and reads it through ShadowAppWidgetManager, fetching the widget's view again after every step.
 * Rows come from a WidgetService factory wrapped in a BaseAdapter. rows() reloads that factory and
 * lays the widget out so that rowTexts and tapRow see child views. Clicks go through the views'
 * own listeners, and the main looper is idled after them so the broadcasts they send reach the
 * provider and its redraw lands before the asserts. The Launcher shadow makes partial updates land
 * on that same view.
 */
package com.norremex.maker.views;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.norremex.maker.AppTestSupport;
import com.norremex.maker.R;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.notification.ButtonsNotificationReceiver;
import com.norremex.maker.widgets.WidgetConfig;
import com.norremex.maker.widgets.WidgetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget on the started app: placed as a launcher places it (createWidget sends the
 * enable and update broadcasts), clicked through its own pending intents, its list drawn from
 * WidgetService the way a launcher draws a collection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetMainTest.Launcher.class)
public class WidgetMainTest {

    /** Robolectric's widget manager has no partial update; a launcher applies it onto the widget shown. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        /**
         * Only an id placed for WidgetMain is touched. The RemoteViews are reapplied onto the view
         * Robolectric keeps for it, so parts of that view the update leaves out stay as they were.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            Context context = RuntimeEnvironment.getApplication();
            for (int id : getAppWidgetIds(new ComponentName(context, WidgetMain.class))) {
                if (id == appWidgetId) views.reapply(context, getViewFor(id));
            }
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final Date today = new Date();
    /**
     * The next calendar day from today, used both to add tasks and to check the second tab.
     */
    private final Date tomorrow = DateUtils.addDaysToDate(today, 1);
    /**
     * Shadow of the application's widget manager, set by placeWidget.
     */
    private ShadowAppWidgetManager widgets;
    private int widgetId;
    /**
     * Factory from WidgetService for the list's service intent; placeWidget creates it and rows()
     * reloads it.
     */
    private RemoteViewsService.RemoteViewsFactory factory;

    /** The app's database outlives each test's Application (TaskRepository keeps it open), so each test starts without tasks. */
    @Before
    public void noTasksYet() {
        // Every task row goes, but of the settings only widget_color is removed, so a colour saved
        // by one test is not read by the next.
        TaskRepository.getDatabase().delete("tasks", null, null);
        TaskRepository.getDatabase().delete("settings", "name=?", new String[]{"widget_color"});
    }

    /**
     * Starts the app, places the widget in a host view and binds its list to WidgetService as the launcher does.
     * The host view is needed because a list adapter is only applied inside one; the list's own adapter is then
     * replaced by the launcher's part (Robolectric's stand-in never reloads the factory and drops the rows'
     * fill-in clicks, as it does not mark them as collection items).
     */
    private void placeWidget() {
        // The app is started before the widget is placed.
        AppTestSupport.startMain();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        widgetId = widgets.createWidget(WidgetMain.class, R.layout.widget_main);
        new AppWidgetHostView(context).addView(widgets.getViewFor(widgetId));
        // The update for this id is sent again and the looper idled, so the provider has set the
        // list's remote adapter before it is read.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, WidgetMain.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        shadowOf(getMainLooper()).idle();
        ListView list = widget().findViewById(R.id.list_tasks);
        // The service intent is taken from the adapter the provider set, so the factory is made
        // for that same intent.
        Intent service = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
        factory = Robolectric.setupService(WidgetService.class).onGetViewFactory(service);
        // onCreate runs once here, before any rows are asked for.
        factory.onCreate();
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return factory.getCount();
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return factory.getItemId(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(position);
                // The collection-child flag lets apply honour each row's fill-in click intent,
                // which the row taps rely on.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(context, parent);
            }
        });
    }

    private View widget() {
        // Read on each call, since reconstructWidgetViewAsIfPhoneWasRotated gives the widget a new
        // view.
        return widgets.getViewFor(widgetId);
    }

    private String text(int viewId) {
        return ((TextView) widget().findViewById(viewId)).getText().toString();
    }

    private boolean shown(int viewId) {
        return widget().findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** The list after the widget's data-changed notice: the factory reloads and the rows are laid out. */
    private ListView rows() {
        // The factory reloads its data and the list drops its old children. Measuring and laying
        // out at 720 by 1600 px makes the ListView create the rows, which exist only after layout.
        factory.onDataSetChanged();
        ListView list = widget().findViewById(R.id.list_tasks);
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        widget().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        widget().layout(0, 0, 720, 1600);
        return list;
    }

    /** Each row as "time title" (a row without a time shows only its title). */
    private String rowTexts() {
        ListView list = rows();
        // For titles A and B, a 09:00 row followed by an untimed one gives "[09:00 A, B]".
        String[] texts = new String[list.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            View row = list.getChildAt(i);
            texts[i] = (row.findViewById(R.id.layout_time).getVisibility() == View.VISIBLE
                    ? ((TextView) row.findViewById(R.id.txt_time)).getText() + " " : "")
                    + ((TextView) row.findViewById(R.id.txt_task)).getText();
        }
        return Arrays.toString(texts);
    }

    private void tapRow(int position, int times) {
        // The list is reloaded once before the taps, and the position is passed as both position
        // and id. The looper is idled after each tap so its broadcast is handled before the next
        // one. Two taps with no wait between them are how the double-tap test opens a task.
        ListView list = rows();
        for (int i = 0; i < times; i++) {
            list.performItemClick(list.getChildAt(position), position, position);
            shadowOf(getMainLooper()).idle();
        }
    }

    private void tapRow(int position) {
        tapRow(position, 1);
    }

    private void click(int viewId) {
        widget().findViewById(viewId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String counts(int today, int tomorrow) {
        // Expected tab texts as "today label - n|tomorrow label - m". shownCounts joins the two
        // tab views with the same "|", so counts(2, 1) means two open tasks today and one
        // tomorrow.
        return context.getString(R.string.today) + " - " + today + "|" + context.getString(R.string.tomorrow) + " - " + tomorrow;
    }

    private String shownCounts() {
        return text(R.id.txt_tab_day_1) + "|" + text(R.id.txt_tab_day_2);
    }

    @Test
    public void showsBothCountsAndTodaysRows() {
        AppTestSupport.addTask("Купить хлеб", today, "10:00");
        int call = AppTestSupport.addTask("Позвонить маме", today, "09:00");
        AppTestSupport.addTask("Отчёт", tomorrow, "11:00");
        // Importance is set in SQL on the 09:00 task, whose title colour is then checked against
        // the other row's.
        TaskRepository.getDatabase().execSQL("UPDATE tasks SET importance=1 WHERE _id=?", new Object[]{call});
        placeWidget();

        assertEquals(counts(2, 1), shownCounts());
        assertEquals(DateUtils.formatShortDate(tomorrow), text(R.id.txt_tab_day_sub_2));
        // Rows go by time, so the task added second is listed first.
        assertEquals("[09:00 Позвонить маме, 10:00 Купить хлеб]", rowTexts());
        assertEquals(context.getColor(R.color.color_importance_1),
                ((TextView) rows().getChildAt(0).findViewById(R.id.txt_task)).getCurrentTextColor());
        assertEquals(context.getColor(R.color.text_task),
                ((TextView) rows().getChildAt(1).findViewById(R.id.txt_task)).getCurrentTextColor());
    }

    @Test
    public void rowTapOpensMenuAndDoneMarksTaskDone() {
        int call = AppTestSupport.addTask("Позвонить маме", today, "09:00");
        AppTestSupport.addTask("Купить хлеб", today, "10:00");
        placeWidget();

        tapRow(0);
        // The tap opens the widget's menu and gives the tapped row the selector_test background.
        assertTrue(shown(R.id.layout_wid_menu));
        assertEquals(R.drawable.selector_test,
                shadowOf(rows().getChildAt(0).getBackground()).getCreatedFromResId());

        click(R.id.btn_wid_done);
        // Done sets status 1, shows a toast, lowers today's count, drops the row and hides the
        // menu.
        assertEquals(1, (int) TaskRepository.getTask(call).getStatus());
        assertEquals(context.getString(R.string.done), ShadowToast.getTextOfLatestToast());
        assertEquals(counts(1, 0), shownCounts());
        assertEquals("[10:00 Купить хлеб]", rowTexts());
        assertEquals(false, shown(R.id.layout_wid_menu));
    }

    @Test
    public void menuMovesTaskToTomorrowToListAndOpensItForEditing() {
        int first = AppTestSupport.addTask("Позвонить маме", today, "09:00");
        int second = AppTestSupport.addTask("Купить хлеб", today, "10:00");
        placeWidget();

        tapRow(0);
        // Moving the first task to tomorrow leaves one task on each tab.
        click(R.id.btn_wid_tomorrow);
        assertEquals(counts(1, 1), shownCounts());
        assertEquals(DateUtils.formatIsoDate(tomorrow), DateUtils.formatIsoDate(TaskRepository.getTask(first).getDueDate()));

        tapRow(0);
        // Row 0 is now the second task. Sending it to the list clears its due date, so neither
        // count includes it and today shows the empty text.
        click(R.id.btn_wid_to_list);
        assertEquals(null, TaskRepository.getTask(second).getDueDate());
        assertEquals(counts(0, 1), shownCounts());
        assertTrue(shown(R.id.txt_no_tasks));

        // On tomorrow's tab row 0 is the moved task, and edit opens AddTaskActivity with its
        // title.
        click(R.id.layou_day_2);
        tapRow(0);
        click(R.id.btn_wid_edit);
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), edit.getComponent().getClassName());
        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class, edit).setup().get();
        assertEquals("Позвонить маме", ((EditText) editor.findViewById(R.id.txt_edit_task)).getText().toString());
        click(R.id.layou_day_1);
    }

    @Test
    public void tappingTheSelectedRowAgainOrWaitingEightSecondsHidesTheMenu() throws Exception {
        AppTestSupport.addTask("Позвонить маме", today, "09:00");
        placeWidget();

        tapRow(0);
        // Taps 300 ms apart count as two single taps rather than the double tap that opens the
        // app; the second tap on the selected row closes the menu.
        Thread.sleep(300);
        tapRow(0);
        assertEquals(false, shown(R.id.layout_wid_menu));

        Thread.sleep(300);
        tapRow(0);
        assertTrue(shown(R.id.layout_wid_menu));
        // A real wait past eight seconds; idling then runs the work that fell due, after which the
        // menu must be hidden.
        Thread.sleep(8500);
        shadowOf(getMainLooper()).idle();
        assertEquals(false, shown(R.id.layout_wid_menu));
    }

    @Test
    public void doubleTapOpensTheTaskInTheApp() {
        int call = AppTestSupport.addTask("Позвонить маме", today, "09:00");
        placeWidget();
        // placeWidget started the main screen, so earlier started activities are cleared and the
        // one read next comes from the taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        tapRow(0, 2);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The task id rides in the same extra the reminder screen uses; -1 marks it missing.
        assertEquals(call, open.getIntExtra("from_notif_go_task", -1));
    }

    @Test
    public void tabSwitchShowsThatDaysRowsAndAddButtonUsesThatDay() {
        AppTestSupport.addTask("Позвонить маме", today, "09:00");
        AppTestSupport.addTask("Отчёт", tomorrow, "11:00");
        placeWidget();

        // The second tab lists tomorrow's rows, and its add button passes tomorrow as current_date
        // in ISO form.
        click(R.id.layou_day_2);
        assertEquals("[11:00 Отчёт]", rowTexts());
        click(R.id.btn_add);
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(DateUtils.formatIsoDate(tomorrow), add.getStringExtra("current_date"));

        click(R.id.layou_day_1);
        assertEquals("[09:00 Позвонить маме]", rowTexts());
    }

    @Test
    public void redrawsOnTheAppsOwnChanges() {
        int call = AppTestSupport.addTask("Позвонить маме", today, "09:00");
        placeWidget();

        // The widget's add button opens the editor; saving there must redraw the widget with a
        // second task today.
        click(R.id.btn_add);
        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.txt_edit_task)).setText("Купить хлеб");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals(counts(2, 0), shownCounts());

        // Done sent as the notification button's broadcast also redraws the widget. The new task,
        // saved without a time, is listed by title only.
        context.sendBroadcast(new Intent(context, ButtonsNotificationReceiver.class)
                .setAction("action_done").putExtra("id_task", call));
        shadowOf(getMainLooper()).idle();
        assertEquals(counts(1, 0), shownCounts());
        assertEquals("[Купить хлеб]", rowTexts());
    }

    @Test
    public void aLauncherThatRedrawsTheWidgetAfterARowTapStillShowsItWhole() {
        AppTestSupport.addTask("Позвонить маме", today, "09:00");
        placeWidget();

        tapRow(0);
        // Robolectric rebuilds the widget's view; it must still show the counts and keep the add
        // button's click.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        assertEquals(counts(1, 0), shownCounts());
        assertTrue(widget().findViewById(R.id.btn_add).hasOnClickListeners());
    }

    @Test
    public void widgetSettingsKeepTheChosenColour() throws Exception {
        placeWidget();
        // The configure activity comes from the provider's metadata and must resolve for the
        // configure action.
        ComponentName configureActivity = configureActivity();
        assertEquals(new ComponentName(context, WidgetConfig.class), configureActivity);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configureActivity)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        assertEquals(WidgetConfig.class.getName(), context.getPackageManager().resolveActivity(configure, 0).activityInfo.name);
        Activity config = Robolectric.buildActivity(WidgetConfig.class, configure).setup().get();
        // WidgetConfig has already set RESULT_OK with the widget id after setup, before any colour
        // is picked.
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(widgetId, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        config.findViewById(R.id.btn_wid_color).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView colours = dialog.findViewById(R.id.listView1);
        // Checking list item 2 and confirming recolours the tab bar at once.
        colours.setItemChecked(2, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        int bordo = context.getColor(R.color.ThemeBordo);
        assertEquals(bordo, ((ColorDrawable) widget().findViewById(R.id.layout_tab_days).getBackground()).getColor());

        // After the main screen starts again and all widgets are updated, the colour must still be
        // the chosen one.
        AppTestSupport.startMain();
        AppHelper.updateWidgets();
        assertEquals(bordo, ((ColorDrawable) widget().findViewById(R.id.layout_tab_days).getBackground()).getColor());
    }

    /** The configure activity a host reads from WidgetMain's provider info, as the widget service does. */
    private ComponentName configureActivity() throws Exception {
        android.content.res.XmlResourceParser xml = context.getPackageManager()
                .getReceiverInfo(new ComponentName(context, WidgetMain.class), android.content.pm.PackageManager.GET_META_DATA)
                .loadXmlMetaData(context.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Skips to the first start tag, the provider's root element.
        while (xml.next() != android.content.res.XmlResourceParser.START_TAG) {
        }
        String configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        // A missing attribute gives null; otherwise the value is used as a full class name within
        // the app's package.
        return configure == null ? null : new ComponentName(context.getPackageName(), configure);
    }

    @Test
    public void countsOnlyOpenTasksOfEachLocalDay() {
        // Yesterday at 23:30 and the day after tomorrow at 01:30 lie next to today and tomorrow,
        // yet neither is counted. With the done task left out, today counts 2 and tomorrow 1.
        Date yesterday = DateUtils.addDaysToDate(today, -1);
        Date afterTomorrow = DateUtils.addDaysToDate(today, 2);
        AppTestSupport.addTask("вчера поздно", yesterday, "23:30");
        AppTestSupport.addTask("сегодня рано", today, "01:30");
        AppTestSupport.addTask("сегодня поздно", today, "23:30");
        int done = AppTestSupport.addTask("сделано", today, "12:00");
        // Status 1 marks the task done, the same status the widget's done button sets.
        TaskRepository.setTaskStatus(1, TaskRepository.getTask(done));
        AppTestSupport.addTask("завтра", tomorrow, "12:00");
        AppTestSupport.addTask("послезавтра рано", afterTomorrow, "01:30");
        placeWidget();

        assertEquals(counts(2, 1), shownCounts());
    }

    @Test
    public void rowsGoByTimeWithUntimedTasksLast() {
        // A due time of 23:59:59 is expected to show without a time and to sort after the timed
        // rows.
        AppTestSupport.addTask("без времени", today, "23:59:59");
        AppTestSupport.addTask("в десять", today, "10:00");
        AppTestSupport.addTask("в восемь", today, "08:00");
        AppTestSupport.addTask("в девять", today, "09:00");
        placeWidget();

        assertEquals("[08:00 в восемь, 09:00 в девять, 10:00 в десять, без времени]", rowTexts());
    }
}
