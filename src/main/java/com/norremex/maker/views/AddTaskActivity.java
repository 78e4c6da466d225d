/*
 * Shows a screen for creating or editing a task: the user types a title and an optional note, and
 * picks a date, time, project, tags, reminders and repeat dates. onCreate reads the intent extras
 * and either loads the task named by id_task or starts from defaults. The menu, time, suggestion
 * and dialog fragments call back through the listener interfaces, and each callback updates the
 * shared fields date, time, project, tags, reminder and repeatDates. saveTask copies those fields
 * into Task objects, saves them through DataSync, refreshes the home-screen widgets and returns
 * add_result and current_date to the caller. A pull-down gesture on the content either saves or
 * closes the screen.
 */
package com.norremex.maker.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.DialogFragment;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.fragments.AddTaskMenuFragment;
import com.norremex.maker.fragments.DateTimeDialogFragment;
import com.norremex.maker.fragments.SelectTagDialogFragment;
import com.norremex.maker.fragments.SuggestionFragment;
import com.norremex.maker.fragments.TimeFragment;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.TaskFormatter;
import com.norremex.maker.helpers.ThemeHelper;
import com.norremex.maker.helpers.billing.PremiumHelper;
import com.norremex.maker.helpers.firebase.AnalyticsHelper;
import com.norremex.maker.notification.ReminderNotifications;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The nested static listener classes each hold a back reference named add to this activity and
 * call its package-visible members.
 */
public class AddTaskActivity extends android.support.v7.app.AppCompatActivity implements
        TimeFragment.TimeSelectionListener, SuggestionFragment.SuggestionListener,
        AddTaskMenuFragment.MenuActionListener, SelectTagDialogFragment.OnSelectListener,
        PtrHandler, DateTimeDialogFragment.DateSelectedListener {

    //views
    @BindView(R.id.layout_main)
    RelativeLayout layout_main;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.txt_edit_task)
    EditText txtEditTask;
    @BindView(R.id.edit_text_note)
    EditText txtTextNote;
    @BindView(R.id.layout_suggester)
    LinearLayout layoutSuggester;
    @BindView(R.id.layout_time_selector)
    RelativeLayout layoutTimeSelector;
    @BindView(R.id.pull_down_frame)
    PtrFrameLayout pull_down_frame;
    @BindView(R.id.btn_note)
    ImageButton btnNote;
    //fragments
    private SuggestionFragment suggestionFragment;
    /**
     * Only found when addType is not 1, so it stays null in list mode and callers check it first.
     */
    private TimeFragment timeFragment;
    /**
     * Looked up in both modes by initFragments, so it must run before any code that touches the
     * menu.
     */
    private AddTaskMenuFragment menuFragment;
    /**
     * One dialog instance is reused for project (type 1), tag (type 2) and reminder (type 3)
     * selection, and the type is passed as its fragment tag.
     */
    private SelectTagDialogFragment tagDialog;
    private DateTimeDialogFragment datesDialog;
    //data
    private Date date;
    /**
     * Set from the reminder dialog, the auto-add summary or a matching task, but written to a Task
     * only when time holds a real time of day.
     */
    private String reminder = "";
    /**
     * An empty string means no time chosen; saveTask turns any value shorter than five characters
     * into "23:59:59".
     */
    private String time = "";
    private Project project;
    /**
     * Stays null until a tag is picked, a list tag is preset or an edited task is loaded.
     */
    private ArrayList<Tag> tags;
    //edit layouts
    LinearLayout layoutTaskAndTime;
    /**
     * Shown in the action bar next to the date; filled only in list mode, for example "#work" for
     * a tag list.
     */
    private String listLabel = "";
    //edit
    Task editingTask;
    /**
     * Copied into AppController.syncEnabled after saving or deleting; when true, loadTask also
     * moves the task's due date to today.
     */
    private boolean doFromList;
    /**
     * Filled from the RepeatsActivity result; when it has entries, saveTask stores one task per
     * entry instead of a single task.
     */
    private ArrayList<String> repeatDates;
    //add task helpers
    private int addType;
    private final View.OnFocusChangeListener focusListener = new AddTaskFocusListener(this);
    boolean ignoreTextChange;
