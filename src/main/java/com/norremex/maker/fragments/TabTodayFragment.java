/*
 * Shows a chosen day of tasks in a swipeable pager kept in step with a month calendar, with move,
 * copy, paste, share and postpone actions on each task. currentDate is the shared state:
 * setCurrentDate reloads the pages, scrollCalendarTo moves the calendar, and loadMarkedDates
 * refreshes the calendar marks in the background after task changes. Pages report task actions as
 * strings through onItemAction. Results from the task editor and from speech recognition both come
 * back through onActivityResult, told apart by request code. The broadcast receiver set up with
 * the views is dropped again in onDestroyView.
 */
package com.norremex.maker.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.adapters.CellTaskAdapter;
import com.norremex.maker.adapters.DayPagerAdapter;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.TaskFormatter;
import com.norremex.maker.helpers.VoiceCommands;
import com.norremex.maker.helpers.calendar.CalendarPainter;
import com.norremex.maker.helpers.calendar.LayoutTouchOver;
import com.norremex.maker.helpers.billing.PremiumHelper;
import com.norremex.maker.views.AddTaskActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;

/**
 * Hosts a three-page day pager centred on currentDate, a month calendar, a side menu and a search
 * panel. Views are bound in onCreateView, but setupViews is put off until onResume() runs.
 */
