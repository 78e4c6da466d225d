/*
 * Drives the app's start under Robolectric against a database emptied before each test, with the
 * Application created only when a test first asks for it or starts MainActivity. Tests save tasks
 * through AppTestSupport, launch MainActivity and let the looper settle. They then read the
 * pager's day pages, the bottom navigation, stored settings, started activities and
 * LocalBroadcastManager's receiver table. Private helpers find the Today tab and the shown or a
 * neighbouring day page, and check that exactly one main container is visible.
 */
package com.norremex.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.fragments.DayPageFragment;
import com.norremex.maker.fragments.SideMenuFragment;
import com.norremex.maker.fragments.TabControlFragment;
import com.norremex.maker.fragments.TabListsFragment;
import com.norremex.maker.fragments.TabTodayFragment;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.ThemeHelper;
import com.norremex.maker.helpers.billing.PremiumHelper;
import com.norremex.maker.notification.ReminderNotifications;
import com.norremex.maker.views.MainActivity;
import com.norremex.maker.views.WhatsNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's start: the Application on an empty database, MainActivity with its Today tab, the tabs and menu. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    /**
     * Fixed when the test object is made, so every date the test saves and checks is counted from
     * the same day.
     */
    private final Date today = new Date();

    @Before
    public void freshDatabase() throws ReflectiveOperationException {
        // Must run while the Application is still unmade, which the lazy load keeps true until a
        // test touches it.
        AppTestSupport.freshDatabase();
    }

    @Test
    public void launcherStartListsEachDaysTasksOnTheTodayTab() {
        // Makes the Application start here, on the empty database, so the two tasks below are
        // written after its own start-up.
        RuntimeEnvironment.getApplication();
        AppTestSupport.addTask("Купить хлеб", today, "10:00");
        AppTestSupport.addTask("Позвонить маме", DateUtils.addDaysToDate(today, 1), "18:30");

        MainActivity activity = AppTestSupport.startMain().get();

        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.tab_today, nav.getSelectedItemId());
        DayPageFragment shown = shownPage(activity);
        assertEquals(DateUtils.formatIsoDate(today), shown.dateText);
        List<String> texts = AppTestSupport.texts(shown.getView());
        assertTrue(texts.toString(), texts.contains("Купить хлеб") && texts.contains("10:00"));
        // Tomorrow's task appears only on the page one day ahead, and yesterday's page, which the
        // pager has also built, lacks today's task.
        assertFalse(texts.contains("Позвонить маме"));
        assertTrue(AppTestSupport.texts(page(activity, 1).getView()).contains("Позвонить маме"));
        assertFalse(AppTestSupport.texts(page(activity, -1).getView()).contains("Купить хлеб"));
        assertEquals(DateUtils.formatLongDate(today), todayTab(activity).txtDate.getText().toString());
        assertTrue(todayTab(activity).getChildFragmentManager().findFragmentById(R.id.fragment_side_menu)
                instanceof SideMenuFragment);
        // A first start launches WhatsNew; building it from the recorded intent checks that its
        // screen lists the version text.
        WhatsNew whatsNew = Robolectric.buildActivity(WhatsNew.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(AppTestSupport.texts(whatsNew.getWindow().getDecorView()).contains(whatsNew.getString(R.string.version) + ": 1.17"));
    }

    @Test
    @Config(qualifiers = "ru")
    public void firstStartOnRussianSeedsInboxTutorialTagAndTasks() {
        Application app = RuntimeEnvironment.getApplication();

        // A 36-character user id, the length of a GUID in hyphenated text form, is stored on the
        // first start.
        assertEquals(36, Setting.getStoredValue("user_guid").length());
        Project inbox = TaskRepository.getProject(1);
        // Name and colour are joined into one string so a failing assert shows both values.
        assertEquals(app.getString(R.string.inbox) + " 375778", inbox.getName() + " " + inbox.getColor());
        Tag tag = TaskRepository.getTag(1L);
        assertEquals("Выполни меня DD5348 not_sync", tag.getName() + " " + tag.getColor() + " " + tag.getTypeMark());
        String[] tutorial = app.getResources().getStringArray(R.array.tutorial);
        // Tutorial entry n becomes task n. Split on #, part 0 is a day offset from today, part 1
        // the time and part 2 the title, so an entry 1#09:00#X is due tomorrow at 09:00 with title
        // X. Each task also has importance 50 and tag 1 first.
        for (int id = 1; id <= tutorial.length; id++) {
            String[] parts = tutorial[id - 1].split("#");
            Task task = TaskRepository.getTask(id);
            assertEquals(parts[2], task.getTitle());
            assertEquals(DateUtils.parseDateTime(DateUtils.addDaysToDate(today, Integer.parseInt(parts[0])), parts[1]),
                    task.getDueDate());
            assertEquals(50, (int) task.getImportance());
            assertEquals(1, (int) TaskRepository.getTags(id).get(0).getTagId());
        }
        // Task ids stop right after the tutorial, so the first start seeds no other task.
        assertNull(TaskRepository.getTask(tutorial.length + 1));
        // first_date holds the start time in milliseconds, so it must lie within the last minute.
        assertTrue(System.currentTimeMillis() - Setting.getLongSetting("first_date") < 60000);
        assertEquals(1, PremiumHelper.premiumDays);
    }

    @Test
    public void nextStartKeepsTheDataAppliesTheStoredThemeAndSkipsWhatsNew() {
        // Getting the Application runs its first start, which stores the guid read below.
        Application app = RuntimeEnvironment.getApplication();
        String guid = Setting.getStoredValue("user_guid");
        Setting.setString("current_theme", "ThemeBordo");
        // With the version stored, the start is expected not to open WhatsNew, as the last assert
        // checks.
        Setting.setString("current_version", "1.17");

        // Running onCreate a second time replays start-up over the data and settings the first run
        // left.
        app.onCreate();
        MainActivity activity = AppTestSupport.startMain().get();

        assertEquals(guid, Setting.getStoredValue("user_guid"));
        // One project means the second start did not add another inbox.
        assertEquals(1, TaskRepository.getAllProjects().size());
        // The stored theme counts as applied when the activity resolves the same colorPrimary as a
        // plain wrapper on ThemeBordo.
        assertEquals(ThemeHelper.resolveThemeAttr(new ContextThemeWrapper(app, R.style.ThemeBordo), "colorPrimary"),
                ThemeHelper.resolveThemeAttr(activity, "colorPrimary"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchContainersAndTheCalendarMenuSwitchesModes() {
        MainActivity activity = AppTestSupport.startMain().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);

        // Each tab click is followed by settle so the fragment transaction and its loads finish
        // before the asserts.
        nav.findViewById(R.id.tab_lists).performClick();
        AppTestSupport.settle();
        assertShown(activity, R.id.main_container_2, TabListsFragment.class);
        nav.findViewById(R.id.tab_prefs).performClick();
        AppTestSupport.settle();
        assertShown(activity, R.id.main_container_3, TabControlFragment.class);
        // A task saved elsewhere (the editor sets syncEnabled) shows when Today comes back.
        AppTestSupport.addTask("Купить хлеб", today, "10:00");
        AppController.syncEnabled = true;
        nav.findViewById(R.id.tab_today).performClick();
        AppTestSupport.settle();
        assertShown(activity, R.id.main_container_1, TabTodayFragment.class);
        assertTrue(AppTestSupport.texts(shownPage(activity).getView()).contains("Купить хлеб"));

        Menu menu = AppTestSupport.optionsMenu(activity);
        // Week mode collapses the calendar and stores 1 in calendar_view; month mode expands it
        // and stores 0.
        menu.performIdentifierAction(R.id.action_week_mode, 0);
        assertFalse(todayTab(activity).calendarLayout.isExpand());
        assertEquals(1, Setting.getIntSetting("calendar_view"));
        menu.performIdentifierAction(R.id.action_calendar_mode, 0);
        assertTrue(todayTab(activity).calendarLayout.isExpand());
        assertEquals(0, Setting.getIntSetting("calendar_view"));
    }

    @Test
    public void startFromANotificationOpensTheTasksDayAndTodayTabReturns() {
        RuntimeEnvironment.getApplication();
        // Ending the day at midnight makes each page cover its calendar date in this test.
        Setting.setString("pref_end_day", "00:00");
        Date later = DateUtils.addDaysToDate(today, 3);
        int id = AppTestSupport.addTask("Позвонить маме", later, "18:30");
        // The task id in from_notif_go_task makes the start open that task's day, three days
        // ahead, instead of today.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("from_notif_go_task", id);

        // Built directly rather than through startMain, since that helper only builds the launcher
        // intent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppTestSupport.settle();

        assertEquals(DateUtils.formatIsoDate(later), shownPage(activity).dateText);
        assertTrue(AppTestSupport.texts(shownPage(activity).getView()).contains("Позвонить маме"));
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).findViewById(R.id.tab_today).performClick();
        AppTestSupport.settle();
        assertEquals(DateUtils.formatIsoDate(today), shownPage(activity).dateText);
        // Returning to today also shows a toast with the app's today string.
        assertEquals(activity.getString(R.string.today), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reloadBroadcastRestartsOnlyTheLiveMainActivity() {
        ActivityController<MainActivity> first = AppTestSupport.startMain();
        // Clears what the first start launched, such as WhatsNew, so the next started activity is
        // the restart.
        shadowOf(first.get()).clearNextStartedActivities();
        // The reload action finishes the receiving MainActivity and records a new start intent for
        // it.
        ReminderNotifications.broadcastAction("local_notif_to_main", "local_reload_app");
        AppTestSupport.settle();
        Intent restart = shadowOf(first.get()).getNextStartedActivity();
        assertTrue(first.get().isFinishing());
        // The replacement is set up before the finished one is torn down, so both exist while it
        // starts.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, restart).setup();
        first.pause().stop().destroy();
        AppTestSupport.settle();

        // A second reload must reach only the replacement: it finishes and starts exactly one
        // MainActivity, and the null after it shows there is no second start.
        ReminderNotifications.broadcastAction("local_notif_to_main", "local_reload_app");
        AppTestSupport.settle();

        assertTrue(second.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(second.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(second.get()).getNextStartedActivity());
    }

    /** Leaving the app and starting it again: each tab listens for its broadcasts once, not once per start. */
    @Test
    public void aNewStartLeavesOneReceiverPerTab() throws ReflectiveOperationException {
        ActivityController<MainActivity> first = AppTestSupport.startMain();
        visitTabs(first.get());
        List<Integer> registered = receivers();
        // Visiting every tab leaves at least one receiver on each of the three actions.
        assertFalse(registered.contains(0));
        // If destroying the activity left its tabs' receivers registered, the counts after the new
        // start would be higher.
        first.pause().stop().destroy();
        AppTestSupport.settle();
        visitTabs(AppTestSupport.startMain().get());
        assertEquals(registered, receivers());
    }

    private static void visitTabs(MainActivity activity) {
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        nav.findViewById(R.id.tab_lists).performClick();
        AppTestSupport.settle();
        nav.findViewById(R.id.tab_prefs).performClick();
        AppTestSupport.settle();
    }

    /** How many receivers listen for the Today, Lists and Settings tabs' local broadcasts. */
    @SuppressWarnings("unchecked")
    private static List<Integer> receivers() throws ReflectiveOperationException {
        // mActions is LocalBroadcastManager's private map from action to registered receiver
        // entries, read here by reflection.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        Map<String, List<?>> byAction = (Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
        List<Integer> counts = new ArrayList<>();
        for (String action : new String[]{"local_notif_tabtoday", "local_notif_projects", "local_notif_settings_frag"})
            counts.add(byAction.containsKey(action) ? byAction.get(action).size() : 0);
        return counts;
    }

    @Test
    public void calendarMarksCountUndoneTasksPerDayWithEarlyHoursOnTheDayBefore() {
        RuntimeEnvironment.getApplication();
        Date tomorrow = DateUtils.addDaysToDate(today, 1);
        AppTestSupport.addTask("a", today, "10:00");
        // Status 1 on task b takes it out of the undone count.
        TaskRepository.setTaskStatus(1, TaskRepository.getTask(AppTestSupport.addTask("b", today, "12:00")));
        // Tomorrow at 00:30 still belongs to today, while 01:00 starts tomorrow, so today counts a
        // and c and tomorrow counts only d; b is done.
        AppTestSupport.addTask("c", tomorrow, "00:30");
        AppTestSupport.addTask("d", tomorrow, "01:00");

        HashMap<String, Calendar> marks = TaskRepository.getDaySchemes();

        assertEquals("2", marks.get(key(today)).getScheme());
        assertEquals("1", marks.get(key(tomorrow)).getScheme());
        // Only days with undone tasks get a mark, hence two entries.
        assertEquals(2, marks.size());
    }

    private static String key(Date date) {
        // Marks are keyed by the ISO date without its hyphens.
        return DateUtils.formatIsoDate(date).replace("-", "");
    }

    private static TabTodayFragment todayTab(MainActivity activity) {
        return (TabTodayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container_1);
    }

    /** The day page the pager shows. */
    private static DayPageFragment shownPage(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // For the current position, instantiateItem hands back the fragment the adapter already
        // holds, not a new one.
        return (DayPageFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** The day page for the day that many days from today. */
    private DayPageFragment page(MainActivity activity, int days) {
        // Searches the Today tab's child fragments by dateText, so it finds only pages the pager
        // has already built and fails for any other day.
        for (Fragment fragment : todayTab(activity).getChildFragmentManager().getFragments()) {
            if (fragment instanceof DayPageFragment
                    && ((DayPageFragment) fragment).dateText.equals(DateUtils.formatIsoDate(DateUtils.addDaysToDate(today, days)))) {
                return (DayPageFragment) fragment;
            }
        }
        throw new AssertionError("no page " + days);
    }

    private static void assertShown(MainActivity activity, int container, Class<?> fragment) {
        for (int id : new int[]{R.id.main_container_1, R.id.main_container_2, R.id.main_container_3}) {
            // The other containers must be GONE, not just INVISIBLE.
            assertEquals(id == container ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
        }
        assertTrue(fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(container)));
    }
}
