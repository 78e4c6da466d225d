/*
 * Writes projects, tags, tasks and task-tag links into local database tables through
 * TaskRepository.database, and turns JSON records received during sync into the same writes. Every
 * write goes through saveValues, which stamps a <table>_date_update time in seconds. saveValues
 * inserts when the local ID is 0, updates the row with that _id otherwise, and flags the data as
 * changed for sync except for the settings and kslog tables. importRecord dispatches on the table
 * name to the import helpers. Saving a task also rewrites its tag links and schedules a reminder
 * when reminders and a due date are present.
 */
package com.norremex.maker.helpers;

import android.app.Activity;
import android.content.ContentValues;

import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.billing.PremiumHelper;
import com.norremex.maker.helpers.sync.SyncManager;
import com.norremex.maker.notification.ReminderNotifications;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DataSync {
    /**
     * Writes no server base ID, because saveProject adds id_base_projects only when baseId is
     * positive.
     */
    public static int insertProject(int localId, String project, String color, int status) {
        return saveProject(localId, project, color, status, 0);
    }

    private static int saveProject(int localId, String project, String color, int status, long baseId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("project", project);
        contentValues.put("color", color);
        contentValues.put("default_status", status);
        if (baseId > 0)
            contentValues.put("id_base_projects", baseId);
        return saveValues(contentValues, localId, "projects");
    }

    /**
     * Unlike saveProject, writes the base ID even when it is 0.
     */
    public static int saveTag(int localId, String tag, String color, String typeMark, long baseId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tag", tag);
        contentValues.put("color", color);
        contentValues.put("type_mark", typeMark);
        contentValues.put("id_base_tags", baseId);
        return saveValues(contentValues, localId, "tags");
    }

    /**
     * Imported projects get default_status 0. If a field is missing, the JSONException is printed
     * before any write happens, and the incoming localId is returned unchanged.
     */
    private static int importProject(int localId, JSONObject jObj) {

        // создаем новый проект в базе, если пришел в результате обновления данных
        try {
            localId = saveProject(
                    localId,
                    jObj.getString("project"),
                    jObj.getString("color"),
                    0,
                    jObj.getLong("id_base")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return localId;
    }


    public static int saveValues(ContentValues contentValues, int localId, String tableName) {
        // Whole seconds since the epoch, so 1,700,000,005,000 ms becomes 1,700,000,005 and then
        // 1,699,999,995 after the shift below.
        long datetime = System.currentTimeMillis() / 1000L;
        // вычитаем 10 секунд на всякий случай
        datetime = datetime-10;
        // The column name is derived from the table name, so every table written here needs a
        // matching <table>_date_update column, such as tasks_date_update.
        contentValues.put(tableName + "_date_update", datetime);
        // Zero marks a new row, and the inserted row ID is narrowed to int and returned; otherwise
        // the row matching _id is updated and localId comes back as given.
        if (localId == 0)
            localId = (int) TaskRepository.database.insert(tableName, null, contentValues);
        else
            TaskRepository.database.update(tableName, contentValues, "_id=" + localId, null);
        // отмечаем, что данные изменились
        if (!tableName.equalsIgnoreCase("settings") &&
                !tableName.equalsIgnoreCase("kslog"))
            SyncManager.markDataChanged();
        return localId;
    }

    /**
     * Only projects and tags feed a new local ID back. For tasks, tags_tasks and any other table
     * name, the passed localId is returned unchanged.
     */
    public static int importRecord(String tableName, int localId, JSONObject jObj) {
        switch (tableName) {
            case "projects":
                localId = importProject(localId, jObj);
                break;
            case "tags":
                localId = importTag(localId, jObj);
                break;
            case "tasks":
                importTask(localId, jObj);
                break;
            case "tags_tasks":
                importTaskTag(jObj);
                break;
        }
        return localId;
    }

    /**
     * Returns the same instance it was given, so the call can be used inline when setting up a
     * view.
     */
    public static PtrFrameLayout configurePullToRefresh(PtrFrameLayout asyncPtrFrameLayout) {
        asyncPtrFrameLayout.setOffsetToRefresh(1000);
        asyncPtrFrameLayout.setPullToRefresh(true);
        asyncPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        return asyncPtrFrameLayout;
    }

    /**
     * Always inserts a new row, because localId 0 is passed, and the shared table also marks the
     * data as changed.
     */
    public static void saveShared(int userId, int serverId, int localId, int typeShared) {
        ContentValues values = new ContentValues();
        values.put("id_server", serverId);
        values.put("id_local", localId);
        values.put("id_user_creator", userId);
        values.put("type_shared", typeShared);
        DataSync.saveValues(values, 0, "shared");
    }

    /**
     * Converts the tags to their IDs and replaces all links of the task with that set.
     */
    private static void saveTaskTags(int taskId, ArrayList<Tag> tags) {
        ArrayList<Integer> tagIds = new ArrayList<>();
        for (Tag tag : tags) {
            tagIds.add(tag.getTagId());
        }
        saveTaskTagIds(taskId, tagIds);
    }

    /**
     * Each argument works as a switch: projectId of 0 or less, null tagIds, and negative
     * importance or reminders leave that field untouched, so -1 for reminders skips the reminder
     * branch entirely.
     */
    public static void updateTask(Activity activity, int taskId, int projectId, ArrayList<Integer> tagIds, int importance, int reminders) {
        if (projectId > 0) {
            TaskRepository.setTaskProject(taskId, projectId);
        }
        if (tagIds != null) {
            saveTaskTagIds(taskId, tagIds);
        }
        if (importance >= 0) {
            TaskRepository.setImportance(taskId, importance);
        }
        if (reminders >= 0)
        {
            // Reminders require premium days left; otherwise a premium toast is shown and no
            // reminder is saved, while the project, tags and importance above have already been
            // written.
            if (PremiumHelper.premiumDays > 0) {
                Task task = TaskRepository.getTask(taskId);
                if (task.isEndOfDay()) {
                    // если задана только дата (без времени), не ставим напоминание
                    AppHelper.showLongToast(StringResources.getString(R.string.set_time_for_reminder));
                } else {
                    TaskRepository.setReminderState(task, reminders);
                }
            } else {
                AppHelper.showPremiumToast(StringResources.getString(R.string.reminders), activity);
            }
        }
    }

    public static void saveTask(Task task) {
        DataSync.saveTaskOptions(task, false);
    }

    /**
     * isNew forces taskId to 0, so saveValues inserts a new row even when the task already has an
     * ID; the reminder and the tag links then use that new row ID.
     */
    public static void saveTaskOptions(Task task, boolean isNew) {
        ContentValues values = new ContentValues();
        values.put("task", task.getTitle());
        values.put("id_project", task.getProjectId());
        values.put("status", task.getStatus());
        values.put("id_base_tasks", task.getBaseTaskId());
        // The local date_task is stored in milliseconds; with no due date the column is left out,
        // so an update keeps the stored value.
        if (task.getDueDate() != null)
            values.put("date_task", task.getDateMillis());
        values.put("reminders", task.getReminders());
        values.put("repeat", task.getRepeat());
        values.put("importance", task.getImportance());
        values.put("note", task.getNote());
        int taskId = task.getTaskId();
        if (isNew)
            taskId = 0;

        int localId = DataSync.saveValues(values, taskId, "tasks");
        // A reminder is scheduled only when the reminders string is non-empty and a due date is
        // set; a null reminders value throws here.
        if (task.getReminders().length() > 0) {
            if (task.getDueDate() != null) {
                // ставим напоминание
                ReminderNotifications.scheduleTask(task, localId);
            }
        }
        // A null tag list keeps the existing links, while an empty list deletes them all through
        // saveTaskTagIds.
        if (task.getTags() != null) {
            DataSync.saveTaskTags(localId, task.getTags());
        }
    }

    /**
     * Mirrors importProject: if a field is missing, the exception is printed and localId is
     * returned unchanged.
     */
    private static int importTag(int localId, JSONObject jObj) {

        // создаем новый тэг в базе, если пришел в результате обновления данных
        try {
            localId = saveTag(
                    localId,
                    jObj.getString("tag"),
                    jObj.getString("color"),
                    jObj.getString("type_mark"),
                    jObj.getLong("id_base")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return localId;

    }

    /**
     * Deletes and then reinserts, so tagIds must hold the full set of links; a duplicate ID in it
     * creates two link rows.
     */
    private static void saveTaskTagIds(int taskId, ArrayList<Integer> tagIds) {
        // удаляем все связи с данным заданием, будем добавлять заново
        TaskRepository.deleteWhere("tags_tasks", "id_task==" + taskId);

        for (Integer tagId : tagIds) {
            ContentValues tagValues = new ContentValues();
            tagValues.put("id_task", taskId);
            tagValues.put("id_tag", tagId);
            saveValues(tagValues, 0, "tags_tasks");
        }
    }

    private static void importTaskTag(JSONObject jObj) {
        // связь приходит после своих задачи и тэга; уже имеющаяся не добавляется второй раз
        Task task = (Task) TaskRepository.getByBaseId("tasks", jObj.optLong("id_base_tasks"));
        Tag tag = (Tag) TaskRepository.getByBaseId("tags", jObj.optLong("id_base_tags"));
        if (task == null || tag == null)
            return;
        // Reads the task's current tag IDs and writes them back with the new one added, because
        // saveTaskTagIds replaces the whole set.
        ArrayList<Integer> tagIds = TaskRepository.getTagIdsForTask(task.getTaskId());
        if (!tagIds.contains(tag.getTagId())) {
            tagIds.add(tag.getTagId());
            saveTaskTagIds(task.getTaskId(), tagIds);
        }
    }

    private static int importTask(int localId, JSONObject jObj) {

        // создаем новую задачу в базе, если пришла в результате обновления данных
        try {
            Task task = new Task();
            // id_project holds the project's base ID; if no local project has that base ID, the
            // task goes to local project 1.
            int idProjectBase = jObj.getInt("id_project");
            Project project = TaskRepository.getProjectByBaseId(idProjectBase);
            int idProject = project != null ? project.getLocalId() : 1;
            task.setTaskId(localId);
            task.setTitle(jObj.getString("task"));
            task.setProjectId(idProject);
            task.setProjectBaseId(idProjectBase);
            task.setBaseTaskId(jObj.getInt("id_base"));
            task.setNote(jObj.getString("note"));
            // num_date_task arrives in seconds and is converted to milliseconds, so 1700000000
            // becomes 1700000000000; a null field leaves the due date unset.
            if (!jObj.isNull("num_date_task"))
                task.setDateMillis(Long.parseLong(jObj.getString("num_date_task")) * 1000L);
            task.setReminders(jObj.getString("reminders"));
            // saveTask updates the row when localId is non-zero and inserts a new one when it is
            // 0.
            DataSync.saveTask(task);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return localId;
    }

}
