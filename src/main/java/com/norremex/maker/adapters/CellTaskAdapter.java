/*
 * Runs a RecyclerView list of one day page's tasks. Rows are inflated from cell_task and bound
 * from the shared tasks list, and a single placeholder row appears when that list is empty. The
 * DayPageFragment's dragLayout field records which cell is expanded with its action buttons; the
 * toggle, prepare and collapse methods read and change it. onClick sends button actions to the
 * TaskActionListener and, for actions that move the task away, removes it from tasks. An action
 * button works on selectedPosition, which the cell expansion or the side menu sets first.
 */
package com.norremex.maker.adapters;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.adapters.inner.DoubleTapListener;
import com.norremex.maker.data.Task;
import com.norremex.maker.fragments.DayPageFragment;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.TaskFormatter;
import com.norremex.maker.helpers.ThemeHelper;
import com.norremex.maker.helpers.firebase.AnalyticsHelper;

import java.util.List;

public class CellTaskAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    /**
     * viewMode 0 selects the time-column layout and enables long-press; any other value shows due
     * dates and details instead. menuCellHeight is the pixel height of the action-button strip,
     * used to shrink an expanded cell back.
     */
    final int viewMode, menuCellHeight;
    final DayPageFragment dayPageFragment;
    final TaskActionListener listener;
    /**
     * Same list object the caller passed in, so removals in onClick change the caller's list too.
     */
    public List<Task> tasks;
    /**
     * Index of the task that the next action button targets. prepareExpandedCell sets it from the
     * holder, and the side-menu branch of onClick sets it from the row's tag.
     */
    int selectedPosition;
    LinearLayout listLayout;
    /**
     * Task of the row being bound. flashNewItem reads it, so it only describes a row during
     * bindTask.
     */
    private Task currentTask;
    /**
     * When true, rows get the long-press menu and the due-date layout whatever the view mode. The
     * constructor copies it once from the today fragment's searchVisible flag.
     */
    private boolean alwaysShowMenu = false;

    /**
     * The listener argument is cast to TaskActionListener, so an object that does not implement it
     * throws ClassCastException here.
     */
    public CellTaskAdapter(List<Task> myTasks, Context context, DayPageFragment dayPageFragment, Object listener, int cellMode) {
        tasks = myTasks;
        this.context = context;
        viewMode = cellMode;
        this.dayPageFragment = dayPageFragment;
        menuCellHeight = (int) context.getResources().getDimension(R.dimen.height_menu_cell);
        this.listener = (TaskActionListener) listener;
        // alwaysShowMenu keeps its false default when there is no day page or no today fragment.
        if (this.dayPageFragment != null && this.dayPageFragment.todayFragment != null) {
            alwaysShowMenu = this.dayPageFragment.todayFragment.searchVisible;
        }
    }

    private void flashNewItem(ViewHolder viewHolder) {
        // A task whose id equals AppController.flashTaskId flashes once. Resetting the id to
        // 0 keeps it from flashing again on the next bind.
        if (currentTask.getTaskId() == AppController.flashTaskId) {
            AppHelper.flashBackground(viewHolder.layoutItem);
            AppController.flashTaskId = 0;
        } else {
            // Update time is compared in whole seconds since the epoch. A task updated at 1000 and
            // bound at 1001 differs by 1, which is under 2, so it flashes; bound at 1002 it does
            // not.
            long timeNow = System.currentTimeMillis() / 1000;
            long cellTime = currentTask.getUpdateTime();

            if (timeNow - cellTime < 2) {
                AppHelper.flashBackground(viewHolder.layoutItem);
            }
        }
    }

    /**
     * Runs when a cell is opened. It records the cell's position for the action buttons. If
     * toggleExpandedCell reports this cell as the expanded one, it unfolds the note, sets the done
     * button and queues the button animation.
     */
    void prepareExpandedCell(ViewHolder viewHolder) {
        selectedPosition = viewHolder.getAdapterPosition();

        if (toggleExpandedCell()) {
            // The note is widened to 15 lines only when it has text and is still collapsed to one
            // line by bindTask.
            if ((viewHolder.txtNote.getText().length() > 0) & (viewHolder.txtNote.getMaxLines() == 1)) {
                viewHolder.txtNote.setMaxLines(15);
                listLayout.requestLayout();
            }

            // Marks this layout as the expanded one. This is needed when no cell was expanded
            // before, because toggleExpandedCell leaves dragLayout null in that case.
            dayPageFragment.dragLayout = listLayout;
            // Button 1 reads "not done" while the page shows completed tasks, otherwise "done".
            viewHolder.setDoneButton(dayPageFragment.showDone);

            // The runnable goes onto the view's message queue, so it runs on the UI thread after
            // this method returns.
            listLayout.post(new ButtonsExpandRunnable(this, viewHolder));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupClickListeners(final ViewHolder viewHolder, int position) {
        // All five buttons share this adapter's onClick, which tells them apart by id and tag.
        viewHolder.btn_item_1.setOnClickListener(this);
        viewHolder.btn_item_2.setOnClickListener(this);
        viewHolder.btn_item_3.setOnClickListener(this);
        viewHolder.btn_item_4.setOnClickListener(this);
        viewHolder.btnSideMenu.setOnClickListener(this);

        // Long-press is attached only in view mode 0 or while the menu is forced; the click
        // listener is attached in every mode.
        if (viewMode == 0 || alwaysShowMenu)
            viewHolder.layoutItem.setOnLongClickListener(new CellLongClickListener(this, viewHolder));
        viewHolder.layoutItem.setOnClickListener(new CellClickListener(this, viewHolder));
        AppHelper.animateLayouts(viewHolder.animator, viewHolder.layoutItem, viewHolder.buttonsLayout, menuCellHeight);
    }

    // Shrinks the currently expanded cell; returns whether this cell becomes the expanded one
    private boolean toggleExpandedCell() {
        boolean expandedNow = true;

        // Trace: with cell A expanded (dragLayout is A), tapping A shrinks A by menuCellHeight,
        // clears dragLayout and returns false. Tapping B instead shrinks A, records B and returns
        // true. With nothing expanded, nothing changes and the result is true.
        if (dayPageFragment.dragLayout != null) {
            dayPageFragment.dragLayout.getLayoutParams().height = dayPageFragment.dragLayout.getHeight() - menuCellHeight;
            dayPageFragment.dragLayout.requestLayout();

            if (dayPageFragment.dragLayout == listLayout) {
                dayPageFragment.dragLayout = null;
                expandedNow = false;
            } else
                dayPageFragment.dragLayout = listLayout;
        }

        return expandedNow;
    }

    @Override
    public long getItemId(int position) {
        // The placeholder row for an empty list gets the fixed id 1000; real rows use their task
        // id.
        if (tasks.size() == 0)
            return 1000;
        else
            return tasks.get(position).getTaskId();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTask((ViewHolder) holder, position);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindTask(final ViewHolder viewHolder, int position) {
        // The first row hides its top divider.
        if (position == 0) {
            viewHolder.viewDivider.setVisibility(View.GONE);
        } else {
            viewHolder.viewDivider.setVisibility(View.VISIBLE);
        }

        // With an empty list, position 0 is the placeholder row, which shows the day's agenda text
        // instead of a task.
        if (tasks.size() == 0) {
            viewHolder.txtNoTasks.setText(TaskFormatter.formatDayAgenda(dayPageFragment.dateText, dayPageFragment.showDone));
            viewHolder.layoutNoTask.setVisibility(View.VISIBLE);
            viewHolder.layoutItem.setVisibility(View.GONE);
        } else {
            viewHolder.layoutNoTask.setVisibility(View.GONE);
            viewHolder.layoutItem.setVisibility(View.VISIBLE);
            // Rows get a white background while quotes are visible on the page, and a transparent
            // one otherwise.
            if (dayPageFragment.isQuotesVisible()) {
                viewHolder.layoutMainCell.setBackgroundColor(Color.WHITE);
            } else {
                viewHolder.layoutMainCell.setBackgroundColor(Color.TRANSPARENT);
            }

            // Restores the normal selector, because the side menu paints layoutItem with a solid
            // colour that a recycled row would otherwise keep. The button strip also starts hidden
            // on every bind.
            viewHolder.layoutItem.setBackground(context.getResources().getDrawable(R.drawable.selector));
            viewHolder.buttonsLayout.setVisibility(View.GONE);

            currentTask = tasks.get(position);
            viewHolder.txtTask.setText(currentTask.getTitle());

            // Strike-through only when the status is not 0
            if (currentTask.getStatus() == 0) {
                viewHolder.txtTask.setPaintFlags(viewHolder.txtTask.getPaintFlags()
                        & (~Paint.STRIKE_THRU_TEXT_FLAG));
                viewHolder.btnSideMenu.setEnabled(true);
            } else {
                viewHolder.txtTask.setPaintFlags(viewHolder.txtTask.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.btnSideMenu.setEnabled(false);
            }

            // Importance 1 and 2 get their own title colours; any other value uses the normal task
            // text colour.
            if (currentTask.getImportance() == 1) {
                viewHolder.txtTask.setTextColor(ThemeHelper.getAppColor(R.color.color_importance_1));
            } else if (currentTask.getImportance() == 2) {
                viewHolder.txtTask.setTextColor(ThemeHelper.getAppColor(R.color.color_importance_2));
            } else
                viewHolder.txtTask.setTextColor(ThemeHelper.getAppColor(R.color.text_task));

            // The row's position is stored on layoutItem, and layoutItem is stored on the
            // side-menu button. This lets onClick get from the clicked button to the task index.
            viewHolder.layoutItem.setTag(position);
            viewHolder.btnSideMenu.setTag(viewHolder.layoutItem);

            // In view mode 0 without the forced menu, a timed task shows a time column that
            // accepts a double tap. An end-of-day task hides that column and uses left padding
            // instead. Every other case shows a formatted due date.
            if (viewMode == 0 && !alwaysShowMenu) {
                viewHolder.txtTime.setText(currentTask.formatTime());
                if (!currentTask.isEndOfDay()) {
                    viewHolder.layoutTime.setVisibility(View.VISIBLE);

                    viewHolder.txtTime.setOnTouchListener(new DoubleTapListener(this, dayPageFragment, position));

                    viewHolder.viewPaddingLeft.setVisibility(View.GONE);
                    viewHolder.txtDateTime.setVisibility(View.GONE);
                } else {
                    viewHolder.layoutTime.setVisibility(View.GONE);
                    viewHolder.viewPaddingLeft.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.txtDateTime.setText(TaskFormatter.formatDueDate(currentTask));
                viewHolder.txtDateTime.setVisibility(View.VISIBLE);
                viewHolder.layoutTime.setVisibility(View.GONE);
                viewHolder.viewPaddingLeft.setVisibility(View.VISIBLE);
            }

            String reminders = currentTask.getReminders();
            if (reminders.length() > 0) {
                viewHolder.imgReminder.setVisibility(View.VISIBLE);
                // A reminder string containing "!" shows the urgent icon; any other non-empty
                // string shows the plain one.
                if (reminders.contains("!")) {
                    viewHolder.imgReminder.setImageResource(R.drawable.ic_remind_urg);
                } else {
                    viewHolder.imgReminder.setImageResource(R.drawable.ic_cell_remind);
                }
            } else {
                viewHolder.imgReminder.setVisibility(View.GONE);
            }

            String taskNote = currentTask.getNote();
            if (taskNote.length() > 0) {
                // Notes start collapsed to one line; prepareExpandedCell widens them when the cell
                // opens.
                viewHolder.txtNote.setMaxLines(1);
                viewHolder.txtNote.setText(taskNote);
                viewHolder.txtNote.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtNote.setVisibility(View.GONE);
                viewHolder.txtNote.setMaxLines(15);
            }

            // Outside view mode 0, or with the forced menu, TaskFormatter builds the details line
            // for the view mode. Otherwise the task's own extra string is used. Either string is
            // parsed as HTML.
            String extra = viewMode != 0 && !alwaysShowMenu
                    ? TaskFormatter.formatDetails(currentTask, viewMode) : currentTask.extra;
            viewHolder.txtProject.setText(Html.fromHtml(extra));

            flashNewItem(viewHolder);
            // Clears any fixed height left on this layout, so a recycled row sizes to its new
            // content.
            viewHolder.layoutItem.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.layoutItem.requestLayout();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cell_task, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder is not attached yet, so getAdapterPosition returns RecyclerView's no-position
        // value. Listeners are wired once per holder and read positions only when clicked.
        setupClickListeners(viewHolder, viewHolder.getAdapterPosition());

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list, so the placeholder from bindTask appears.
        int size = tasks.size();
        if (size == 0) size = 1;

        return size;
    }

    /**
     * Does nothing when no cell is expanded. Otherwise it deselects the page background when
     * swiping is allowed, and toggleExpandedCell shrinks the expanded cell.
     */
    public void collapseExpandedCell() {
        if (dayPageFragment.dragLayout != null) {
            if (dayPageFragment.canSwipe())
                dayPageFragment.setBackgroundSelected(false);
            toggleExpandedCell();
        }
    }

    @Override
    public void onClick(View v) {
        // Only Button clicks are handled. The side-menu button is recognised by its id, and the
        // four action buttons by the action string in their tag.
        if (v instanceof Button) {
            String actionType;
            Task task;
            if (v.getId() == R.id.btn_side_menu) {
                if (tasks.size() == 0) {
                    return;
                }

                // The side menu reacts only when the clicked row's task has status 0.
                LinearLayout layoutItem = (LinearLayout) v.getTag();
                if (layoutItem == null || (Integer) layoutItem.getTag() >= tasks.size()
                        || tasks.get((Integer) layoutItem.getTag()).getStatus() == 0) {
                    if (layoutItem == null)
                        return;

                    // The position comes from the row's tag set in bindTask, not from an expanded
                    // cell.
                    selectedPosition = (Integer) layoutItem.getTag();
                    if (selectedPosition >= tasks.size()) {
                        AnalyticsHelper.logEvent("onclick_side_menu");
                        return;
                    }
                    task = tasks.get(selectedPosition);
                    actionType = "menu_side_click";

                    // Paints the row in the long-press colour to mark it as the menu target;
                    // bindTask restores the selector on the next bind.
                    layoutItem.setBackgroundColor(ThemeHelper.getColorRes(context, R.color.cell_menu_long_bkg));
                    collapseExpandedCell();
                } else {
                    return;
                }
            } else {
                // selectedPosition can point past the end after removals; such clicks are logged
                // and dropped.
                if (tasks.size() <= selectedPosition) {
                    AnalyticsHelper.logEvent("CellTaskAdapter_listItems");
                    return;
                }

                task = tasks.get(selectedPosition);

                // The tag holds the action name that setupButton stored, such as "menu_done".
                actionType = (String) v.getTag();

                // On swipeable pages, paste turns off today dragging and leaves the cell open.
                // Every other action closes the expanded cell first.
                if (dayPageFragment.canSwipe()) {
                    if (actionType.equalsIgnoreCase("menu_paste"))
                        dayPageFragment.setTodayDragEnabled(false);
                    else
                        collapseExpandedCell();
                }
            }

            // The listener runs before any removal, so it receives the task and index as they were
            // at the click.
            listener.onItemAction(actionType, task, selectedPosition);

            // Every other action takes the task out of this list
            if (!actionType.equalsIgnoreCase("menu_edit") && !actionType.equalsIgnoreCase("menu_side_click") &&
                    !actionType.equalsIgnoreCase("menu_share") && !actionType.equalsIgnoreCase("menu_copy") && !actionType
                    .equalsIgnoreCase("menu_paste")) {
                // Example: "menu_done" on the task at index 2 removes that entry and rebinds every
                // row, since all later positions shift down by one.
                tasks.remove(selectedPosition);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the menu action chosen for a task.
     */
    public interface TaskActionListener {
        void onItemAction(String action, Task task, int position);
    }

    /**
     * Holds one row's views, which ButterKnife finds in the constructor, and builds the row's
     * action buttons. It is an inner class because setupButton uses the adapter's context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView txtTask;

        TextView txtNote;

        TextView txtTime;

        TextView txtProject;

        LinearLayout layoutItem;

        LinearLayout layoutBodyItem;

        LinearLayout layoutTime;

        LinearLayout layoutNoTask;

        LinearLayout buttonsLayout;

        Button btn_item_1;

        Button btn_item_2;

        Button btn_item_3;

        Button btn_item_4;

        View viewDivider;

        ImageView imgReminder;

        TextView txtNoTasks;

        TextView txtDateTime;

        View viewPaddingLeft;

        Button btnSideMenu;

        RelativeLayout layoutMainCell;

        /**
         * Created per holder and passed with this row's layouts to AppHelper.animateLayouts.
         */
        final ValueAnimator animator;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            animator = new ValueAnimator();
            // Registers an empty context-menu callback, so no context-menu items are added for the
            // row.
            view.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        }

        /**
         * The value string becomes the button's tag, which is the action onClick reads. It is also
         * looked up as a drawable name in the app package for the icon above the text. A value
         * with no matching drawable gives id 0, which getDrawable rejects with an exception.
         */
        private void setupButton(Button button, String text, String value) {
            button.setText(text);
            button.setTag(value);

            int resourceId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
            button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(resourceId), null, null);
        }

        /**
         * Button 1 switches between "done" and "not done" to match the page's done filter.
         */
        private void setDoneButton(boolean showDone) {
            if (showDone) {
                setupButton(btn_item_1, StringResources.getString(R.string.not_done), "menu_undone");
            } else
                setupButton(btn_item_1, StringResources.getString(R.string.done), "menu_done");
        }

        /**
         * Types 0 and 2 put the bottom-navigation colour behind the strip, and type 1 uses the
         * long-press colour. Any other type returns without touching the buttons or the colour.
         */
        final void setupMenu(int cellType) {
            int menuBackground = ThemeHelper.bottomNavigation;

            switch (cellType) {
                case 0:
                    setupButton(btn_item_1, StringResources.getString(R.string.done), "menu_done");
                    setupButton(btn_item_2, StringResources.getString(R.string.tomorrow), "menu_tomorrow");
                    setupButton(btn_item_3, StringResources.getString(R.string.go_to_list), "menu_to_list");
                    setupButton(btn_item_4, StringResources.getString(R.string.edit), "menu_edit");
                    break;

                case 2:
                    setupButton(btn_item_1, StringResources.getString(R.string.done), "menu_done");
                    setupButton(btn_item_2, StringResources.getString(R.string.do_now), "menu_do_it");
                    setupButton(btn_item_3, StringResources.getString(R.string.delete), "menu_delete");
                    setupButton(btn_item_4, StringResources.getString(R.string.edit), "menu_edit");
                    break;

                case 1:
                    setupButton(btn_item_1, StringResources.getString(R.string.delete), "menu_delete");
                    setupButton(btn_item_2, StringResources.getString(R.string.copy), "menu_copy");
                    setupButton(btn_item_3, StringResources.getString(R.string.paste), "menu_paste");
                    setupButton(btn_item_4, StringResources.getString(R.string.share), "menu_share");
                    menuBackground = ThemeHelper.getAppColor(R.color.cell_menu_long_bkg);
                    break;

                default:
                    return;
            }

            buttonsLayout.setBackgroundColor(menuBackground);
        }
    }
}
