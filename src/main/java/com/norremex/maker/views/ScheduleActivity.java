/*
 * Lets the user choose a repeat schedule and returns the choice to the calling activity. onCreate
 * reads a repeat count, a period type and two 0/1 flag arrays from the intent. It then builds the
 * count spinner, the period spinner, a grid of month-day buttons and a list of weekday checkboxes,
 * and restores the spinner positions. Spinner listeners, checkbox changes and day-button clicks
 * all write into the shared fields numEvery, typePeriod, selectedWeekDays and selectedMonthDays.
 * The set-schedule menu action requires at least one day for period types 2 and 3, then sends
 * those fields back under the same extra keys.
 */
package com.norremex.maker.views;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.CompoundButtonCompat;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.ThemeHelper;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.Objects;

public class ScheduleActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Its items are the strings "1" up to the total passed to setupEverySpinner, so position p
     * means a count of p + 1.
     */
    Spinner spinnerEvery;

    /**
     * Filled from R.array.parts_time_schedule; position p is stored as typePeriod p + 1.
     */
    Spinner spinnerPartTime;

    TextView txtEvery;

    TextView txtChooseDays;

    /**
     * Holds the weekday checkboxes; SchedulePeriodSpinnerListener shows it only for period type 2.
     */
    LinearLayout layoutWeekDays;

    /**
     * Holds the rows of month-day buttons; SchedulePeriodSpinnerListener shows it only for period
     * type 3.
     */
    LinearLayout layoutDaysMonths;

    /**
     * One 0/1 flag per weekday, indexed by the checkbox tag minus 1; needs at least 7 entries.
     */
    private int[] selectedWeekDays;
    /**
     * One 0/1 flag per month-day button: indexes 0 to 30 are days 1 to 31 and index 31 is the
     * last-day button, so it needs at least 32 entries.
     */
    private int[] selectedMonthDays;
    int numEvery = 1;
    int typePeriod = 1;

    /**
     * Called last in onCreate, after both adapters exist, so the spinners show the values read
     * from the intent; the period spinner's listener then switches the visible day layout for that
     * type.
     */
    private void restoreSpinnerSelection() {
        spinnerEvery.setSelection(numEvery - 1);
        spinnerPartTime.setSelection(typePeriod - 1);
    }

    /**
     * Builds up to five rows of seven buttons. On row five (j = 4) the loop places days 29, 30 and
     * 31, then at i = 3 day is 32, which gets the last-day text, four times the width and tag 32,
     * and the break ends the row, so that row is 3 + 4 = 7 widths wide like the others.
     */
    private void buildDayButtons() {
        // The screen width is divided by 7.45, passed through AppHelper.pxToDp and converted back
        // to pixels with applyDimension, leaving a little slack so seven buttons fit in one row.
        int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppHelper.pxToDp(AppHelper.getScreenWidth() / 7.45f), getResources().getDisplayMetrics()));

        int day = 1;
        for(int j = 0; j < 5; j++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            for(int i = 0; i < 7; i++) {
                Button button = (Button) View.inflate(this, R.layout.button_day_schedule, null);
                if (day < 32) {
                    button.setText(String.valueOf(day));
                    button.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                else {
                    button.setText(StringResources.get(R.string.last_day));
                    button.setLayoutParams(new LinearLayout.LayoutParams(width * 4, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                button.setPadding(5, 5, 5, 5);
                button.setOnClickListener(this);
                button.setId(j * 7 + i + 1);
                // The tag is the day number; onClick and the highlight check below use tag - 1 as
                // the selectedMonthDays index.
                button.setTag(day);

                if (selectedMonthDays[day - 1] == 1) {
                    button.setTextColor(ThemeHelper.colorPrimaryDark);
                    button.setTypeface(null, Typeface.BOLD);
                }
                else {
                    button.setTextColor(Color.GRAY);
                }

                layout.addView(button);

                if (day > 31)
                    break;
                day++;
            }
            layoutDaysMonths.addView(layout);
        }
    }

    private void setupPartTimeSpinner() {
        String [] parts = getResources().getStringArray(R.array.parts_time_schedule);
        ArrayAdapter<String> partsAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, parts);
        partsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPartTime.setAdapter(partsAdapter);
        spinnerPartTime.setOnItemSelectedListener(new SchedulePeriodSpinnerListener(this));
    }

    private void buildWeekDayCheckboxes() {
        DateFormatSymbols dfs = DateFormatSymbols.getInstance(Locale.getDefault());
        // getWeekdays leaves index 0 unused and puts the day names at 1 to 7, which is why the
        // loop starts at 1 and tag i maps to selectedWeekDays[i - 1].
        String [] weekdays = dfs.getWeekdays();

        for (int i = 1; i < weekdays.length; i++) {
            CheckBox checkBox = new CheckBox(AppController.getAppContext());
            checkBox.setText(weekdays[i]);
            checkBox.setTag(i);
            checkBox.setPadding(10, 20, 0, 20);
            checkBox.setChecked(selectedWeekDays[i - 1] == 1);
            checkBox.setOnCheckedChangeListener(this);
            checkBox.setTextColor(Color.DKGRAY);

            // Sets the grey tint directly from API 21 (Lollipop) on, and through the support
            // library before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                checkBox.setButtonTintList(ColorStateList.valueOf(Color.GRAY));
            else
                CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(Color.GRAY));
            layoutWeekDays.addView(checkBox);
        }
    }

    /**
     * Uses the same keys onCreate reads, so a returned schedule can be passed into this activity
     * again unchanged.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("NUM_EVERY", numEvery);
        data.putExtra("TYPE_PERIOD", typePeriod);
        data.putExtra("arSelectedWeekDays", selectedWeekDays);
        data.putExtra("arSelectedMonthDays", selectedMonthDays);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Entries are 0/1 flags, so a zero sum means nothing is selected; an empty array also counts
     * as empty.
     */
    private boolean isSelectionEmpty(int [] selection) {
        int totalSelected = 0;
        for (int i : selection)
            totalSelected += i;
        return totalSelected == 0;
    }

    /**
     * Keeps the current count when it fits: for numEvery = 5 and total = 1, the selection becomes
     * min(5, 1) - 1 = 0, which is "1". total and numEvery must be at least 1. The new
     * ScheduleEverySpinnerListener writes the chosen position + 1 back to numEvery.
     */
    final void setupEverySpinner(int total) {
        String [] nums = new String[total];
        for (int i = 0; i < nums.length; i++)
            nums[i] = "" + (i + 1);

//        sets as spinner adapter
        ArrayAdapter<String> everyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, nums);
        everyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEvery.setAdapter(everyAdapter);
        spinnerEvery.setSelection(Math.min(numEvery, total) - 1);
        spinnerEvery.setOnItemSelectedListener(new ScheduleEverySpinnerListener(this));
    }

    final void updateEveryLabel() {
        // Position 1, which is period type 2, gets the every_kagduu wording; every other position
        // gets the plain every string.
        txtEvery.setText(StringResources.get(spinnerPartTime.getSelectedItemPosition() ==  1 ? R.string.every_kagduu : R.string.every));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = Integer.parseInt(buttonView.getTag().toString());
        selectedWeekDays[i - 1] = isChecked ? 1 : 0;
    }

    @Override
    public void onClick(View view) {
        Button button = (Button) view;
        int i = Integer.parseInt(button.getTag().toString());

        int typeface;
        int color;
        // Toggles the flag and restyles the button to match: set is bold in the theme's dark
        // primary colour, cleared is normal grey.
        if (selectedMonthDays[i - 1] == 1) {
            selectedMonthDays[i - 1] = 0;
            typeface = Typeface.NORMAL;
            color = Color.GRAY;
        }
        else {
            selectedMonthDays[i - 1] = 1;
            typeface = Typeface.BOLD;
            color = ThemeHelper.colorPrimaryDark;
        }
        button.setTextColor(color);
        button.setTypeface(null, typeface);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.setupActivity(this, R.layout.activity_schedule);

        setTitle(StringResources.get(R.string.schedule));
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Missing extras give a count of 1, period type 1 and null arrays; the null arrays are
        // replaced below before the day widgets read them.
        numEvery = getIntent().getIntExtra("NUM_EVERY", 1);
        typePeriod = getIntent().getIntExtra("TYPE_PERIOD", 1);
        selectedWeekDays = getIntent().getIntArrayExtra("arSelectedWeekDays");
        selectedMonthDays = getIntent().getIntArrayExtra("arSelectedMonthDays");

        setupEverySpinner(30);
        setupPartTimeSpinner();

        //  initialize arrays if necessary
        if (selectedWeekDays == null)
            selectedWeekDays = new int[7];
        if (selectedMonthDays == null)
            selectedMonthDays = new int[32];

        // Day widgets are built only after the arrays exist, because they read the flags to set
        // their initial state.
        buildDayButtons();
        buildWeekDayCheckboxes();
        restoreSpinnerSelection();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.schedule_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_set_schedule) {
            // Period type 2 needs at least one weekday and type 3 at least one month day;
            // otherwise a toast is shown and the screen stays open. Other types return without any
            // day check.
            if ((typePeriod == 2 && isSelectionEmpty(selectedWeekDays)) || (typePeriod == 3 && isSelectionEmpty(selectedMonthDays))) {
                AppHelper.showShortToast(StringResources.get(R.string.choose_days_repeats));
                return false;
            }
            else
                returnResult();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Up navigation closes without setting a result, then falls through to the superclass
            // handler.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
