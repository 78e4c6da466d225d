/*
 * Builds and edits the list of dates on which a task repeats, starting from a start date and
 * extending either up to an end date or until a set count is reached. The step is a fixed number
 * of days, selected week days, selected month days or one year, depending on typePeriod.
 * recalculateDates rebuilds repeatDates from these settings and always ends in refreshList.
 * refreshList mirrors the dates into the RecyclerView items and the summary texts. The date
 * picker, the count buttons and the schedule screen's result all feed new settings back into
 * recalculateDates. On submit, the schedule is stored in Setting and the dates go back to the
 * caller as strings. In edit mode the items come from TaskRepository, and deleting an item deletes
 * the stored task.
 */
package com.norremex.maker.views;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.norremex.maker.R;
import com.norremex.maker.adapters.CellRepeatAdapter;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.StringResources;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class RepeatsActivity extends AppCompatActivity implements
    View.OnClickListener, CellRepeatAdapter.RepeatActionListener {

  Button btnMinusCount;
  Button btnPlusCount;
  LinearLayout layoutBtnDateEnd;
  LinearLayout layoutBtnSchedule;
  RecyclerView recViewRepeats;
  TableLayout tableRepeatSettings;
  TextView txtCountRepeats;
  TextView txtDateEnd;
  TextView txtEverySchedule;
  TextView txtFinishRepeats;
  /**
   * These two fields have package visibility because DatePickerListener writes them directly.
   */
  Date endDate;
  Calendar calendar;
  private CellRepeatAdapter adapter;
  private ArrayList<Task> repeatItems;
  private String taskText;
  private String taskTime;
  private int editTaskId;
  private boolean isEditMode;
  private Date startDate;
  private ArrayList<Date> repeatDates;
  /**
   * Dates the user removed; it stays null when the activity opens in edit mode.
   */
  private ArrayList<Date> exceptDates;
  /**
   * Flags with 1 meaning selected; index 0 is Sunday, because the index is Calendar.DAY_OF_WEEK
   * minus 1.
   */
  private int[] selectedWeekDays;
  /**
   * Index is day of month minus 1, and index 31 flags the last day of any month, so the array
   * needs 32 entries.
   */
  private int[] selectedMonthDays;
  private DatePickerDialog datePicker;
  private int countRepeats = 1;
  private int numEvery = 1;
  private int typePeriod = 1;

  private void initDatePicker() {
    calendar = Calendar.getInstance();
    // The picker opens on the start date, and DatePickerListener later changes this same calendar.
    calendar.setTime(startDate);
    datePicker = new DatePickerDialog(this, new DatePickerListener(this),
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH));
    long minDate = DateUtils.toMillis(startDate, "00:01");
    // The minimum date is set only when the value from toMillis lies before the start date itself.
    if (minDate < startDate.getTime()) {
      datePicker.getDatePicker().setMinDate(minDate);
    }
  }

  private void initDefaultDates() {
    exceptDates = new ArrayList<>();
    // A new task starts with a single repeat on the start date, so a count of 1 cannot be lowered.
    repeatDates.add(startDate);
    btnMinusCount.setEnabled(false);
  }

  private void setupViews() {
    initDatePicker();
    layoutBtnDateEnd.setOnClickListener(this);
    layoutBtnSchedule.setOnClickListener(this);
    recViewRepeats.setLayoutManager(new LinearLayoutManager(this));
    // Throws if the activity has no action bar.
    Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
  }

  private void updateCountButtons() {
    btnMinusCount.setEnabled(countRepeats > 1);
    // The plus button stays enabled up to a count of 100, so the count can reach 101; submitting
    // then shows the maximum-repeats toast instead.
    btnPlusCount.setEnabled(countRepeats < 101);
    recalculateDates(0);
  }

  private void updateScheduleText() {
    txtEverySchedule.setText(buildScheduleText());
  }

  private void updateFinishText() {
    // txtDateEnd is read here, so refreshList must set it before this method runs.
    String scheduleText = StringResources.getString(R.string.total)
        + " " + repeatDates.size() + " " + System.getProperty("line.separator") + buildScheduleText()
        + " " + StringResources.getString(R.string.before) + " " + txtDateEnd.getText();
    if (isEditMode){
      scheduleText = StringResources.getString(R.string.other_repeats);
    }

    if (this.exceptDates != null && this.exceptDates.size() > 0) {
      StringBuilder builder = new StringBuilder();
      for (Date date : this.exceptDates) {
        builder.append(", " + DateUtils.formatLongDate(date));
      }
      // The substring drops the leading ", " of the first entry, so two dates become "d1, d2".
      StringBuilder sDates = new StringBuilder(builder.substring(2));
      scheduleText += System.getProperty("line.separator")
          + StringResources.getString(R.string.except) + " "
          + sDates;
    }

    txtFinishRepeats.setText(scheduleText.toUpperCase());
  }

  /**
   * Only called with a non-empty repeatDates, because the last date becomes endDate.
   */
  private void loadFromSettings() {
    endDate = repeatDates.get(repeatDates.size() - 1);
    selectedWeekDays = Setting.getIntArray("arSelectedWeekDays");
    selectedMonthDays = Setting.getIntArray("arSelectedMonthDays");
    numEvery = Setting.getPrefInt("NUM_EVERY");
    typePeriod = Setting.getPrefInt("TYPE_PERIOD");
    countRepeats = repeatDates.size();
    // Earlier deletions are not restored, so the passed dates are used as they are.
    exceptDates = new ArrayList<>();
  }

  private void submitRepeats() {
    saveAndReturn("");
  }

  private void refreshList() {
    txtCountRepeats.setText(String.valueOf(countRepeats));
    txtDateEnd.setText(DateUtils.formatLongDate(endDate));

    // In edit mode the stored repeating tasks are appended to the list; otherwise the list is
    // rebuilt with one Task per date, in the same order as repeatDates.
    if(isEditMode) {
      repeatItems.addAll(TaskRepository.getRepeatingTasks(editTaskId));
    }else {
      repeatItems.clear();
      for (Date d : repeatDates) {
        repeatItems.add(new Task(taskText, taskTime, d));
      }
    }
    adapter.notifyDataSetChanged();
    updateScheduleText();
    updateFinishText();
  }

  private String getPeriodLabel(int typePeriod) {
    String strPeriod = StringResources.getString(R.string.every);
    if (typePeriod == 2) {
      strPeriod = StringResources.getString(R.string.every_kagduu);
    }
    return strPeriod;
  }

  // type 1 fills the dates up to endDate, otherwise until countRepeats dates are collected
  final void recalculateDates(int type) {
    // nth only changes in the weekly branch, so in the monthly branch nth % modEvery is always 0,
    // and numEvery does not thin out the month days.
    int nth = numEvery;
    int modEvery = numEvery;
    Date curDate = startDate;
    repeatDates.clear();
    Calendar calendar = Calendar.getInstance();

    while (true) {
      calendar.setTime(curDate);
      if (typePeriod == 4) {
        repeatDates.add(curDate);
        calendar.add(Calendar.YEAR, 1);
        curDate = calendar.getTime();
      }else if (typePeriod == 3) {
        int monthDay = calendar.get(Calendar.DAY_OF_MONTH);
        int monthDayIndex = monthDay - 1;
        // index 31 marks the last day of the month
        int lastMonthDay = 31;
        boolean monthDaySelected = selectedMonthDays[monthDayIndex] == 1;

        if (monthDaySelected) {
          if (nth % modEvery == 0) {
            repeatDates.add(curDate);
          }
        }else{
          // The last-day flag is checked only when the day is not itself selected. For example, in
          // a 30-day month, day 30 is added through index 31 when index 29 is not set.
          boolean lastMonthDaySelected = selectedMonthDays[lastMonthDay] == 1;
          if (lastMonthDaySelected) {
            int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (monthDay == lastDayOfMonth) {
              repeatDates.add(curDate);
            }
          }
        }
        curDate = DateUtils.addDaysToDate(curDate, 1);
      } else if (typePeriod == 2) {
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        int weekNumber = weekDay - 1;
        boolean weekDaySelected = selectedWeekDays[weekNumber] == 1;

        if (weekDaySelected) {
          if (nth % modEvery == 0) {
            repeatDates.add(curDate);
          }
        }

        curDate = DateUtils.addDaysToDate(curDate, 1);
        // The week counter advances after each Saturday, the last day of a week that starts on
        // Sunday (index 0). Example with numEvery 2: nth starts at 2 (match), is 3 after the
        // first Saturday (skip), then 4 (match). Every other week is used.
        int lastWeekDay = Calendar.SATURDAY;
        if (weekDay == lastWeekDay) {
          nth++;
        }
      } else {
        repeatDates.add(curDate);
        // The fixed step adds numEvery days, so with 3, starting on the 1st gives the 1st, 4th and
        // 7th.
        curDate = DateUtils.addDaysToDate(curDate, modEvery);
      }
      // Dates the user deleted stay out, and do not count towards countRepeats.
      repeatDates.removeAll(exceptDates);
      if (type == 1) {
        // With a daily step from Monday to an end date on Wednesday, Monday through Wednesday are
        // added, and the loop stops once curDate reaches the day after the end date.
        Date nextDayOfEndDate = DateUtils.addDaysToDate(endDate, 1);
        if (!curDate.before(nextDayOfEndDate)) {
          break;
        }
      } else if (repeatDates.size() >= countRepeats) {
        break;
      }
    }

    Date date;
    // An empty result falls back to the start date as end date; countRepeats is then synced to the
    // actual number of dates.
    if (repeatDates.size() > 0) {
      date = repeatDates.get(repeatDates.size() - 1);
    }else{
      date = startDate;
    }
    endDate = date;
    countRepeats = repeatDates.size();
    refreshList();
  }

  private void saveAndReturn(String status) {
    // The schedule is stored so that loadFromSettings can restore it when the activity is opened
    // again with these dates.
    Setting.putIntArray("arSelectedWeekDays", selectedWeekDays);
    Setting.putIntArray("arSelectedMonthDays", selectedMonthDays);
    Setting.putInt("NUM_EVERY", numEvery);
    Setting.putInt("TYPE_PERIOD", typePeriod);
    ArrayList<String> arStrDates = DateUtils.formatDates(repeatDates);
    Intent intent = new Intent();
    intent.putExtra("status", status);
    intent.putStringArrayListExtra("AR_STR_REPEAT_DATES", arStrDates);
    // The caller gets the dates as strings under AR_STR_REPEAT_DATES, plus the status, which is
    // empty when submitRepeats calls this.
    setResult(RESULT_OK, intent);
    finish();
  }

  private String buildScheduleText() {
    String[] arParts = getResources().getStringArray(R.array.parts_time_schedule);
    String textEvery = " ";
    // A step of 1 omits the number, so only numEvery 2 and up gives, for example, "every 2 weeks".
    if (numEvery != 1) {
      textEvery = " " + numEvery + " ";
    }
    String strPeriod = getPeriodLabel(typePeriod);
    // arParts is indexed by typePeriod minus 1, so the array needs an entry for each of the types
    // 1 to 4.
    strPeriod += textEvery + arParts[typePeriod - 1];

    StringBuilder sDays = new StringBuilder();
    if (typePeriod == 2) {
      // getShortWeekdays is 1-based with index 0 empty, which is why i starts at 1 and the flag is
      // read at i minus 1.
      String[] arWeekDaysName = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
      for (int i = 1; i <= selectedWeekDays.length; i++) {
        if (selectedWeekDays[i - 1] == 1) {
          sDays.append(", ").append(arWeekDaysName[i]);
        }
      }
      if (sDays.length() > 0) {
        sDays = new StringBuilder(sDays.substring(2));
      }
      // With no week day selected, sDays is empty and only the line break is appended.
      strPeriod += System.getProperty("line.separator") + sDays;
    }
    return strPeriod;
  }

  @Override
  public void onRepeatMenuClicked(int position, int itemId) {
    if (itemId == R.id.menu_delete) {
      // In edit mode the stored task is deleted at once. Otherwise the date moves to exceptDates
      // so later recalculations keep it out, and position indexes repeatDates because the items
      // are built one per date in order.
      if (isEditMode) {
        TaskRepository.deleteTask(repeatItems.get(position));
        repeatItems.remove(position);
        adapter.notifyDataSetChanged();

      }else {
        if (this.exceptDates != null) {
          exceptDates.add(repeatDates.get(position));
          repeatDates.remove(position);
          countRepeats = repeatDates.size();
        }
        refreshList();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The request and result codes are ignored: any returned data replaces the schedule, and
    // missing numbers default to 1.
    if (data != null) {
      numEvery = data.getIntExtra("NUM_EVERY", 1);
      typePeriod = data.getIntExtra("TYPE_PERIOD", 1);
      selectedWeekDays = data.getIntArrayExtra("arSelectedWeekDays");
      selectedMonthDays = data.getIntArrayExtra("arSelectedMonthDays");

      // Recalculating by count keeps the number of repeats and lets the end date move.
      recalculateDates(0);
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.layout_btn_schedule) {
      Intent intent = new Intent(this, ScheduleActivity.class);
      intent.putExtra("NUM_EVERY", numEvery);
      intent.putExtra("TYPE_PERIOD", typePeriod);
      intent.putExtra("arSelectedWeekDays", selectedWeekDays);
      intent.putExtra("arSelectedMonthDays", selectedMonthDays);
      // Request code 0; the result arrives in onActivityResult.
      startActivityForResult(intent, 0);
    } else if (view.getId() == R.id.layout_btn_date_end) {
      datePicker.show();
    }
  }

  /**
   * The bounds come only from the buttons' enabled state set in updateCountButtons.
   */
  public void onClickCountMinus(View view) {
    countRepeats--;
    updateCountButtons();
  }

  public void onClickCountPlus(View view) {
    countRepeats++;
    updateCountButtons();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppHelper.setupActivity(this, R.layout.activity_repeats);

    setTitle(StringResources.getString(R.string.repeats));

    long startTime = getIntent().getLongExtra("CURRENT_DATE", -1);
    taskText = getIntent().getStringExtra("TASK_TEXT");
    // An empty task text is replaced by the new-task string.
    if (taskText.length() == 0) {
      taskText = StringResources.getString(R.string.new_task);
    }
    taskTime = getIntent().getStringExtra("TASK_TIME");
    startDate = new Date();
    if (startTime > 0) {
      startDate.setTime(startTime);
    }
    // A time shorter than five characters falls back to the end of the day before it is combined
    // with the start date.
    if (taskTime.length() < 5) {
      taskTime = "23:59:59";
    }
    startDate = DateUtils.parseDateTime(startDate, taskTime);
    endDate = startDate;
    // setupViews needs startDate, because initDatePicker opens the picker on it.
    setupViews();

    repeatItems = new ArrayList<>();
    // The adapter must exist before refreshList notifies it.
    adapter = new CellRepeatAdapter(repeatItems, this);
    recViewRepeats.setAdapter(adapter);
    recViewRepeats.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    repeatDates = new ArrayList<>();
    // taskTime is read again here, so the items built in refreshList use the extra as passed,
    // while startDate keeps any 23:59:59 fallback.
    taskTime = getIntent().getStringExtra("TASK_TIME");
    ArrayList<String> arStrRepeatDates = getIntent().getStringArrayListExtra("AR_STR_REPEAT_DATES");
    editTaskId = getIntent().getIntExtra("ID_EDIT_TASK", 0);
    Task task = TaskRepository.getTask(editTaskId);
    // Edit mode needs both a positive id and a stored task with a non-empty repeat value.
    isEditMode = editTaskId > 0 && task.getRepeat().length() > 0;

    if (isEditMode) {
      // In edit mode the settings table is hidden and exceptDates is left null.
      tableRepeatSettings.setVisibility(View.GONE);
    } else {
      if (arStrRepeatDates != null && arStrRepeatDates.size() > 0) {
        repeatDates = DateUtils.parseDates(arStrRepeatDates);
        loadFromSettings();
      } else {
        initDefaultDates();
      }
    }
    refreshList();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.repeats_menu, menu);

    if (isEditMode){
      // In edit mode the first menu item is hidden.
      menu.getItem(0).setVisible(false);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.action_set_repeats) {
      int maxRepeats = 100;
      // Counts above 100 are refused with a toast and the activity stays open.
      if (countRepeats > maxRepeats) {
        AppHelper.showLongToast(StringResources.getString(R.string.max_repeats));
      } else {
        submitRepeats();
      }
      return true;
    }

    if (id == android.R.id.home) {
      // Finishing here sets no result, so the caller receives RESULT_CANCELED.
      finish();
    }

    return super.onOptionsItemSelected(item);
  }
}
