/*
 * Models one task, both in memory and as read from a database row: fromCursor fills a fresh Task
 * from a Cursor, optionally with its project, and the getters format or lazily load what screens
 * need. The due date is the central value: dateMillis, the date, time and weekday text and
 * isEndOfDay all derive from dueDate, and a time of exactly 23:59:59 marks a task with no specific
 * time. Project and tags are fetched from TaskRepository on first access when not already set, and
 * null note, reminders and repeat strings read back as empty.
 */
package com.norremex.maker.data;

import android.database.Cursor;

import com.norremex.maker.helpers.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Task {

    public String extra;
    /**
     * Cached copy of dueDate in epoch milliseconds; getDateMillis recomputes it from dueDate on
     * every call, so dueDate must be set first.
     */
    private Long dateMillis;
    private Long updateTime;
    private String title;
    private Integer status;
    private String time;
    private Integer projectId;
    private String reminders = "";
    private String repeat = "";
    private String note = "";
    private Integer importance;
    private Integer taskId;
    private int baseTaskId;
    private Project project;
    private Integer projectBaseId;
    private Date dueDate;
    private String projectName = "";
    private ArrayList<Tag> tags;

    /**
     * Defaults to id 0, status 0 and the repository's default project, so the blank Task built in
     * fromCursor already has a project id until the row overrides it.
     */
    public Task() {
        setTaskId(0);
        setStatus(0);
        setProjectId(TaskRepository.getDefaultProject().getLocalId());
        setReminders("");
    }

    /**
     * Merges the date with the time text into dueDate through DateUtils.parseDateTime; status,
     * task id and project id stay null with this constructor.
     */
    public Task(String taskTitle, String time, Date date) {
        title = taskTitle;
        this.time = time;
        dueDate = DateUtils.parseDateTime(date, time);
    }

    public static Task fromCursor(Cursor cursor) {
        Task task = new Task();
        task.setTitle(cursor.getString(cursor.getColumnIndex("task")));
        // Column 0 of the row is taken as the local id, so the query must put the task id first.
        int localId = cursor.getInt(0);
        long dateMillis = cursor.getLong(cursor.getColumnIndex("date_task"));
        task.setDateMillis(dateMillis);
        // A stored zero means no due date; setDueDate runs after setDateMillis so the Date(0) that
        // setDateMillis built is replaced by null.
        Date date = dateMillis == 0 ? null : new Date(dateMillis);
        task.setDueDate(date);
        task.setTaskId(localId);
        task.setBaseTaskId(cursor.getInt(cursor.getColumnIndex("id_base_tasks")));
        task.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        task.setUpdateTime(cursor.getLong(cursor.getColumnIndex("tasks_date_update")));
        task.setProjectId(cursor.getInt(cursor.getColumnIndex("id_project")));
        task.setReminders(cursor.getString(cursor.getColumnIndex("reminders")));
        task.setRepeat(cursor.getString(cursor.getColumnIndex("repeat")));
        task.setImportance(cursor.getInt(cursor.getColumnIndex("importance")));
        task.setNote(cursor.getString(cursor.getColumnIndex("note")));

        // getColumnIndex returns -1 for an absent column, so the project fields are read only when
        // the query returned a project column.
        int projectColumnIndex = cursor.getColumnIndex("project");
        if (projectColumnIndex >= 0) {
            task.setProjectName(cursor.getString(projectColumnIndex));
            // setProject also overwrites projectId with the project's local id, keeping the two in
            // step.
            task.setProject(Project.fromCursor(cursor));

            task.setProjectBaseId(cursor.getInt(cursor.getColumnIndex("id_base_projects")));
        }
        return task;
    }

    private void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Today at 23:59:59, the same marker isEndOfDay detects.
     */
    public static Date todayEnd() {
        return DateUtils.parseDateTime(new Date(), "23:59:59");
    }

    public Long getDateMillis() {
        dateMillis = dueDate.getTime();
        return dateMillis;
    }

    public void setBaseTaskId(int baseTaskId) {
        this.baseTaskId = baseTaskId;
    }

    public void setProject(Project project) {
        this.projectId = project.localId;
        this.project = project;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public void setDateMillis(Long dateMillis) {
        this.dueDate = new Date(dateMillis);
        this.dateMillis = dateMillis;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTags(ArrayList<Tag> tags) {
        this.tags = tags;
    }

    public void setDueDate(Date date) {
        this.dueDate = date;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setProjectBaseId(Integer projectBaseId) {
        this.projectBaseId = projectBaseId;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setReminders(String reminders) {
        this.reminders = reminders;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public int getBaseTaskId() {
        return baseTaskId;
    }

    public void setImportance(Integer important) {
        this.importance = important;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getProjectBaseId() {
        return projectBaseId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public Integer getImportance() {
        return this.importance;
    }

    public String getNote() {
        if (this.note == null) {
            this.note = "";
        }
        return note;
    }

    public Project getProject() {
        if (project == null) {
            // Loads and caches the project by projectId on first use; projectId must be non-null
            // because it is unboxed.
            project = TaskRepository.getProject(projectId.intValue());
        }
        return project;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getReminders() {
        if (reminders == null) {
            reminders = "";
        }
        return reminders;
    }

    public String getRepeat() {
        if (this.repeat == null) {
            this.repeat = "";
        }
        return repeat;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getDateText() {
        if (this.dueDate == null) {
            return "";
        }
        // Two-digit day, abbreviated month name and four-digit year in the device locale; empty
        // text when there is no due date.
        SimpleDateFormat endDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        return endDateFormat.format(dueDate);
    }

    public ArrayList<Tag> getTags() {
        // Reloads from the repository whenever the list is null or empty and the id is positive,
        // so a saved task without tags queries again on each call; a task with id 0 or null
        // returns the field as is, possibly null.
        if((tags == null || tags.size() == 0) && taskId != null && taskId > 0){
            tags = TaskRepository.getTags(this.taskId);
        }
        return tags;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTime() {
        // Normally "HH:mm", for example 18:30 gives "18:30"; with no due date or a due time of
        // 23:59:59 it returns the full "23:59:59" instead, where formatTime alone would give "" or
        // "23:59". The result is also stored in time.
        time = formatTime();
        if (time == null || isEndOfDay()) {
            time = "23:59:59";
        }
        return time;
    }

    public String formatTime() {
        if (this.dueDate == null) {
            return "";
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return timeFormat.format(this.dueDate);
    }

    public String getWeekday() {
        if (this.dueDate == null) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        return dateFormat.format(dueDate);
    }

    /**
     * Compares the due date's hour of day (0 to 23) with Setting.getEndHour(); dueDate must be
     * non-null here.
     */
    public boolean isBeforeDayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.dueDate);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        return (hour < Setting.getEndHour());
    }

    public boolean isEndOfDay() {
        // An undated task counts as end of day, which is why getTime reports 23:59:59 for it.
        if (this.dueDate == null) {
            return true;
        }
        // Seconds are compared too, so a due time of 23:59:00 is not end of day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String dateString = dateFormat.format(this.dueDate);

        return dateString.equalsIgnoreCase("23:59:59");
    }
}
