/*
 * Shows one page of tasks in a RecyclerView: either the tasks of one day (objectId 0) or a
 * filtered, sortable list (objectId above 0). It reports loads, swipe progress and date changes to
 * a DayPageListener. onCreate reads the list type and object id from the arguments built by
 * newInstance. onCreateView inflates the layout once per pageIndex, binds the views, then sets up
 * the sort spinners, the adapter and the touch and swipe handlers. Loading runs in LoadTasksTask
 * off the main thread, and onPostExecute hands the list to the shared CellTaskAdapter. Day pages
 * rely on todayFragment being set through setParentFragment, because isQuotesVisible, canSwipe and
 * the drag methods read its fields.
 */
package com.norremex.maker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.adapters.CellTaskAdapter;
import com.norremex.maker.adapters.inner.WrapContentLinearLayoutManager;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.SwipeController;
import com.norremex.maker.helpers.TaskFormatter;
import com.norremex.maker.helpers.ThemeHelper;
import com.norremex.maker.helpers.firebase.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DayPageFragment extends Fragment
                             implements SwipeController.SwipeListener {
    /**
     * Receives load counts, swipe progress and date changes; set by setParentActivity or
     * setParentFragment, and may stay null, which the calls in this class check before use.
     */
    DayPageListener listener;
    RecyclerView recyclerView;
    ProgressBar progressScroll;
    TextView txtInfoPage;
    Spinner spinnerSortType;
    Spinner spinnerSortAsc;
    TextView txtNoTask;
    ImageView imgLogo;
    ImageView btnShowDone;
    /**
     * Title of the task chosen by selectTask; clearSelection greys it and sets it back to null, so
     * clearSelection needs a prior selectTask.
     */
    public TextView selectedTitleView;
    Task selectedTask;
    /**
     * Drag anchor for computeTimeShift; 0 means no anchor yet, so the next call records one.
     */
    private float startY;
    private float startMinutes;
    /**
     * Screen width in pixels, set in onCreateView and used as the divisor in computeTimeShift, so
     * it is 0 until the view has been created.
     */
    private int scrollRange;
    private SwipeController scrollHelper;

    /**
     * Inflated views keyed by pageIndex as a string, so a recreated view for the same page reuses
     * the earlier layout and bindings instead of inflating again.
     */
    private HashMap<String, View> viewCache;

    public CellTaskAdapter taskAdapter;
    public int pageIndex;
    /**
     * Zero selects the day list; a positive value selects the filtered list with sort spinners,
     * for the list kind in listType.
     */
    int objectId;
    public TabTodayFragment todayFragment;
    int scrollOffset = 0;
    /**
     * Spinner positions, plus the column name and ASC/DESC text derived from them; only filtered
     * lists pass these to the repository.
     */
    int sortType;
    int sortDirection;
    String sortColumn;
    String sortDirectionText;
    public boolean showDone;
    private int listType;
    public LinearLayout dragLayout;
    public TextView quoteView;
    /**
     * Date of the day list; empty means today, which loadTasks writes back here as an ISO date
     * while LoadTasksTask only uses it locally.
     */
    public String dateText = "";
    private View.OnTouchListener touchListener;

    /**
     * The adapter starts with an empty list and refreshTasks fills it asynchronously; the
     * time-picker touch listener is set before the swipe helper is attached.
     */
    private void setupList() {
        ArrayList<Task> tasks = new ArrayList<>();

        updateTitle();

        progressScroll.setMax(66);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        taskAdapter = new CellTaskAdapter(tasks, getContext(), this, this.listener, this.listType);
        // Stable ids let RecyclerView keep item views across notifyDataSetChanged, which requires
        // the adapter to give each item a fixed, unique id.
        taskAdapter.setHasStableIds(true);
        recyclerView.setAdapter(taskAdapter);
        refreshTasks();

        setupTouchListener();

        scrollHelper.attachTo(recyclerView);

        recyclerView.addOnItemTouchListener(new QuoteTouchListener(this));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        // Kept in a field so selectTask can reinstall the same listener after the swipe decoration
        // is detached.
        touchListener = new TimePickerTouchListener(this);

        recyclerView.setOnTouchListener(touchListener);
    }

    /**
     * Draws the state being switched to: with showDone true it restores the date title and the
     * undone icon, with it false it shows the done icon and the completed title.
     */
    private void updateShowDoneButton() {
        if (showDone) {
            updateTitle();

            btnShowDone.setImageResource(R.drawable.icon_undone_list);
        } else {
            btnShowDone.setImageResource(R.drawable.icon_done_list);

            txtInfoPage.setText(StringResources.getString(R.string.completed));
        }
    }

    private void updateTitle() {
        // Guarded because refreshTasks can run before views are bound or while no date is known;
        // an empty dateText leaves the current title.
        if (txtInfoPage != null && dateText.length() > 0) {
            txtInfoPage.setText(TaskFormatter.formatDueLabel(dateText));
        }
    }

    /**
     * Turns vertical drag distance into a new time. Returns {time, dayShift}, with dayShift as
     * "-1", "0" or "1". The first call after clearSelection resets startY to 0 records the
     * anchor y and the start minutes. Example: moveRange 1440 and scrollRange 1080 give about 1.33
     * min per pixel, so a 90 px drag from 600 (10:00) gives 720.
     */
    String[] computeTimeShift(float y, float moveRange, String startTime) {
        int dayShift = 0;

        // A zero startY marks the start of a drag, so a touch exactly at y 0 also counts as a new
        // anchor.
        if (this.startY == 0) {
            this.startY = y;
            this.startMinutes = DateUtils.timeToMinutes(startTime);
        }

        // Minutes per pixel: the whole moveRange maps onto one screen width.
        float moveShift = moveRange/scrollRange;
        float minutesShift = (y-this.startY)*moveShift;

        float newTime = this.startMinutes+minutesShift;

        // Moves under 5 minutes either way return the original time with no day shift, so small
        // jitter leaves the task unchanged; start 600 with a result of 603 returns startTime.
        if ((this.startMinutes-newTime) < 5 && (this.startMinutes-newTime) >-5){
            // not shifting in 5 mins range
            return new String[] {startTime, "0"};
        }

        // 1440 minutes in a day
        if (newTime < 0) {
            // Before midnight the time wraps into the previous day: start 30 with a shift of -90
            // gives -60, recomputed as 30+1440-90 = 1380 (23:00) with dayShift -1.
            dayShift = -1;
            newTime = (this.startMinutes+1440)+minutesShift;
        } else if (newTime >= 1440 && this.startMinutes < 1440) {
            // At 1440 or more only the flag is set; newTime is not reduced, so minutesToTime
            // receives the value as it is.
            dayShift = 1;
        }

        // The cast drops the fractional minutes, so 719.9 becomes 719.
        return new String[] {DateUtils.minutesToTime((int) newTime), dayShift+""};
    }

    /**
     * These argument keys must match the getInt keys read in onCreate(Bundle).
     */
    public static DayPageFragment newInstance(int type, int id) {
        DayPageFragment f = new DayPageFragment();

        Bundle b = new Bundle();
        b.putInt("id_object", id);
        b.putInt("type_list", type);
        f.setArguments(b);

        return f;
    }

    public static DayPageFragment newDefaultInstance() {
        // Type 0 and id 0 select the day list.
        return newInstance(0, 0);
    }

    /**
     * White selector while quotes are shown, the default selector otherwise; applied to the row
     * being dragged.
     */
    private Drawable getItemBackground() {
        return (isQuotesVisible()) ?
                getContext().getResources().getDrawable(R.drawable.selector_white_bkg) :
                getContext().getResources().getDrawable(R.drawable.selector);
    }

    private void setupSortSpinners() {
        // Sort controls exist only for filtered lists; day pages leave the sort fields null, which
        // LoadTasksTask ignores when objectId is 0.
        if (this.objectId > 0) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.sort_type, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSortType.setAdapter(adapter);

            ArrayAdapter<CharSequence> adapterAsc = ArrayAdapter.createFromResource(getActivity(), R.array.sort_asc, android.R.layout.simple_spinner_item);
            adapterAsc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSortAsc.setAdapter(adapterAsc);

            spinnerSortAsc.setVisibility(View.VISIBLE);
            spinnerSortType.setVisibility(View.VISIBLE);
            txtInfoPage.setVisibility(View.GONE);

            // Saved spinner positions: sort type 1 maps to date_task, 2 to task and anything else
            // to _id; direction 1 maps to ASC and anything else to DESC.
            sortType = Setting.getIntSetting("list_sort_by");
            sortColumn = toSortColumn(sortType);
            sortDirection = Setting.getIntSetting("list_sort_direction");
            sortDirectionText = toSortDirection(sortDirection);

            spinnerSortAsc.setSelection(sortDirection);
            spinnerSortAsc.setOnItemSelectedListener(new SortDirectionSelectedListener(this));

            spinnerSortType.setSelection(sortType);
            spinnerSortType.setOnItemSelectedListener(new SortBySelectedListener(this));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cache lives on the fragment instance, so it survives view destruction while the
        // fragment itself is kept.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View v = viewCache.get(pageIndex +"");

        // Only the first creation for this pageIndex binds views and builds the list; a cached
        // view skips all setup and keeps its earlier bindings.
        if (v == null) {
            v = inflater.inflate(R.layout.day_page_fragment, container, false);

            ButterKnife.bind(this, v);

            viewCache.put(pageIndex + "", v);

            imgLogo.setColorFilter(ThemeHelper.colorPrimary);

            setupSortSpinners();
            setupList();

            txtNoTask.setY(100);

            scrollRange = AppHelper.getScreenWidth();

            android.support.v4.graphics.drawable.DrawableCompat.setTint(btnShowDone.getDrawable(),
                    android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.colorGray));
        }

        // Runs for cached and new views alike, so a returning page starts with no expanded cell
        // and no drag row.
        taskAdapter.collapseExpandedCell();
        dragLayout = null;

        // onCreateContextMenu supplies the single Paste item for long presses on the list.
        registerForContextMenu(recyclerView);

        return v;
    }

    @Override
    public void onSwipeProgress(float progress) {
        progressScroll.setProgress((int) progress);

        if (listener != null) {
            listener.onScrollProgress(progress);
        }

        // Logo opacity follows swipe progress: 50 gives half opacity, 100 full.
        imgLogo.setAlpha(progress/100);
    }

    // Implemented by the host activity or the parent fragment
    public interface DayPageListener {
        void onScrollProgress(float progress);
        void onTasksLoaded(int count, boolean showDone);
        void moveTaskToDate(Date date, Task task);
        void onDateChanged(String dateText);
    }

    /**
     * Called once the fragment is associated with its activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The swipe helper is created here, before onCreateView attaches it, so the view setup,
        // selectTask and clearSelection all depend on onAttach having run.
        scrollHelper = new SwipeController(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void selectTask(TextView titleView, int position) {
        if (scrollHelper.overScrollDecor != null) {
            scrollHelper.overScrollDecor.detach();
        }
        recyclerView.setOnTouchListener(touchListener);

        selectedTitleView = titleView;
        selectedTask = taskAdapter.tasks.get(position);
    }

    public void setParentActivity(Activity activity) {
        // The cast throws ClassCastException if the activity does not implement DayPageListener.
        listener = (DayPageListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null, as newInstance ensures; a missing key falls back to 0,
        // the day list.
        listType = getArguments().getInt("type_list", 0);
        objectId = getArguments().getInt("id_object", 0);
    }

    public void setParentFragment(Fragment parentFragment) {
        // Also becomes the listener, so loads and date changes are reported to the parent
        // fragment.
        todayFragment = (TabTodayFragment) parentFragment;
        listener = todayFragment;
    }

    public void searchTasks(String text) {
        // A non-empty text passes a fourth argument, which searches only on day pages; filtered
        // lists run their normal filter and ignore the text. Empty text clears the list without
        // telling the listener.
        if (text.length() > 0) {
            new LoadTasksTask(taskAdapter, false, listType, objectId, listener).execute(dateText, sortColumn, sortDirectionText, text);
        } else {
            taskAdapter.tasks = new ArrayList<>();
            taskAdapter.notifyDataSetChanged();
        }
    }

    public boolean isQuotesVisible() {
        // Filtered lists never show quotes; day pages follow the parent's quote view, so
        // todayFragment must be set.
        return (objectId > 0) ? false :
                (todayFragment.txtQuotes.getVisibility() == View.VISIBLE);
    }

    public void setBackgroundSelected(boolean selected) {
        // Writes the parent's moveMode for any page type, so todayFragment must be set; the row
        // background changes only while a drag row is recorded.
        todayFragment.moveMode = selected;

        if (dragLayout != null) {
            dragLayout.setBackground(getItemBackground());
        }
    }

    public void setTodayDragEnabled(boolean dragEnabled) {
        // Only day pages toggle drag mode; on filtered lists the call does nothing.
        if (objectId == 0) {
            todayFragment.moveMode = dragEnabled;
        }
    }

    @Override
    public void onSwipeCompleted() {
        if (listener != null) {
            // Reports the page's current date once a swipe finishes.
            listener.onDateChanged(dateText);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item id 1 in group 0 identifies Paste when the selection is handled.
        menu.add(0, 1, 0, StringResources.getString(R.string.paste));
    }

    public void pressShowDone() {
        // Order matters: the button is drawn from the old flag, then the flag flips and the list
        // reloads with it. From false, the done icon and completed title appear and done tasks
        // load.
        updateShowDoneButton();

        showDone = !showDone;

        new LoadTasksTask(taskAdapter, showDone, listType, objectId, listener).execute(dateText, sortColumn, sortDirectionText);

        // The tint is reapplied because setImageResource replaced the drawable.
        android.support.v4.graphics.drawable.DrawableCompat.setTint(btnShowDone.getDrawable(),
                android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.colorGray));
    }

    public void clearSelection() {
        // Also turns off the app-wide debug flag; resetting startY makes the next computeTimeShift
        // record a fresh anchor.
        AppController.debugMode = false;
        startY = 0;

        // selectedTitleView must be non-null here or this call throws.
        selectedTitleView.setTextColor(Color.GRAY);
        selectedTitleView = null;

        scrollHelper.attachTo(recyclerView);
    }

    public boolean canSwipe() {
        // Filtered lists never swipe; day pages swipe only while the parent is in move mode.
        return (objectId > 0) ? false : todayFragment.moveMode;
    }

    String toSortDirection(int sortDirection) {
        return (sortDirection == 1) ? "ASC" : "DESC";
    }

    String toSortColumn(int sortType) {
        if (sortType == 1) {
            return "date_task";
        } else if (sortType == 2) {
            return "task";
        }

        return "_id";
    }

    public void reloadTasks() {
        // Loads not-done tasks on the calling thread and swaps the list without calling
        // notifyDataSetChanged, so rows redraw only after a later notification.
        taskAdapter.tasks = loadTasks(false);
    }

    /**
     * Same selection as LoadTasksTask without search, but it runs on the current thread and
     * returns the repository result as it is.
     */
    private ArrayList<Task> loadTasks(boolean isDone) {
        int boolShowDone = isDone ? 1 : 0;

        ArrayList<Task> tasks;

        if (objectId > 0) {
            tasks = TaskRepository.getTasksByFilter(listType, objectId, boolShowDone, sortColumn, sortDirectionText);
        } else {
            if (dateText.length() == 0) {
                dateText = DateUtils.formatIsoDate(new Date());
            }

            tasks = TaskRepository.getTasksOfDay(dateText, boolShowDone);
        }

        dragLayout = null;

        return tasks;
    }

    public void refreshTasks() {
        // The adapter changes later, in onPostExecute; the title and button are updated now from
        // current state.
        new LoadTasksTask(taskAdapter, showDone, listType, objectId, listener).execute(dateText, sortColumn, sortDirectionText);

        updateTitle();

        if (showDone) {
            // Only a done list needs the button and title redrawn; the not-done state is the
            // layout default.
            setShowDoneState(true);
        }

        dragLayout = null;
    }

    /**
     * updateShowDoneButton draws the state being switched to, so it runs with the inverse and the
     * field is then set to the argument. Called with true, it shows the done-list icon and title.
     */
    private void setShowDoneState(boolean showDone) {
        // Before view binding the button is null, so nothing is drawn and the flag is left as it
        // was.
        if (btnShowDone == null) {
            return;
        }

        this.showDone = !showDone;

        updateShowDoneButton();

        this.showDone = showDone;
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Static, so it holds no fragment reference; it captures the adapter, flags and listener at
     * creation, so a later change to the fragment's showDone does not affect a running load.
     */
    private static class LoadTasksTask extends AsyncTask<String, Void, ArrayList<Task>> {
        final CellTaskAdapter adapter;
        boolean showDone;
        int listType;
        int objectId;
        DayPageListener listener;

        LoadTasksTask(CellTaskAdapter adapter, boolean showDone, int listType, int objectId, DayPageListener listener) {
            this.adapter = adapter;
            this.listType = listType;
            this.objectId = objectId;
            this.showDone = showDone;
            this.listener = listener;
        }

        @Override
        protected ArrayList<Task> doInBackground(String... strings) {
            // Arguments: date, sort column and sort direction, plus a query string as a fourth
            // argument for search.
            String dateText = strings[0];
            String sortColumn = strings[1];
            String sortDirectionText = strings[2];

            int boolShowDone = showDone ? 1 : 0;

            ArrayList<Task> tasks;

            if (objectId > 0) {
                tasks = TaskRepository.getTasksByFilter(listType, objectId, boolShowDone, sortColumn, sortDirectionText);
            } else {
                // Four arguments select search, which uses neither the date nor the done flag.
                if (strings.length == 4) {
                    tasks = TaskRepository.searchTasks(strings[3]);
                } else {
                    if (dateText.length() == 0) {
                        dateText = DateUtils.formatIsoDate(new Date());
                    }

                    tasks = TaskRepository.getTasksOfDay(dateText, boolShowDone);
                }
            }

            // A null result becomes an empty list so onPostExecute can always take its size.
            tasks = (tasks == null) ? new ArrayList<Task>() : tasks;

            if (adapter == null) {
                // Only logs the missing adapter; the load itself carries on.
                AnalyticsHelper.logEvent("doInBackground_cellTaskAdapter_null");
            }

            // onPostExecute puts the list into the adapter on the main thread.
            return tasks;
        }

        @Override
        protected void onPostExecute(ArrayList<Task> tasks) {
            // Runs on the main thread: it replaces the list, redraws all rows and gives the
            // listener the count and the done flag this load used.
            adapter.tasks = tasks;
            adapter.notifyDataSetChanged();

            if (listener != null) {
                listener.onTasksLoaded(adapter.tasks.size(), showDone);
            }
        }
    }
}
