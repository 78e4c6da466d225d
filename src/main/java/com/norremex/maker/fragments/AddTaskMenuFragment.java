/*
 * Shows the option buttons of the task editor (reminders, project, tags, date and time, repeats,
 * delete) and reports each press to the host activity as an action string. The host must implement
 * MenuActionListener, since onAttach casts the context to it; views are bound by ButterKnife in
 * onCreateView, so the setters only work once the view exists. setTask fills every label from an
 * existing task without flashing, while the one-argument setters flash the changed button's
 * background.
 */
package com.norremex.maker.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.TaskFormatter;
import com.norremex.maker.helpers.ThemeHelper;
import com.norremex.maker.notification.ReminderNotifications;

import java.util.ArrayList;
import java.util.Date;

public class AddTaskMenuFragment extends android.support.v4.app.Fragment {
    TextView txtBtnTitleReminders;

    LinearLayout layoutBtnReminders;

    TextView txtBtnTitleProject;

    LinearLayout layoutBtnProject;

    LinearLayout layoutBtnTags;

    TextView txtBtnTitleTags;

    LinearLayout layoutBtnDateTime;

    TextView txtBtnTitleDateTime;

    LinearLayout layoutBtnRepeats;

    TextView txtBtnTitleRepeats;

    LinearLayout layoutBtnDelete;

    CheckBox ckbApplyAllRepeats;

    /**
     * Other tasks in the same repeat series, loaded by setTask only when the task repeats.
     */
    public ArrayList<Task> repeatTasks;
    public boolean applyToAllRepeats;

    private MenuActionListener listener;

    public interface MenuActionListener {
        public void onAction(String action);
    }
    private void setRepeatsCount(int count, boolean animate) {
        // The count is passed as the format argument of the repeats_count string resource.
        this.txtBtnTitleRepeats.setText((getString(R.string.repeats_count, new Object[]{count})));
        if (animate) {
            AppHelper.flashBackground(layoutBtnRepeats);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View fragmentView = layoutInflater.inflate(R.layout.frag_add_task_menu, viewGroup, false);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement MenuActionListener.
        listener = (MenuActionListener) context;
    }

    public void setProject(Project project) {
        setProject(project, true);
    }
    public void setProject(Project project, boolean highlight) {
        // The label is drawn in the project's own colour.
        txtBtnTitleProject.setTextColor(project.getColorInt());
        txtBtnTitleProject.setText(project.getName());

        if (highlight){
            AppHelper.flashBackground(this.layoutBtnProject);
        }
    }

    public void setTask(Task task){
        // The delete button becomes visible only here, when an existing task is loaded.
        layoutBtnDelete.setVisibility(View.VISIBLE);

        setProject(task.getProject(), false);
        updateReminders(task.getReminders(), false);
        setTags(task.getTags(), false);

        // getRepeat never returns null, so this tests for a non-empty repeat rule; only then are
        // the series loaded and the apply-to-all checkbox shown and wired.
        if(task.getRepeat().length() > 0){
            repeatTasks = TaskRepository.getRepeatingTasks(task.getTaskId());
            showRepeatsCount(repeatTasks.size());

            ckbApplyAllRepeats.setVisibility(View.VISIBLE);
            ckbApplyAllRepeats.setOnCheckedChangeListener(new AddTaskCheckedListener(this));
        }
    }

    public void updateReminders(String reminders, boolean highlight){
        int color;
        // Null or empty reminders fall back to the plain label in grey; otherwise the described
        // list is shown in the theme colour.
        if (reminders != null && reminders.length() > 0) {
            this.txtBtnTitleReminders.setText(ReminderNotifications.describeReminderList(reminders));
            if (highlight) {
                AppHelper.flashBackground(this.layoutBtnReminders);
            }
            color = ThemeHelper.getColorRes(getActivity(), R.color.ThemeBlueSteel);
        } else {
            this.txtBtnTitleReminders.setText(StringResources.getString(R.string.remind));
            color = Color.GRAY;
        }
        txtBtnTitleReminders.setTextColor(color);
    }

    public void setTags(ArrayList<Tag> tags) {
        setTags(tags, true);
    }
    public void setTags(ArrayList<Tag> tags, boolean highlight) {
        StringBuilder builder = new StringBuilder();
        // Each name gets a ", " prefix and the first two characters are then dropped, e.g. Home
        // and Work give ", Home, Work" and then "Home, Work". An empty list leaves the label and
        // background unchanged; the list must not be null.
        for(Tag tag : tags){
            builder.append(", ");
            builder.append(tag.getName());
        }
        if(builder.length() > 2){
            builder = new StringBuilder(builder.substring(2));
            this.txtBtnTitleTags.setText(builder.toString());
            if(highlight){
                AppHelper.flashBackground(layoutBtnTags);
            }
        }
    }

    public void setDateTime(Date dateTime) {
        setDateTime(dateTime, true);
    }
    public void setDateTime(Date dateTime, boolean highlight) {
        // A null date shows this fixed placeholder text instead of a formatted date.
        String dateText = "Без даты";
        if (dateTime != null) {
            dateText = TaskFormatter.formatDate(dateTime);
        }

        this.txtBtnTitleDateTime.setText(dateText);

        if (highlight) {
            AppHelper.flashBackground(this.layoutBtnDateTime);
        }
    }


    public void setReminders(String alarmDateTimeList) {
        updateReminders(alarmDateTimeList, true);
    }

    public void showRepeatsCount(int count) {
        setRepeatsCount(count, true);
    }

    /**
     * Click handlers attached by the generated binding; each forwards a fixed action key to the
     * host and ignores the View argument.
     */
    public void pressDateTime(View v) {

        listener.onAction("add_menu_date");
    }

    public void pressDelete(View v) {
        listener.onAction("add_menu_delete");
    }


    public void pressProject(View v) {
        listener.onAction("add_menu_project");
    }

    public void pressReminders(View v) {
        listener.onAction("add_menu_reminders");
    }

    public void pressRepeats(View v) {
        listener.onAction("add_menu_repeats");
    }



    public void pressTags(View v) {
        listener.onAction("add_menu_tag");
    }
}