public class TabTodayFragment extends Fragment
    implements DayPageFragment.DayPageListener, CellTaskAdapter.TaskActionListener,
        CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnCalendarInterceptListener,
        SideMenuFragment.SideMenuListener {

  public int pendingTaskId;
  public LayoutTouchOver layoutTouchOver;
  CalendarView mCalendarView;
  ImageView imgViewWidget;
  TextView txtCalendarMonth;
  ViewPager mViewPager;
  LinearLayout layoutSideMenu;
  RelativeLayout layoutTodayContainer;
  public CalendarLayout calendarLayout;
  TextView txtQuotes;
  EditText editTextSearch;
  LinearLayout layoutSearch;
  public View viewWhitePartBkg;
  public TextView txtDate;
  /**
   * moveMode is set by the "move_mode_on" action and cleared by a calendar click, a delete,
   * "move_mode_off" or resetToToday; while it is true, a calendar click reschedules movingTask
   * instead of changing the shown day.
   */
  public boolean moveMode, searchVisible, showFeedback;
  public InterstitialAd interstitialAd;
  /**
   * The day shown on the centre page (index 1); pages 0 and 2 are loaded with the day before and
   * the day after it.
   */
  Date currentDate;
  DayPagerAdapter pagerAdapter;
  /**
   * When true, resetToToday returns at once and changes nothing.
   */
  boolean skipRefresh;
  /**
   * Set in onCreateView and cleared in onResume after setupViews, so setup runs once per created
   * view.
   */
  private boolean needsInit;
  private LocalNotifReceiver localNotifReceiver;
  private SideMenuFragment sideMenu;
  private Task movingTask;
  /**
   * Task whose side menu is open; set by the "menu_side_click" action and read by onFilterChanged,
   * which therefore needs that action first.
   */
  private Task selectedTask;
  /**
   * Task kept by "menu_copy"; "menu_paste" moves it to the shown day and saves it through
   * DataSync.
   */
  private Task copiedTask;
  /**
   * Decided in openTaskEditor from Setting.shouldShowPrompt and read when the editor returns.
   */
  private boolean showAd;
  private String lookupKey = "bku";


  /**
   * Does nothing while interstitialAd is null; otherwise it starts a load and attaches the
   * listener.
   */
  private void loadInterstitialAd() {
    if (interstitialAd != null) {
      interstitialAd.loadAd(new AdRequest.Builder().build());
      interstitialAd.setAdListener(new InterstitialAdListener(this));
    }
  }

  /**
   * Position 1 gets currentDate, position 0 the day before and position 2 the day after, each as
   * the string from DateUtils.formatIsoDate.
   */
  final void reloadPages() {
    pagerAdapter.updateDayText(DateUtils.formatIsoDate(currentDate), 1);
    pagerAdapter.updateDayText(DateUtils.formatIsoDate(DateUtils.addDaysToDate(currentDate, -1)), 0);
    pagerAdapter.updateDayText(DateUtils.formatIsoDate(DateUtils.addDaysToDate(currentDate, 1)), 2);
  }

  private void addSearchListener() {
    editTextSearch.addTextChangedListener(new SearchTextWatcher(this));
  }

  private void setCalendarLayoutState() {
    // CalendarLayout offers no setter for this state, so its private field is set directly
    Field field = null;
    try {
      field = CalendarLayout.class.getDeclaredField("i");
      field.setAccessible(true);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
    try {
      // If getDeclaredField failed, field is still null here, so requireNonNull throws
      // NullPointerException, which the catch below does not handle.
      Objects.requireNonNull(field).setInt(calendarLayout, 2);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  /**
   * Also publishes the date to AppController.shownDate. This reloads all three pages but leaves
   * the calendar where it is; callers that need the calendar moved call scrollCalendarTo as well.
   */
  private void setCurrentDate(Date date) {
    AppController.shownDate = date;
    this.currentDate = date;
    reloadPages();
  }

  /**
   * Only the page at position is updated; the other two keep their day text.
   */
  private void reloadPage(Date date, int position) {
    pagerAdapter.updateDayText(DateUtils.formatIsoDate(date), position);
  }

  /**
   * Moves the calendar and updates AppController.shownDate, but does not reload any page.
   */
  void scrollCalendarTo(Date date) {
    AppController.shownDate = date;
    // getDateParts splits the date into three ints, passed in order to scrollToCalendar; false
    // requests no smooth scroll.
    int[] days = DateUtils.getDateParts(date);
    mCalendarView.scrollToCalendar(days[0], days[1], days[2], false);
  }

  private void notifyTaskChanged(int position) {
    // Always works on the centre page: its tasks are reloaded first, then the row at position is
    // redrawn.
    DayPageFragment page = pagerAdapter.fragments.get(1);
    page.reloadTasks();
    page.taskAdapter.notifyItemChanged(position);
  }

  /**
   * Runs once per created view, from onResume(). The pages must exist before the adapter is built,
   * and the adapter before setupPager.
   */
  @SuppressLint("ClickableViewAccessibility")
  private void setupViews() {
    // Listens for local broadcasts with the action local_notif_tabtoday; onDestroyView unregisters
    // this same receiver.
    localNotifReceiver = new LocalNotifReceiver(this);
    LocalBroadcastManager.getInstance(AppController.getAppContext())
        .registerReceiver(localNotifReceiver, new IntentFilter("local_notif_tabtoday"));
    currentDate = Calendar.getInstance().getTime();
    AppController.shownDate = currentDate;
    int count = 3;
    ArrayList<DayPageFragment> fragments = new ArrayList<>();
    // Page i shows currentDate plus i minus 1 days, so page 0 is yesterday, page 1 today and page
    // 2 tomorrow.
    for (int i = 0; i < count; i++) {
      DayPageFragment newFragment = DayPageFragment.newDefaultInstance();
      newFragment.setParentFragment(this);
      newFragment.dateText = DateUtils.formatIsoDate(DateUtils.addDaysToDate(currentDate, i - 1));
      newFragment.quoteView = txtQuotes;
      newFragment.pageIndex = i;
      fragments.add(newFragment);
    }
    pagerAdapter = new DayPagerAdapter(getChildFragmentManager(), fragments);
    setupPager();
    mCalendarView.setOnMonthChangeListener(this);
    mCalendarView.setOnCalendarSelectListener(this);
    // layoutTouchOver receives all four views before adjustAfterLayout and expandToContent run.
    layoutTouchOver.calendarLayout = calendarLayout;
    layoutTouchOver.hintView = viewWhitePartBkg;
    layoutTouchOver.contentView = Objects.requireNonNull(getView())
        .findViewById(R.id.lay_cont);
    layoutTouchOver.overlay = layoutTodayContainer;
    setCalendarLayoutState();
    layoutTouchOver.adjustAfterLayout(true);
    layoutTouchOver.expandToContent();
    // Centres the pager on today without animation.
    mViewPager.setCurrentItem(1, false);
    loadMarkedDates();
    if (txtDate != null) {
      txtDate.setText(DateUtils.formatLongDate(new Date()));
    }
    // Places the side menu just past the right edge of the screen, out of sight until sideMenu
    // shows it.
    layoutSideMenu.setX(AppHelper.getScreenWidth());
    RelativeLayout overlay = getView().findViewById(R.id.layout_side_overlay);
    // The layout must hold fragment_side_menu; otherwise sideMenu is null and the setup call below
    // throws.
    sideMenu = (SideMenuFragment) getChildFragmentManager().findFragmentById(R.id.fragment_side_menu);
    sideMenu.setup(this, layoutSideMenu, overlay);
    updateQuoteWidget();
    addSearchListener();
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setupPager() {
    mViewPager.setAdapter(pagerAdapter);
    mViewPager.addOnPageChangeListener(new TodayPageListener(this));
  }

  /**
   * If the pager rests on page 0 or 2, the adapter shifts its days toward that side, then the
   * adapter is set again and the pager returns to page 1; on page 1 nothing happens.
   */
  final void resetPager() {
    if (mViewPager.getCurrentItem() == 0) {
      pagerAdapter.scrollToPreviousDay(currentDate);
    }
    if (mViewPager.getCurrentItem() == 2) {
      pagerAdapter.scrollToNextDay(currentDate);
    }
    if (mViewPager.getCurrentItem() != 1) {
      mViewPager.setAdapter(pagerAdapter);
      mViewPager.setCurrentItem(1);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.tab_today_fragment, container, false);
    ButterKnife.bind(this, root);
    // Re-arms setupViews for onResume(), since a new view has fresh bindings.
    needsInit = true;
    return root;
  }

  @Override
  public void onDestroyView() {
    // setupViews registers the receiver again for the next view.
    LocalBroadcastManager.getInstance(AppController.getAppContext()).unregisterReceiver(localNotifReceiver);
    super.onDestroyView();
  }

  @Override
  public void onScrollProgress(float xOffset) {
  }

  /**
   * Shows the year and month as the title and expands the touch layout when
   * calendarLayout.isExpand() returns true.
   */
  @Override
  public void onMonthChange(int year, int month) {
    txtCalendarMonth.setText(AppHelper.getMonthTitle(year, month));
    if (calendarLayout.isExpand()) {
      layoutTouchOver.expandToContent();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 900 is the request code used by startVoiceInput; any other code, such as the 0 from
    // openTaskEditor, is handled as an editor result.
    if (requestCode == 900) {
      if (resultCode == Activity.RESULT_OK) {
        ArrayList<String> matches = data
                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // Only the first recognition match is used; pages and marks refresh only when
        // VoiceCommands.remind returns true.
        if (VoiceCommands.remind(matches.get(0), currentDate)) {
          reloadCurrentPage();
          loadMarkedDates();
        }
      }
    } else {
      if (data != null) {
        String result = data.getStringExtra("add_result");
        final String currentDateString = data
            .getStringExtra("current_date");
        final String shownDateString = DateUtils.formatIsoDate(currentDate);
        // A returned day that differs from the shown one takes priority and the result string is
        // not checked. Example: if Monday is shown and the editor returns the following Wednesday,
        // setCurrentDate moves all three pages to Wednesday.
        if (currentDateString != null && !currentDateString.equalsIgnoreCase(shownDateString)) {
          Date newDate = DateUtils.parseDate(currentDateString);
          setCurrentDate(newDate);
        } else if (result.equalsIgnoreCase("add_result_refresh_current")) {
          reloadCurrentPage();
        } else if (result.equalsIgnoreCase("add_result_refresh_all")) {
          reloadPages();
        }
        loadMarkedDates();
        // showFeedback is cleared before the dialog is built, so the dialog appears once per
        // request.
        if (showFeedback) {
          showFeedback = false;
          DialogFragment feedbackDialog = new FeedbackDialogFragment();
          feedbackDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
          if (getFragmentManager() != null) {
            feedbackDialog.show(getFragmentManager(), "");
          }
        }
      }
      // The ad shows only if it finished loading while the editor was open; otherwise this return
      // passes without one.
      if (showAd && interstitialAd != null && interstitialAd.isLoaded()) {
        interstitialAd.show();
      }
    }
    // Runs for every request code and result.
    AppHelper.updateWidgets();
  }

  /**
   * Saves the side-menu changes of selectedTask and reloads the centred page. Calendar marks
   * refresh only when tagsChanged is true.
   */
  @Override
  public void onFilterChanged(int position, int projectId, ArrayList<Integer> tagIds,
      int importance, int reminder, boolean tagsChanged) {
    // position refers to the row in the centre page's list.
    int taskId = selectedTask.getTaskId();
    DataSync.updateTask(getActivity(), taskId, projectId, tagIds, importance, reminder);
    notifyTaskChanged(position);
    if (tagsChanged) {
      loadMarkedDates();
    }
    AppHelper.updateWidgets();
  }

  @Override
  public void onTasksLoaded(int position, boolean isEmpty) {
  }

  @Override
  public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
    // Only clicks act here; selections reported with isClick false change nothing.
    if (isClick) {
      Date date = CalendarPainter.toDate(calendar);
      if (moveMode) {
        // A task with no due date first takes the clicked day, so it has one before the checks
        // below.
        if (movingTask.getDueDate() == null) {
          movingTask.setDueDate(date);
        }
        // Example: clicking day D for a task whose isBeforeDayStart is true stores it on D plus
        // one day, at the task's own time via parseDateTime.
        if (movingTask.isBeforeDayStart()) {
          date = DateUtils.addDaysToDate(date, 1);
        }
        date = DateUtils.parseDateTime(date, movingTask.getTime());
        TaskRepository.setTaskDate(movingTask, date);
        AppHelper.showShortToast(TaskFormatter.movedMessage(movingTask, date));
        moveMode = false;
        pagerAdapter.currentFragment.setBackgroundSelected(false);
        loadMarkedDates();
        reloadCurrentPage();
        // Move mode leaves the shown day unchanged, so the calendar is scrolled back to it after
        // the click moved the selection.
        scrollCalendarTo(currentDate);
      } else {
        setCurrentDate(date);
      }
    }
  }

  /**
   * A null task is ignored. Otherwise the task's id goes into AppController.flashTaskId and its
   * due date becomes the shown day.
   */
  public void selectTask(Task task) {
    if (task != null) {
      AppController.flashTaskId = task.getTaskId();
      Date date = task.getDueDate();
      setCurrentDate(date);
      scrollCalendarTo(currentDate);
    }
  }

  /**
   * An empty currentDate sends no current_date extra, and a taskId of 0 or less sends no id_task
   * extra, as onDateChanged does with 0.
   */
  public void openTaskEditor(String currentDate, int taskId) {
    Intent intent;
    intent = new Intent(getContext(), AddTaskActivity.class);
    if (currentDate.length() > 0) {
      intent.putExtra("current_date", currentDate);
    }
    if (taskId > 0) {
      intent.putExtra("id_task", taskId);
    }
    // Request code 0 routes the result to the non-voice branch of onActivityResult.
    startActivityForResult(intent, 0);
    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    // The ad starts loading now, while the editor is open, so it can be ready when
    // onActivityResult checks isLoaded.
    showAd = Setting.shouldShowPrompt();
    if (showAd) {
      loadInterstitialAd();
    }
  }

  @Override
  public void onItemAction(String action, final Task task, final int position) {
    // No case returns early, so every action, including an unknown one, ends at updateWidgets.
    switch (action) {
    case "move_mode_on":
      moveMode = true;
      movingTask = task;
      break;
    case "move_mode_off":
      moveMode = false;
      movingTask = null;
      break;
    case "menu_delete":
      TaskRepository.deleteTask(task);
      // Deleting ends move mode even if a different task was the one moving.
      moveMode = false;
      movingTask = null;
      String s = StringResources.get(R.string.deleted) + ": '" + task.getTitle() + "'";
      AppHelper.showShortToast(s);
      loadMarkedDates();
      break;
    case "menu_edit":
      openTaskEditor("", task.getTaskId());
      break;
    case "menu_side_click":
      layoutSideMenu.setY(layoutTouchOver.getHeight());
      sideMenu.show(position, task, mViewPager.getHeight());
      selectedTask = task;
      break;
    case "menu_tomorrow":
      // A task without a due date first gets the shown day; after postponing, only page 2, the
      // next day, is reloaded.
      if (task.getDueDate() == null) {
        task.setDueDate(currentDate);
      }
      TaskRepository.postponeTask(task);
      loadMarkedDates();
      reloadPage(DateUtils.addDaysToDate(currentDate, 1), 2);
      break;
    case "menu_done":
      TaskRepository.setTaskStatus(1, task);
      loadMarkedDates();
      if (Setting.isCommonHintsEnabled()) {
        int projectId = task.getProjectId();
        // The hint toast is skipped for project id 1 and otherwise includes the project's name.
        if (projectId != 1) {
          String listTitle = TaskRepository.getProject(projectId).getName();
          String msg = "+ 1 " + "к " + listTitle;
          AppHelper.showShortToast(msg);
        }
      }
      break;
    case "menu_undone":
      TaskRepository.setTaskStatus(0, task);
      loadMarkedDates();
      break;
    case "menu_share":
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND);
      String todoText = task.getTime() + " " + task.getTitle();
      intent.putExtra(Intent.EXTRA_TEXT, todoText);
      intent.setType("text/plain");
      // The chooser opens only if some activity accepts ACTION_SEND with plain text; the shared
      // text is the task time, a space, then the title.
      if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
        String chooserText = StringResources.get(R.string.share);
        startActivity(Intent.createChooser(intent, chooserText));
      }
      break;
    case "menu_to_list":
      TaskRepository.clearTaskDate(task);
      loadMarkedDates();
      String titleText = StringResources.get(R.string.ubrali_v) + " '" + task.getProjectName() + "'";
      AppHelper.showShortToast(titleText);
      break;
    case "menu_copy":
      String msg = StringResources.get(R.string.copied) + ": '" + task.getTitle() + "'";
      AppHelper.showShortToast(msg);
      copiedTask = task;
      break;
    case "menu_paste":
      // The task argument is not read in this case, which lets onContextItemSelected pass null.
      if (copiedTask == null) {
        msg = StringResources.get(R.string.copy_to_paste);
        AppHelper.showShortToast(msg);
        break;
      } else {
        msg = StringResources.get(R.string.inserted) + ": '" + copiedTask.getTitle() + "'";
        AppHelper.showShortToast(msg);
      }
      // For a task with an id above 0, the project is read again from the repository before
      // saving.
      if (copiedTask.getTaskId() > 0) {
        copiedTask.setProject(TaskRepository.getTask(copiedTask.getTaskId()).getProject());
      }
      // The pasted task lands on the shown day at the copied task's time.
      Date dueDate = DateUtils.parseDateTime(this.currentDate, copiedTask.getTime());
      copiedTask.setDueDate(dueDate);
      DataSync.saveTaskOptions(copiedTask, true);
      loadMarkedDates();
      reloadCurrentPage();
    }
    AppHelper.updateWidgets();
  }

  @Override
  public void moveTaskToDate(Date taskDueDate, Task movedTask) {
    // All three pages reload, not only the centre one.
    TaskRepository.setTaskDate(movedTask, taskDueDate);
    reloadPages();
    loadMarkedDates();
  }

  public void setMarkedDates(HashMap<String, com.haibin.calendarview.Calendar> dates) {
    mCalendarView.setSchemeDate(dates);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Item id 1 pastes the copied task into the shown day; other items go only to the superclass.
    if (item.getItemId() == 1) {
      onItemAction("menu_paste", null, 0);
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
    // Returns true for a fixed set of day-of-month values, whatever the month or year.
    int day = calendar.getDay();
    return day == 1 || day == 3 || day == 6 || day == 11
        || day == 12 || day == 15
        || day == 20 || day == 26;
  }

  @Override public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

  }

  @Override
  public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
    Toast.makeText(getActivity(), calendar.toString() + "拦截不可点击", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onDateChanged(String currentDate) {
    // A page asks for the editor on its own day; taskId 0 sends no id_task extra.
    openTaskEditor(currentDate, 0);
  }

  @Override
  public void onResume() {
    super.onResume();
    // needsInit is true only on the first resume after onCreateView; the container is made fully
    // transparent before setup.
    if (needsInit) {
      layoutTodayContainer.setAlpha(0);
      setupViews();
    }
    needsInit = false;
    // Runs on every resume and depends on setupViews having assigned sideMenu.
    sideMenu.reset();
  }

  public void openTaskEditor(int taskId) {
    String currentDate = DateUtils.formatIsoDate(this.currentDate);
    openTaskEditor(currentDate, taskId);
  }

  public void hideSearchPanel() {
    searchVisible = false;
    InputMethodManager imm = (InputMethodManager) Objects
        .requireNonNull(getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
    editTextSearch.clearFocus();
    Timer t = new Timer();
    // The keyboard is asked to close first; HideSearchPanelTask is then scheduled 300 ms later on
    // a new Timer.
    t.schedule(new HideSearchPanelTask(this), 300);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
  }

  public void resetToToday() {
    if (skipRefresh) return;
    // Example: if getEndHour returns 3, at 01:30 the hour 1 is below 3, so the previous day is
    // shown and the calendar scrolls there; at 09:00 today is shown.
    currentDate = Calendar.getInstance().getTime();
    Date dateToScroll = currentDate;
    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    if (hour < Setting.getEndHour()) {
      dateToScroll = DateUtils.addDaysToDate(currentDate, -1);
      setCurrentDate(dateToScroll);
    } else {
      setCurrentDate(currentDate);
    }
    scrollCalendarTo(dateToScroll);
    AppHelper.showShortToast(TaskFormatter.todayLabel());
    moveMode = false;
    // The search panel is closed only when it is visible.
    if (layoutSearch.getVisibility() == View.VISIBLE) {
      hideSearchPanel();
    }
  }

  public void onTabReselected() {
    resetToToday();
  }

  /**
   * Called when tasks were changed from another tab.
   */
  public void reloadData() {
    reloadPages();
    loadMarkedDates();
  }

  /**
   * Rebuilds the side menu, whose projects and tags may have changed in another tab.
   */
  public void init() {
    sideMenu.reset();
  }

  public void loadMarkedDates() {
    // Each call starts a new MarkedDatesTask; the calendar marks change when it finishes, not when
    // this returns.
    new MarkedDatesTask(this).execute();
  }

  public void updateQuoteWidget() {
    // With premiumDays at 0 the premium quote replaces any widget; otherwise both views are hidden
    // first and the widget setting picks which one to show.
    if (PremiumHelper.premiumDays == 0) {
      txtQuotes.setVisibility(View.VISIBLE);
      imgViewWidget.setVisibility(View.GONE);
      txtQuotes.setText(StringResources.get(R.string.quote_premium));
    } else {
      txtQuotes.setVisibility(View.GONE);
      imgViewWidget.setVisibility(View.GONE);
      String widget_type = Setting.getWidgetShow();
      // "widget_pic" fades the picture from alpha 0 to 0.76 over 1800 ms, "widget_quote" shows the
      // next quote, and any other value leaves both hidden.
      if (widget_type.equalsIgnoreCase("widget_pic")) {
        imgViewWidget.setImageResource(AppHelper.getDrawableId(Setting.getWidgetPicture()));
        imgViewWidget.setVisibility(View.VISIBLE);
        ObjectAnimator popupAnimator = ObjectAnimator
            .ofFloat(imgViewWidget, View.ALPHA, 0f, 0.76f);
        popupAnimator.setDuration(1800);
        popupAnimator.start();
      } else if (widget_type.equalsIgnoreCase("widget_quote")) {
        String quoteText = AppHelper.nextQuote();
        txtQuotes.setText(quoteText);
        txtQuotes.setVisibility(View.VISIBLE);
      }
    }
  }

  public void reloadCurrentPage() {
    reloadPage(currentDate, 1);
  }

  public void startVoiceInput() {
    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    String voiceHint = "Пример: 'Купить хлеб | в 19:30 | напомни вовремя и за 5 минут'";
    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, voiceHint);
    try {
      // 900 routes the recognizer result to the voice branch of onActivityResult; with no
      // recognizer available, a toast is shown.
      startActivityForResult(intent, 900);
    } catch (ActivityNotFoundException e) {
      String errMsg = StringResources.get(R.string.tts_not_support);
      AppHelper.showShortToast(errMsg);
    }
  }

  public void showSearchPanel() {
    searchVisible = true;
    layoutSearch.setVisibility(View.VISIBLE);
    // The text is cleared on each open, and ShowSearchKeyboardTask is scheduled 200 ms later on a
    // new Timer.
    editTextSearch.setText("");
    Timer t = new Timer();
    t.schedule(new ShowSearchKeyboardTask(this), 200);
  }

  /**
   * Reads the day schemes off the main thread and passes them to the fragment on the main thread;
   * the string arguments are ignored.
   */
  private static class MarkedDatesTask
      extends AsyncTask<String, Void, HashMap<String, com.haibin.calendarview.Calendar>> {

    final TabTodayFragment fragment;

    MarkedDatesTask(TabTodayFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    protected HashMap<String, com.haibin.calendarview.Calendar> doInBackground(String... searchString) {
      // Runs on the AsyncTask worker thread.
      return TaskRepository.getDaySchemes();
    }

    @Override
    protected void onPostExecute(HashMap<String, com.haibin.calendarview.Calendar> dates) {
      // onPostExecute runs on the main thread, so the calendar view can be updated here.
      fragment.setMarkedDates(dates);
    }
  }
}