//end add task helpers
    static public class AddTaskTextWatcher implements TextWatcher {
        AddTaskActivity add;
        AddTaskTextWatcher(AddTaskActivity add) {
            this.add = add;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // ignoreTextChange is raised while onSuggestionClick rewrites the text, so that
            // programmatic change does not start a new suggestion lookup.
            if (!add.ignoreTextChange)
                add.onTaskTextChanged(s.toString());
        }
    }

    /**
     * Asks for suggestions first with the whole text and the index of its last word, then with the
     * last word alone at index 0 if that gave none. Example: "buy mi" splits into ["buy", "mi"],
     * so showSuggestions("buy mi", 1) runs, then showSuggestions("mi", 0) if nothing matched. An
     * empty title hides the suggester.
     */
    final void onTaskTextChanged(final String s) {
        String[] words = s.split(" ");
        String lastWord = "";
        int numSuggestions = 0;

        if (words.length > 0) {
            lastWord = words[words.length - 1];
        }

        if (lastWord.length() > 0) {
            numSuggestions = this.showSuggestions(s, words.length - 1);
            if (numSuggestions == 0) {
                numSuggestions = this.showSuggestions(lastWord, 0);
            }
        } else if (words.length > 1) {
            lastWord = words[words.length - 2];
            this.showSuggestions(lastWord, 1);
        } else {
            layoutSuggester.setVisibility(View.GONE);
        }
    }
    /**
     * Attached to the note button, so a tap expands or collapses the note and, when expanding,
     * focuses it with the keyboard.
     */
    static public class AddTaskClickListener implements View.OnClickListener {
        AddTaskActivity add;

        AddTaskClickListener(AddTaskActivity add) {
            this.add = add;
        }

        @Override
        public void onClick(View view) {
            add.toggleNote(true);
        }
    }


    /**
     * A measured note height of 10 or less counts as collapsed. A collapsed note with text gets
     * the filled down icon, an expanded one gets the up icon, and an empty collapsed one gets the
     * plain down icon.
     */
    final void updateNoteIcon() {
        int height = this.txtTextNote.getMeasuredHeight();
        if (txtTextNote.getText().length() > 0 && height <= 10) {
            this.btnNote.setImageResource(R.drawable.icon_note_down_filled);
        } else
            this.btnNote.setImageResource(height > 10 ? R.drawable.icon_note_up : R.drawable.icon_note_down);
    }

    /**
     * Cancel button of the delete dialog; it only closes the dialog.
     */
    static public class AddTaskDismissDialogListener implements DialogInterface.OnClickListener {
        AddTaskActivity add;

        AddTaskDismissDialogListener(AddTaskActivity add) {
            this.add = add;
        }

        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
        }
    }

    /**
     * Confirm button of the delete dialog: cancels the task's alarms before deleting it, then asks
     * the caller to refresh the current list.
     */
    static public class AddTaskDeleteDialogListener implements DialogInterface.OnClickListener {
        AddTaskActivity add;

        AddTaskDeleteDialogListener(AddTaskActivity add) {
            this.add = add;
        }

        public void onClick(DialogInterface dialog, int whichButton) {
            ReminderNotifications.cancelTaskAlarms(add.editingTask);
            TaskRepository.deleteTask(add.editingTask);
            AppController.syncEnabled = add.doFromList;
            // No task is passed, so finishWithResult never shifts the returned date back a day
            // here.
            add.finishWithResult("add_result_refresh_current", null);
        }
    }

    /**
     * Deletion happens only through this dialog's positive button.
     */
    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.deleting);
        builder.setMessage(StringResources.getString(R.string.confirm_deletion));
        builder.setPositiveButton(R.string.deleting, new AddTaskDeleteDialogListener(this));
        builder.setNegativeButton(R.string.cancel, new AddTaskDismissDialogListener(this));
        builder.create().show();
    }



    /**
     * Hides the keyboard first, then routes menu keys. Before the shared tag dialog opens it
     * receives the current selection (project, tags or reminder keys). The suggester is hidden
     * after every action, including unknown keys.
     */
    @Override
    public void onAction(String s) {
        hideKeyboard();
        switch (s) {
            case "add_menu_date":
                // The shown flag keeps a second tap from showing the dates dialog twice; the
                // dialog gets the current date and time before showing.
                if (!this.datesDialog.shown) {
                    this.datesDialog.date = this.date;
                    this.datesDialog.time = this.time;
                    this.datesDialog.show(getFragmentManager(), "dates");
                }
                break;
            case "add_menu_project":
                this.tagDialog.selectedLabel = this.project;
                this.showTagSelector(1);
                break;
            case "add_menu_tag":
                this.tagDialog.setSelectedTags(this.tags);
                this.showTagSelector(2);
                break;
            case "add_menu_reminders":
                this.tagDialog.reminderKeys = this.reminder;
                this.showTagSelector(3);
                break;
            case "add_menu_delete":
                confirmDelete();
                break;
            case "add_menu_repeats":
                this.openRepeats();
                break;
            default:
        }
        layoutSuggester.setVisibility(View.GONE);
    }

    /**
     * Repeats need a due date, so without one only a toast appears. The current title, time, date
     * in milliseconds and any earlier repeat dates are passed along, and the chosen dates come
     * back in onActivityResult under AR_STR_REPEAT_DATES.
     */
    private void openRepeats() {
        if (this.date == null) {
            AppHelper.showLongToast(StringResources.getString(R.string.set_date_of_task));
            return;
        }
        Intent intent = new Intent(this, RepeatsActivity.class);
        if (this.editingTask != null) {
            intent.putExtra("ID_EDIT_TASK", this.editingTask.getTaskId());
        }
        intent.putExtra("CURRENT_DATE", this.date.getTime());
        intent.putExtra("TASK_TEXT", "" + this.txtEditTask.getText());
        intent.putExtra("TASK_TIME", "" + this.time);
        intent.putStringArrayListExtra("AR_STR_REPEAT_DATES", this.repeatDates);
        this.startActivityForResult(intent, 20);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Does nothing when no view has focus; otherwise it also clears focus from the title and hides
     * the suggester.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
            this.txtEditTask.clearFocus();
            this.layoutSuggester.setVisibility(View.GONE);
        }
    }

    /**
     * Writes each animated value into the note field's layout height, which is how toggleNote
     * grows or shrinks the note.
     */
    static public class AddTaskHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        AddTaskActivity add;

        AddTaskHeightAnimatorListener(AddTaskActivity add) {
            this.add = add;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int height = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams lp = add.txtTextNote.getLayoutParams();
            lp.height = height;
            add.txtTextNote.setLayoutParams(lp);
        }
    }


    /**
     * Refreshes the note icon once the animation ends, since the icon depends on the final
     * measured height.
     */
    static public class AddTaskAnimationEndListener extends AnimatorListenerAdapter {
        AddTaskActivity add;

        AddTaskAnimationEndListener(AddTaskActivity add) {
            this.add = add;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            add.updateNoteIcon();
        }
    }


    private void setupNoteButton() {

        updateNoteIcon();
        this.btnNote.setOnClickListener(new AddTaskClickListener(this));
    }


    /**
     * Without the hints setting no watcher is added, so typing never shows suggestions.
     */
    private void setupTextWatcher() {
        if (!Setting.isCommonHintsEnabled()) return;
        txtEditTask.addTextChangedListener(new AddTaskTextWatcher(this));
    }

    /**
     * In list mode (addType 1) the time selector and time bar are hidden, the note is collapsed,
     * and id_object with type_list decides the preset. type_list 1 loads a project, any other
     * value loads a tag, and either replaces the default set in onCreate. In other modes
     * timeFragment is found and given the time bar layout.
     */
    private void initFragments() {
        layoutTaskAndTime = findViewById(R.id.layout_time_and_task);
        menuFragment = (AddTaskMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragAddTaskMenu);

        if (addType == 1) {
            layoutTimeSelector.setVisibility(View.GONE);
            layoutTaskAndTime.setVisibility(View.GONE);
            toggleNote(false);

            int idObject = getIntent().getIntExtra("id_object", 0);
            int listType = getIntent().getIntExtra("type_list", 0);
            if (listType == 1) {
                project = TaskRepository.getProject(idObject);
                listLabel = project.getName();
            } else {
                Tag tag = TaskRepository.getTag(idObject);
                tags = new ArrayList<Tag>();
                tags.add(tag);
                listLabel = "#" + tag.getName();
                menuFragment.setTags(tags);
            }
        } else {
            timeFragment = (TimeFragment) getSupportFragmentManager().findFragmentById(R.id.time_selector_frag);
            timeFragment.timeBar = layoutTaskAndTime;
        }
    }

    /**
     * An empty trimmed title aborts with a toast and refocuses the title. A short or empty time
     * becomes end of day and is merged into date. When editing, the old alarms are cancelled and
     * the id, base id and repeat value are carried over. Then the task is saved once per repeat
     * date, or once with its linked repeat tasks. Last, the sync flag is set, the widgets are
     * refreshed and the result is returned.
     */
    private void saveTask() {
        String txtTitle = this.txtEditTask.getText().toString().trim();
        if (txtTitle.length() == 0) {
            Toast.makeText(this, StringResources.getString(R.string.type_task), Toast.LENGTH_SHORT).show();
            showKeyboard();
            return;
        }
        // Example: time "" becomes "23:59:59", while "14:30:00" has eight characters and is kept.
        if (this.time.length() < 5) time = "23:59:59";
        this.date = DateUtils.parseDateTime(this.date, this.time);

        Task iTask = new Task();
        int taskId = 0;

        if (editingTask != null) {
            ReminderNotifications.cancelTaskAlarms(editingTask);
            taskId = editingTask.getTaskId();
            iTask.setBaseTaskId(editingTask.getBaseTaskId());
            iTask.setRepeat(editingTask.getRepeat());
        }

        fillTask(iTask, txtTitle);
        iTask.setStatus(0);
        iTask.setTaskId(taskId);

        String finishAction = "add_result_refresh_all";
        if (this.repeatDates != null && this.repeatDates.size() > 0) {
            // Every copy created from the repeat dates shares this value, the current time in
            // whole seconds written as a string.
            String ID = System.currentTimeMillis()/1000L + "";
            for (String repeat : this.repeatDates) {
                Date repeatDate = DateUtils.parseDate(repeat);
                iTask.setDueDate(DateUtils.parseDateTime(repeatDate, this.time));
                iTask.setRepeat(ID);
                DataSync.saveTask(iTask);
                // The same Task object is reused for the next date, so its id is set to 0 after
                // each save; only the first save keeps the edited task's id.
                iTask.setTaskId(0);
            }
            AppHelper.showLongToast(getString(R.string.added_repeats_count, this.repeatDates.size()));
            AnalyticsHelper.prepareSync();
        } else {
            iTask.setDueDate(this.date);
            DataSync.saveTask(iTask);
            AnalyticsHelper.syncTasks();
            // When the menu asks to apply changes to all repeats, each linked task gets the same
            // title, project, tags, note and reminders, and the new time on its own due date.
            if (this.menuFragment.applyToAllRepeats
                    && this.menuFragment.repeatTasks != null
                    && this.menuFragment.repeatTasks.size() > 0) {
                for (Task temp: this.menuFragment.repeatTasks) {
                    fillTask(temp, txtTitle);
                    Date dueDate = DateUtils.parseDateTime(temp.getDueDate(), this.time);
                    temp.setDueDate(dueDate);
                    DataSync.saveTask(temp);
                }
                finishAction = "add_result_refresh_all";
            } else {
                finishAction = "add_result_refresh_current";
            }
        }
        AppController.syncEnabled = this.doFromList;

        // Calls WidgetMain.onUpdate directly with every widget id of that provider, so the widgets
        // show the change without waiting for a system update.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AppController.getAppContext());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(AppController
                .getAppContext(), WidgetMain.class));
        new WidgetMain().onUpdate(AppController.getAppContext(), appWidgetManager, appWidgetIds);

        finishWithResult(finishAction, iTask);
    }

    /**
     * Keeps the current time when the dialog returns an empty or null time. The new date goes to
     * the menu, the action bar and, outside list mode, the time fragment.
     */
    @Override
    public void onDateSelected(Date date, String time) {
        if (time != null && time.length() > 0) {
            this.setTime(time);
        }

        this.menuFragment.setDateTime(date);
        this.date = date;

        TaskFormatter.bindActionBar(getSupportActionBar(), date, this.listLabel);
        if (this.timeFragment != null) {
            this.timeFragment.setDate(this.date);
        }
    }

    /**
     * The label shows the passed time either way. With deleteTime a toast appears and the label
     * animates to red; otherwise it turns gray and flashes.
     */
    @Override
    public void onTimeChosen(Date date, String time, boolean deleteTime) {
        this.time = time;
        txtTime.setText(time);
        if (deleteTime) {
            AppHelper.showShortToast(StringResources.getString(R.string.time_it_was));
            AppHelper.animateColor(txtTime, "textColor", txtTime.getCurrentTextColor(), Color.RED);
        } else {
            txtTime.setTextColor(Color.GRAY);
            AppHelper.flashTextColor(txtTime);
        }
        this.date = date;
        menuFragment.setDateTime(date, false);
        hideKeyboard();
    }

    final void showKeyboard() {
        this.txtEditTask.requestFocus();
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(this.txtEditTask, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Puts the cursor after the existing note text so typing continues at the end.
     */
    private void showNoteKeyboard() {
        this.txtTextNote.requestFocus();
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(this.txtTextNote, InputMethodManager.SHOW_IMPLICIT);
        this.txtTextNote.setSelection(this.txtTextNote.getText().length());
    }

    /**
     * Returns the number of suggestions found; the suggester is visible only when that number is
     * above zero.
     */
    private int showSuggestions(String s, int numWord) {
        int numSuggestions = this.suggestionFragment.updateSuggestions(
                s, numWord, this.txtEditTask.getText().toString());
        if (numSuggestions == 0) {
            layoutSuggester.setVisibility(View.GONE);
        } else {
            layoutSuggester.setVisibility(View.VISIBLE);
        }
        return numSuggestions;
    }

    @Override
    public void onSuggestionClick(String suggestion, Object tagProjectObject) {
        StringBuilder sbTitle = new StringBuilder();
        String title = this.txtEditTask.getText().toString();
        String[] words = title.split(" ");

        // with a trailing space the last word is kept instead of replaced
        int wordsToKeep = words.length - 1;
        // Example: "buy mi" gives words ["buy", "mi"] and keeps 1 word. Choosing "milk" rebuilds "
        // buy milk ", which becomes "buy milk " once the first space is cut. For "@", "#" and time
        // suggestions the partial word is dropped and not replaced.
        if (title.length() > 0 && title.substring(title.length() - 1).equalsIgnoreCase(" ")) {
            wordsToKeep++;
        }
        for (int i = 0; i < wordsToKeep; i++) {
            sbTitle.append(" ");
            sbTitle.append(words[i]);
        }

        String strTime;
        suggestionFragment.timeMode = false;
        sbTitle.append(" ");
        // The first character picks the kind of suggestion: "@" sets the project, "#" adds a tag,
        // and anything else is treated as a word unless it matches one of the time forms.
        String shortValue = suggestion.substring(0, 1);
        if (shortValue.equalsIgnoreCase("@")) {
            this.project = (Project) tagProjectObject;
            menuFragment.setProject(this.project);
        } else if (shortValue.equalsIgnoreCase("#")) {
            if (tags == null) {
                this.tags = new ArrayList<>();
            }
            this.tags.add((Tag) tagProjectObject);
            this.refreshTags(true);
        } else if (suggestion.length() > 2 && suggestion.substring(2, 3).equalsIgnoreCase(":")) {
            strTime = suggestion + "00";
            setTime(strTime);
            suggestionFragment.timeMode = true;
            suggestion = "";
        } else if (shortValue.equalsIgnoreCase(":")) {
            // A suggestion starting with ":" keeps the hour, the first two characters of the
            // current time, and replaces the rest.
            strTime = this.time.substring(0, 2) + suggestion;
            time = strTime;
            setTime(strTime);
        } else {
            sbTitle.append(suggestion);
            sbTitle.append(" ");
        }

        sbTitle = new StringBuilder(sbTitle.substring(1));  //remove first space
        // A title that had a single word is capitalized after rebuilding.
        if (words.length == 1 && (sbTitle.length() > 0)) {
            sbTitle = new StringBuilder(AppHelper.capitalize(sbTitle.toString()));
        }

        // The flag is raised around setText so the watcher skips this programmatic change; the
        // explicit showSuggestions call then offers follow-ups for the chosen suggestion.
        this.ignoreTextChange = true;
        this.txtEditTask.setText(sbTitle.toString());
        this.txtEditTask.setSelection(this.txtEditTask.getText().length());
        this.showSuggestions(suggestion, words.length);
        this.ignoreTextChange = false;


        // An earlier task with this exact title can prefill its details only while no time has
        // been chosen.
        if (this.time.length() == 0)
            this.applySelectedTask(sbTitle.toString());
    }

    /**
     * Looks up an existing task with the same title. It copies that task's time (end-of-day tasks
     * keep "23:59:59" without changing the label), and its project when the local ids differ. Tags
     * are copied only when the task has any, and reminders are always copied. Each change is
     * mirrored to the menu fragment.
     */
    private void applySelectedTask(final String title) {
        Task task = TaskRepository.getTaskByName(title);
        if (task == null) return;

        this.time = task.getTime();
        if (!task.isEndOfDay()) {
            txtTime.setText(this.time);
        } else {
            this.time = "23:59:59";
        }

        if (this.project.getLocalId().intValue() != task.getProject().getLocalId().intValue()) {
            this.project = task.getProject();
            this.menuFragment.setProject(this.project);
        }

        if (task.getTags().size() > 0) {
            this.tags = task.getTags();
            this.menuFragment.setTags(this.tags);
        }

        this.reminder = task.getReminders();
        this.menuFragment.setReminders(this.reminder);
    }

    @Override
    public void onTagsPicked(HashMap<String, Tag> tagsPicked) {
        // The new list follows the map's iteration order, not the order in which tags were picked.
        this.tags = new ArrayList<>(tagsPicked.values());
        this.refreshTags(true);
    }

    @Override
    public void onKeysPicked(String keysPicked) {
        this.reminder = keysPicked;
        menuFragment.setReminders(this.reminder);
        // Reminders without a time of day are dropped by fillTask, so the user is told to set a
        // time.
        if (this.reminder.length() > 0 && this.time.length() == 0) {
            AppHelper.showLongToast(StringResources.getString(R.string.set_time_of_task));
        }
    }

    /**
     * With set true the due date moves to today: end-of-day tasks get Task.todayEnd, others get
     * today at their stored time. An end-of-day task leaves time empty, so the label stays
     * unchanged and saveTask later restores "23:59:59". The fields are copied from editingTask and
     * the menu fragment shows the whole task.
     */
    private void loadTask(boolean set) {
        if (set) {
            editingTask.setDueDate(editingTask.isEndOfDay() ?
                    Task.todayEnd()
                    : DateUtils.parseDateTime(new Date(), editingTask.getTime()));
        }

        if (editingTask.isEndOfDay()) {
            this.time = "";
        } else {
            this.time = editingTask.getTime();
            this.txtTime.setText(this.time);
        }

        this.date = editingTask.getDueDate();

        txtEditTask.setText(editingTask.getTitle());
        txtTextNote.setText(editingTask.getNote());
        this.project = editingTask.getProject();
        this.tags = editingTask.getTags();
        this.reminder = editingTask.getReminders();

        this.menuFragment.setTask(this.editingTask);
    }

    private void refreshTags(boolean updateProjects) {
        this.menuFragment.setTags(this.tags, updateProjects);
    }

    /**
     * Copies the shared fields into a task. Reminders are set only for a time longer than four
     * characters that is not "23:59:59", so otherwise the task keeps whatever reminders it already
     * had.
     */
    private void fillTask(Task task, String title) {
        task.setTitle(title);
        task.setProject(this.project);
        task.setTags(this.tags);
        if (this.time.length() > 4 && !this.time.equalsIgnoreCase("23:59:59")) {
            //reminders only apply when the task has a time of day
            task.setReminders(this.reminder);
        }
        task.setNote(this.txtTextNote.getText().toString().trim());
    }

    /**
     * Returns add_result and, when a date is set, current_date as an ISO date. A saved task for
     * which isBeforeDayStart holds makes the returned date one day earlier; for example 2 March
     * becomes 1 March. The activity then closes with the fade transition.
     */
    void finishWithResult(String addResult, Task task) {
        Intent intent = new Intent();
        intent.putExtra("add_result", addResult);
        if (date != null) {
            if (task != null && task.isBeforeDayStart()) {
                date = DateUtils.addDaysToDate(date, -1);
            }
            intent.putExtra("current_date", DateUtils.formatIsoDate(date));
        }
        setResult(RESULT_OK, intent);
        closeActivity();
    }

    /**
     * A note with a measured height above zero collapses to 0 and focus goes back to the title
     * keyboard. A collapsed note expands to 200 pixels, and showKeyboard focuses it. The height
     * animates over 300 ms, and the suggester is hidden.
     */
    void toggleNote(final boolean showKeyboard) {
        int height = this.txtTextNote.getMeasuredHeight();
        int targetHeight = 200;
        if (height > 0) {
            targetHeight = 0;
            height = this.txtTextNote.getMeasuredHeight();
            showKeyboard();
        } else if (showKeyboard) {
            showNoteKeyboard();
        }
        ValueAnimator anim = ValueAnimator.ofInt(height, targetHeight);
        anim.addUpdateListener(new AddTaskHeightAnimatorListener(this));
        anim.addListener(new AddTaskAnimationEndListener(this));
        anim.setDuration(300);
        anim.start();
        layoutSuggester.setVisibility(View.GONE);
    }

    /**
     * Reminders (type 3) need premium days above zero and a date, and stop with a toast otherwise.
     * The isShown check keeps the dialog from being shown twice.
     */
    private void showTagSelector(int dialogType) {
        if (dialogType == 3
                && PremiumHelper.premiumDays == 0) {
            AppHelper.showPremiumToast(StringResources.getString(R.string.reminders), this);
            return;
        }

        if ((this.date == null || this.time == null) && dialogType == 3) {
            AppHelper.showLongToast(StringResources.getString(R.string.set_time_of_task));
            return;
        }

        if (!this.tagDialog.isShown) {
            this.tagDialog.show(this.getFragmentManager(), dialogType + "");
        }
    }

    /**
     * Clears the chosen time and shows the placeholder label; saveTask will then treat the task as
     * end of day.
     */
    public void pressTime(View view) {
        txtTime.setText("-- : --");
        time = "";
    }

    /**
     * Stores the time, shows it and flashes the label so the change is noticed.
     */
    private void setTime(final String strTime) {
        this.time = strTime;
        this.txtTime.setText(strTime);
        AppHelper.flashTextColor(this.txtTime);
    }

    /**
     * Acts only when the content was pulled more than 100 pixels down. It saves when there is a
     * title or a time, and otherwise closes. refreshComplete runs in every case so the frame
     * springs back.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (frame.getContentView().getY() > 100.0F) {
            if (txtEditTask.length() > 0 || (time != null && time.length() > 0)) {
                saveTask();
            } else {
                closeActivity();
            }
        }
        pull_down_frame.refreshComplete();
    }

    @Override
    public void onSwipe(String mode) {
        closeActivity();
    }

    private void closeActivity() {
        finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Pulling is allowed at any time, whatever the content's scroll state.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    @Override
    public void onClose() {
        hideKeyboard();
    }

    /**
     * Swaps the drawing order of the time selector and note button, depending on whether a press
     * is in progress (progress 0 means none).
     */
    @Override
    public void onPressChanged(int pressProgress) {
        if (pressProgress == 0) {
            this.layoutTimeSelector.bringToFront();
            AppHelper.bringToFront(this.btnNote);
        } else {
            AppHelper.bringToFront(this.layoutTimeSelector);
            this.btnNote.bringToFront();
        }
    }

    @Override
    public void onLabelPicked(Project project) {
        this.project = project;
        this.menuFragment.setProject(this.project);
    }

    /**
     * Any result that carries data is read as repeat dates, but only with premium days above zero;
     * otherwise a toast appears and repeatDates stays as it was. The menu shows the count of
     * entries beyond the first, for example 4 dates give 3. With an empty title the keyboard
     * reopens after one second.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            int count = 0;
            if (PremiumHelper.premiumDays > 0) {
                repeatDates = data.getStringArrayListExtra("AR_STR_REPEAT_DATES");
                if (repeatDates.size() > 1) {
                    count = repeatDates.size() - 1;
                    this.menuFragment.showRepeatsCount(count);
                }
            } else {
                AppHelper.showPremiumToast(StringResources.getString(R.string.repeats_tasks), this);
            }
        }
        if (txtEditTask.getText().length() == 0) {
            // The Timer thread cannot touch views, so AddTaskPollTask hands the work to the UI
            // thread.
            new Timer().schedule(new AddTaskPollTask(this), 1000L);
        }
    }

    static public class AddTaskPollTask extends TimerTask {
        AddTaskActivity add;

        AddTaskPollTask(AddTaskActivity add) {
            this.add = add;
        }

        @Override
        public void run() {
            add.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    add.showKeyboard();
                }
            });
        }
    }

    /**
     * Empties the title, which also triggers the watcher and hides suggestions.
     */
    public void onClearTask(View view) {
        this.txtEditTask.setText("");
        this.txtEditTask.requestFocus();
    }

    /**
     * The theme is applied before setContentView, and the views are bound before any field use.
     * addType and the default project are set before initFragments, which may replace the project.
     * The edit or new branch needs menuFragment, so it runs after initFragments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);

        setContentView(R.layout.activity_add_task);
        ButterKnife.bind(this);

        tagDialog = new SelectTagDialogFragment();
        tagDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        txtEditTask.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        datesDialog = new DateTimeDialogFragment();


        addType = getIntent().getIntExtra("type_add_from", 0);
        project = TaskRepository.getDefaultProject();
        initFragments();

        DataSync.configurePullToRefresh(pull_down_frame);
        pull_down_frame.setPtrHandler(this);

        this.imgLogo.setColorFilter(ThemeHelper.colorPrimary);
        this.layoutSuggester.setBackgroundColor(Color.RED);
        // A positive id_task means editing; new tasks take current_date and the auto-add reminder
        // summary instead.
        int itemId = getIntent().getIntExtra("id_task", 0);
        if (itemId > 0) {
            editingTask = TaskRepository.getTask(itemId);
            doFromList = getIntent().getBooleanExtra("do_from_list", false);
            loadTask(doFromList);
        } else {
            String dateParam = getIntent().getStringExtra("current_date");
            if (dateParam != null) {
                this.date = DateUtils.parseDate(dateParam);
            }
            this.reminder = ReminderNotifications.getAutoAddSummary();
            this.menuFragment.updateReminders(this.reminder, false);
        }

        // The suggestion fragment is found before the watcher is added, since the watcher's
        // lookups use it.
        suggestionFragment = (SuggestionFragment) getSupportFragmentManager().findFragmentById(R.id.suggestions_frag);
        if (this.date != null && this.timeFragment != null) {
            this.timeFragment.setDate(this.date);
        }

        // Registered after loadTask, so filling the title of an edited task does not start a
        // suggestion lookup.
        setupTextWatcher();

        this.txtEditTask.requestFocus();
        this.txtEditTask.setOnFocusChangeListener(focusListener);

        // The project is pushed once here because initFragments or loadTask may have replaced the
        // default.
        this.menuFragment.setProject(this.project, false);
        setupNoteButton();

        TaskFormatter.bindActionBar(getSupportActionBar(), this.date, this.listLabel);
        this.menuFragment.setDateTime(this.date, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.add_task_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The save item runs the same saveTask path as a pull-down with a title.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            saveTask();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Tapping the empty space at the bottom refocuses the title and opens the keyboard.
     */
    public void pressSpaceBottom(View view) {
        this.showKeyboard();
    }
}
