/*
 * Static data access over one SQLite database holding tasks, projects, tags, task-tag links,
 * suggestions, settings and shared items. Reads call getDatabase().rawQuery with SQL built by
 * concatenation and turn each row into a model through that model's fromCursor, mostly via
 * queryItems. Writes and deletes go straight to the static database field, so getDatabase must
 * have opened it first. Updates pass through updateRows, which signals SyncManager. Task edits are
 * paired with ReminderNotifications calls that cancel or schedule alarms. The calendar and sync
 * helpers group tasks by day or select rows changed since the last sync timestamp.
 */
package com.norremex.maker.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import com.norremex.maker.AppController;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.TaskFormatter;
import com.norremex.maker.helpers.sync.SyncManager;
import com.norremex.maker.notification.ReminderNotifications;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskRepository {

    /**
     * Shared open database, set only by getDatabase; deleteRow, deleteWhere and updateRows use it
     * directly and do not open it themselves.
     */
    public static SQLiteDatabase database;
    /**
     * Created lazily on the first getDatabase call; while it is null, database has not been
     * assigned yet.
     */
    private static DBHelper dbHelper;


    /**
     * Builds one calendar-view day entry: s is the text shown for the day (getDaySchemes passes
     * the open-task count), and the four fillScheme passes add the day's tag marks grouped by type
     * in the order fill, stroke, point, letter.
     */
    private static com.haibin.calendarview.Calendar buildScheme(int year, int month, int day, String s,List<Tag> tags)
    {

        com.haibin.calendarview.Calendar schemeCal = new com.haibin.calendarview.Calendar();
        schemeCal.setYear(year);
        schemeCal.setMonth(month);
        schemeCal.setDay(day);
        schemeCal.setSchemeColor(Color.BLUE);
        schemeCal.setScheme(s);
        TaskRepository.fillScheme(tags,schemeCal,"fill");
        TaskRepository.fillScheme(tags,schemeCal,"stroke");
        TaskRepository.fillScheme(tags,schemeCal,"point");
        TaskRepository.fillScheme(tags,schemeCal,"letter");
        return schemeCal;
    }

    /**
     * Returns the tag ids linked to a task through tags_tasks, in the order the query returns
     * them; an unknown task id gives an empty list.
     */
    public static ArrayList<Integer> getTagIdsForTask(int taskId){
        ArrayList<Integer> res = new ArrayList<>();
        String query = "SELECT * FROM tags_tasks WHERE id_task=="   + taskId;
        Cursor cursor = getDatabase().rawQuery(query, null);
        if (cursor.moveToFirst())
            do {
                res.add(cursor.getInt(cursor.getColumnIndex("id_tag")));
            } while (cursor.moveToNext());
        cursor.close();
        return res;
    }

    /**
     * relation_type 1 selects a project's tasks, and any other value is treated as a tag id;
     * status must match exactly, so tasks with a null status are not returned here.
     */
    public static ArrayList<Task> getTasksByFilter(int relation_type,int id, int status,String sortBy,String direction){
        if (relation_type ==1)
            return getProjectTasks(id, status,sortBy,direction);
        else
            return getTasksByTag(id, status,sortBy,direction);
    }

    private static ArrayList<Task> getProjectTasks(int projectId, int status,String sortBy,String direction)
    {
        // Prefixes the direction with a case-insensitive collation, so sortBy "task" with
        // direction "ASC" yields "ORDER BY task COLLATE NOCASE ASC"; an empty direction leaves the
        // default order.
        if (direction.length()>0)
            direction = "COLLATE NOCASE "+direction;

        // With an empty sortBy no ORDER BY is added and the direction is ignored; the resulting
        // string is a WHERE clause for getTasksWhere.
        String query = "id_project = " + projectId + " AND status==" + status
                +(sortBy.length()>0 ? " ORDER BY "+sortBy+" "+direction:"") ;
        return getTasksWhere(query);
    }

    /**
     * Prefix search in the suggestions table: the text is uppercased, given a trailing %, and
     * escaped, so "ca" becomes 'CA%', and at most seven words come back.
     */
    public static ArrayList<String> getSuggestions(String text) {
        ArrayList<String> res = new ArrayList<>();
        String selQuery = "SELECT * FROM suggestions WHERE "
                             +"word"
                             +" "
                             +" LIKE "
                             + DatabaseUtils.sqlEscapeString(text.toUpperCase() + "%")
                             +" LIMIT 7" ;

        Cursor cursor = getDatabase().rawQuery(selQuery, null);
        if (cursor.moveToFirst())
            do {
                res.add(cursor.getString(cursor.getColumnIndex("word")));
            } while (cursor.moveToNext());
        cursor.close();
        return res;
    }

    /**
     * Builds the calendar marks for a window from 100 days before now to 100 days after, one entry
     * per day that has open tasks, keyed by the scheme's toString().
     */
    public static HashMap<String, com.haibin.calendarview.Calendar> getDaySchemes() {

        HashMap<String, com.haibin.calendarview.Calendar> res = new HashMap<String, com.haibin.calendarview.Calendar>();
        Calendar tcal = Calendar.getInstance();
        tcal.setTime(new Date());
        // The window goes back 100 days and then forward 200 from that point, so it ends 100 days
        // ahead of now; the end bound is exclusive.
        tcal.add(Calendar.DAY_OF_YEAR, -100);
        Date startDate = tcal.getTime();


        tcal.add(Calendar.DAY_OF_YEAR, 200);

        Date endDate = tcal.getTime();
        long d1 = startDate.getTime();
        long d2 = endDate.getTime();


        // Tasks before the configured end hour are counted toward the previous day
        String field = "CASE WHEN CAST (strftime('%H', datetime(date_task/1000, 'unixepoch', 'localtime'))  as INTEGER) < "+Setting.getEndHour()+" THEN strftime('%d-%m-%Y', datetime((date_task/1000)-86400, 'unixepoch', 'localtime')) ELSE strftime('%d-%m-%Y', datetime((date_task/1000), 'unixepoch', 'localtime')) END AS dayOnly";
        // date_task is in milliseconds, so the SQL divides by 1000 for unixepoch; with an end hour
        // of 4, a task at 02:30 on 10 March is counted on 09-03 and one at 05:00 on 10-03.
        String sql = "SELECT "+field+", COUNT (*)  FROM " + "tasks" + " WHERE " + "date_task" + " >= " + d1
                + " AND " + "date_task" + '<' + d2 + " AND (status is null  OR status=0)"+" GROUP BY dayOnly ";

        Cursor cursor = getDatabase().rawQuery(sql, null);
        Date dt = null;
        Integer counter = 0;
        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        com.haibin.calendarview.Calendar schemeCal;
        Calendar currentCalendar = Calendar.getInstance();
        Multimap<String, Tag> tagsByDay = getTagsByDay();

        if (cursor.moveToFirst()) {
            do {
                try {
                    dt = sdf.parse(cursor.getString(0));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dt = null;
                }
                // Column 1 is COUNT(*), the number of open tasks (status null or 0) on that
                // grouped day.
                counter = cursor.getInt(1);

                currentCalendar.setTime(dt);
                int year = currentCalendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so March (2) is stored as 3 in the scheme.
                int month = currentCalendar.get(Calendar.MONTH) + 1;
                int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
                // Tags are looked up by the ISO-formatted day parsed from dayOnly; a day with no
                // tagged tasks gets an empty list and only the count.
                schemeCal = buildScheme(year, month, day, counter + "",new ArrayList<Tag>(tagsByDay.get(DateUtils.formatIsoDate(dt))));
                res.put(schemeCal.toString(), schemeCal);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return res;


    }
    /**
     * Counts open tasks per local calendar day between the first and last dates of calendarDates,
     * keyed by DateUtils.formatIsoDate; the list must be non-empty, and its last date is an
     * exclusive bound.
     */
    public static HashMap<String, Integer> getTaskCountsByDay( List<Date> calendarDates) {

        HashMap<String, Integer> res = new HashMap<>();


        Date d1 = calendarDates.get(0);
        Date d2 = calendarDates.get(calendarDates.size()-1);


        // Unlike getDaySchemes, this groups by the local calendar day with no end-hour shift.
        String field = "strftime('%d-%m-%Y', datetime(date_task/1000, 'unixepoch', 'localtime'))";
        String sql = "SELECT "+field+" dayOnly, COUNT(*)  FROM " + "tasks" + " WHERE " + "date_task" + " >= " + d1.getTime()
                + " AND " + "date_task" + '<' + d2.getTime() + " AND (status is null  OR status=0)"
                + " GROUP BY dayOnly ";

        Cursor cursor = getDatabase().rawQuery(sql, null);
        Date dt = null;
        Integer counter = 0;
        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        if (cursor.moveToFirst()) {
            do {
                try {
                    dt = sdf.parse(cursor.getString(0));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dt = null;
                }
                // Days without open tasks produce no row and so are absent from the map rather
                // than mapped to zero.
                counter = cursor.getInt(1);

                res.put(DateUtils.formatIsoDate(dt), counter);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return res;


    }
    /**
     * Offers completion words drawn from existing task titles and returns them ordered by
     * sortByFrequency, keeping at most eleven; wordPos 0 asks for words matching curWord, other
     * positions ask for words next to curWord.
     */
    public static List<String> getSuggestedWords(String curWord, int wordPos) {

        List<String> res = new ArrayList<>();
        int searchStart =0;
        String selQuery = "SELECT task FROM TASKS";
        int searchEnd = curWord.length();

        // A non-empty curWord restricts rows to titles containing it anywhere, compared in upper
        // case.
        if (searchEnd>0) {
            searchStart = 0;
            selQuery += " WHERE UPPER(task) LIKE " + DatabaseUtils.sqlEscapeString("%" + curWord.toUpperCase() + "%");
        }
        else if (wordPos==-1) {
            selQuery += " WHERE date_task>" + DateUtils.addDaysToDate(new Date(), -90).getTime();
            searchStart =0;
            wordPos = 0;
        }

        Cursor cursor = getDatabase().rawQuery(selQuery, null);
        if (cursor.moveToFirst())
            do {

                String taskName = cursor.getString(cursor.getColumnIndex("task"));
                // Titles are split on single spaces only, so double spaces give empty tokens.
                List<String> wordsSplit = Arrays.asList(taskName.split(" "));
                // Position 0 collects every word of each title; the first word is lowercased.
                if (wordPos==0){
                    for (int i = searchStart; i<wordsSplit.size(); i++) {
                        String word = wordsSplit.get(i);
                        if (searchStart==0 && i==0)
                            word = word.toLowerCase();
                        res.add(word);
                    }
                }
                else {
                    // Collect the neighbours of the first occurrence of the current word
                    for (int i = searchStart; i < wordsSplit.size(); i++) {
                        String word = wordsSplit.get(i);
                        if (searchStart==0 && i==0)
                            word = word.toLowerCase();
                        // Only the first match in a title is used, and neighbours equal to the
                        // current word are skipped; for "pay rent pay" and curWord "rent" both
                        // "pay" entries are added.
                        if (word.equalsIgnoreCase(curWord)) {
                            int nextWordInd = i + 1;
                            if (nextWordInd < wordsSplit.size()) {
                                String nextWord = wordsSplit.get(nextWordInd);
                                if (!nextWord.equalsIgnoreCase(curWord))
                                    res.add(nextWord);
                            }
                            int prevInd = i - 1;
                            if (prevInd >= 0) {
                                String prevWord = wordsSplit.get(prevInd);
                                if (!prevWord.equalsIgnoreCase(curWord))
                                    res.add(prevWord);
                            }
                            break;
                        }
                    }
                }
            } while (cursor.moveToNext());
        cursor.close();
        List<String> res_final = new ArrayList<>();

        // The inner if takes the first else: for position 0 with a word, only words starting with
        // it (ignoring case) are kept, e.g. "bu" keeps "buy" from "Buy milk" and "Buy bread"
        // twice; otherwise the raw list is used.
        if (wordPos==0)
            if (curWord.length()>0)
            for (int i=0;i<res.size();i++){
                String s = res.get(i);
                if (s.toLowerCase().startsWith(curWord.toLowerCase()))
                    res_final.add(s);
            }
            else
                res_final = res;
        else
            res_final = res;


        // The sorted entries are built before res_final is cleared, which matters because
        // res_final may be the same list as res.
        Object[] al=  sortByFrequency(res_final);
        int count =0;
        res_final.clear();
        for (Object entry : al)
        {
            count++;
            res_final.add(((Map.Entry<String,Integer>)entry).getKey());
            // The check runs after adding, so the loop stops once the eleventh key is in the list.
            if (count>10)
                break;
        }

        return res_final;
    }


    /**
     * relationType 1 deletes every task of the project with status 0 or 1, each through deleteTask
     * so its alarms and tag links go too; relationType 2 deletes the tasks linked to the tag;
     * other values do nothing.
     */
    public static void deleteChildren(int id, int relationType)
    {
        if (relationType ==1) {
            ArrayList<Task> tasks = getTasksOfProject(id);
            tasks.addAll(getProjectTasks(id, 1, "", ""));

            for (Task task : tasks) {
                  deleteTask(task);
            }
        }
        else if (relationType==2) {
            deleteTagLinks(id);
         }
    }

    /**
     * Deletes the project row, then either deletes its tasks when idProjectNew is 0 or moves them
     * to idProjectNew; the long id is autoboxed to Long, which updateTaskValue writes, and it
     * stamps the update time on the moved tasks.
     */
    public static void removeProject(int idProject, long idProjectNew) {

        deleteRow("projects", idProject);
            if (idProjectNew==0) {
                deleteChildren(idProject, 1);
            }
            else {
                updateTaskValue("tasks",  "id_project", idProjectNew,"id_project=="+idProject);
                // Only the move branch broadcasts an action to the today tab and pager.
                ReminderNotifications.broadcastAction("local_notif_tabtoday","local_update_pager");
            }

    }

    /**
     * State 1 cancels the task's alarms, and state 0 reschedules them only when a due date exists;
     * any other state just writes the column. The update time is stored in seconds.
     */
    public static void setTaskStatus(int state, Task task)
    {
        if (state==1)
            ReminderNotifications.cancelTaskAlarms(task);
        else if (state==0 && task.getDueDate() != null)
            ReminderNotifications.scheduleTask(task, task.getTaskId());

        ContentValues cv = new ContentValues();
        cv.put("status",state);
        cv.put("tasks_date_update",System.currentTimeMillis()/1000);
        updateRows("tasks",cv,"_id="+task.getTaskId());

    }
    /**
     * Removes the tag and all its links while keeping the tasks, unlike deleteChildren with
     * relationType 2. Neither delete passes through updateRows, so SyncManager is not signalled
     * here.
     */
    public static void deleteTag(long id){

        deleteWhere("tags", "_id=="+id);
        deleteWhere("tags_tasks", "id_tag=="+id);
    }

    /**
     * Alarms are cancelled first while the Task object is still in hand, then the task's links and
     * finally its row are deleted.
     */
    public static void deleteTask(Task task) {

        ReminderNotifications.cancelTaskAlarms(task);
        deleteWhere("tags_tasks","id_task=="+task.getTaskId());
        deleteRow("tasks", task.getTaskId());

    }

    /**
     * Mode 1 stores "0" as the reminder list and schedules alarms from it against the task's date;
     * any other mode cancels alarms and stores an empty string. The row is updated before
     * scheduling.
     */
    public static void setReminderState(Task task,int mode) {
        String newReminders = "";
        if (mode==1){
            newReminders = "0";
        }
        else {
            ReminderNotifications.cancelTaskAlarms(task);
        }
        updateTaskString("reminders", newReminders, "_id="+task.getTaskId());
        if (mode==1) {
            ReminderNotifications.scheduleAlarms(task.getDateMillis(), task.getTaskId(), newReminders);
        }
    }

    /**
     * Writes the new date in milliseconds and then asks ReminderNotifications to reschedule
     * against that same value.
     */
    public static void setTaskDate(Task task, Date new_date) {

        updateTaskValue("tasks", "date_task", new_date.getTime(),  "_id="+task.getTaskId());
        ReminderNotifications.rescheduleTask(new_date.getTime(), task);
    }

    /**
     * The column name is derived from the table, so table "tags" updates id_base_tags; no update
     * time is stamped, but updateRows still signals a change for any table other than settings and
     * kslog.
     */
    public static void updateBaseId(String table, int itemId, int newBaseId)
    {
        ContentValues cv = new ContentValues();
        cv.put("id_base_"+table,newBaseId);
        updateRows(table,cv,"_id="+itemId);
    }

    /**
     * Always updates the tasks table and stamps tasks_date_update in seconds alongside the single
     * integer field.
     */
    private static void updateTaskInt(String fieldName, int fieldValue, String whereClause) {


        ContentValues cv = new ContentValues();
        cv.put(fieldName,fieldValue);
        cv.put("tasks_date_update",System.currentTimeMillis()/1000);
        updateRows("tasks",cv,whereClause);




    }

    /**
     * A row id of -1 deletes every row in the table; any other value deletes by _id.
     */
    public static void deleteRow(String tableName, long rowId) {
        if (rowId == -1)
            database.delete(tableName, null, null);
        else
            database.delete(tableName, "_id" + "=" + rowId, null);
    }

    /**
     * Every update through here signals SyncManager unless the table is settings or kslog,
     * compared ignoring case.
     */
    private static void updateRows(String table,ContentValues values,String whereClause) {

       database.update(table, values, whereClause, null);
        if (!table.equalsIgnoreCase("settings") && !table.equalsIgnoreCase("kslog"))
            SyncManager.markDataChanged();

    }

    /**
     * whereClause is used as given; deletes here do not signal SyncManager.
     */
    public static void deleteWhere(String tableName, String whereClause) {

        database.delete(tableName, whereClause, null);

    }

    /**
     * tableName is the table that gets updated. Only Integer, String and Long values are written,
     * and any other type leaves the column untouched while still stamping the update time. A null
     * clears the column, which clearTaskDate relies on.
     */
    private static void updateTaskValue(String tableName, String columnName, Object fieldValue, String whereClause){

        // getClass is compared exactly, so an int passed as Object is autoboxed to Integer and a
        // long to Long, each landing in its matching branch.
        ContentValues cv = new ContentValues();
        if (fieldValue==null)
            cv.putNull(columnName);
        else if (fieldValue.getClass()==Integer.class)
            cv.put(columnName, (Integer) fieldValue);
        else if (fieldValue.getClass()==String.class)
            cv.put(columnName, (String) fieldValue);
        else if (fieldValue.getClass()==Long.class)
            cv.put(columnName, (Long) fieldValue);

        // The update time is written to tasks_date_update whatever tableName is, so the target
        // table needs that column.
        cv.put("tasks_date_update",System.currentTimeMillis()/1000);
        updateRows(tableName, cv, whereClause);

    }
    private static void updateTaskString(String fieldName, String fieldValue, String whereClause){
        ContentValues cv = new ContentValues();
        cv.put(fieldName, fieldValue);
        cv.put("tasks_date_update",System.currentTimeMillis()/1000);
        updateRows("tasks", cv, whereClause);
    }

 /**
  * Adds a scheme entry for each tag whose type mark equals typeMark ignoring case, using the tag's
  * colour; only the "letter" mark carries text, the first character of the tag name, so that name
  * must be non-empty.
  */
 private static void fillScheme(List<Tag> tags, com.haibin.calendarview.Calendar entry,String typeMark)
 {
     Tag tag;
     String letter = "";
     for (int c=0;c<tags.size();c++)
     {
         tag = tags.get(c);
         if (tag.getTypeMark().equalsIgnoreCase(typeMark)){
             if (typeMark.equalsIgnoreCase("letter"))
                 letter = tag.getName().substring(0,1);
             entry.addScheme(tag.getColorInt(),tag.getTypeMark(),letter);
         }
     }

 }

    /**
     * Opens the database once: the first call creates the helper and stores a writable database,
     * and later calls return the stored field.
     */
    public static SQLiteDatabase getDatabase() {
        if (dbHelper == null)
            dbHelper = new DBHelper(AppController.getAppContext());
        else return database;
        database = dbHelper.getWritableDatabase();

        return database;
    }

    public static Project getProject(long projectId) {
        Project rec = null;
        // The join adds any shared row whose id_server equals the project id, and the alias gives
        // the project's own id a separate column name; only the first row is mapped.
        String query = " select *, projects._id as id_local_project FROM projects "
                + " LEFT OUTER JOIN shared on projects._id=shared.id_server"
                + " WHERE projects._id==" + projectId +" LIMIT 1";
        Cursor cursor = getDatabase().rawQuery(query, null);
        if (cursor.moveToFirst())
            rec = Project.fromCursor(cursor);
        cursor.close();
        return rec;
    }

    /**
     * Trims the name and doubles single quotes for the SQL literal, then returns the last matching
     * row in query order, or null when there is none.
     */
    public static Task getTaskByName(String taskName) {
        String whereCond = "task='" + taskName.trim().replaceAll("'", "''") + "'";

        ArrayList<Task> tasks = getTasksWhere(whereCond);
        if (tasks.size() > 0)
            return tasks.get(tasks.size() - 1);
        else
            return null;
    }

    /**
     * Looks up by the server-side id column named after the table, e.g. id_base_projects; the
     * object's class follows queryItems' mapping, and null means no match.
     */
    public static Object getByBaseId(String tableName, long baseId){
        Object resObj = null;
        ArrayList<Object> res = queryItems(tableName,"id_base_"+tableName+"="+baseId);
        if (res.size()>0)
            resObj = res.get(0);
        return resObj;
    }

    /**
     * Only "projects" and "tags" are searched; other table names return null. LIKE without
     * wildcards makes this an exact match that ignores ASCII case.
     */
    public static Object getByName(String tableName, String name) {
        String whereCond = "";
        Integer onlyPaid=0;
        Object resObj =null;
        ArrayList<?> resultLst =null;
            switch (tableName) {
                case "projects": {
                    whereCond = "project like " + DatabaseUtils.sqlEscapeString(name);
                    resultLst  = getProjects(whereCond);
                    break;}

                case "tags": {
                    whereCond = "tag like " + DatabaseUtils.sqlEscapeString(name);
                    resultLst  = getTagsWhere(whereCond);
                    break;}
            }
        if (resultLst!=null && resultLst.size()>0)
            resObj = resultLst.get(0);
        return resObj;
    }

    /**
     * Returns the other tasks whose repeat text equals this task's; a task with an empty repeat
     * gives an empty list.
     */
    public static ArrayList<Task> getRepeatingTasks(int taskId)
    {
        ArrayList<Task> items = new ArrayList<>();
        Task item = getTask(taskId);
        if (item.getRepeat().length()>0) {
            String query = "repeat="+DatabaseUtils.sqlEscapeString(item.getRepeat())+" AND _id!="+taskId;
            items = getTasksWhere(query);
        }

        return items;
    }

    /**
     * Inner-joins the link table, so only tasks linked to the tag appear; ordering follows the
     * same collation rule as getProjectTasks.
     */
    private static ArrayList<Task> getTasksByTag(int tagId, int status,String sortBy,String direction){

        ArrayList<Task> tasks = new ArrayList<>();

        if (direction.length()>0)
            direction = "COLLATE NOCASE "+direction;

        String query = "SELECT * FROM TASKS  INNER JOIN TAGS_TASKS ON (TAGS_TASKS.id_task"
        +"==TASKS._id) WHERE TAGS_TASKS.id_tag="+tagId +" AND status=="+status
                +(sortBy.length()>0 ? " ORDER BY "+sortBy+" "+direction : "") ;

        Cursor cursor = getDatabase().rawQuery(query, null);

        if (cursor.moveToFirst())
            do {
                tasks.add(Task.fromCursor(cursor));
            } while (cursor.moveToNext());

        cursor.close();

        return tasks;

    }



    /**
     * The inner join drops tasks whose id_project matches no project row.
     */
    private static String getTaskTableJoin() {


        return "tasks t1 "+
                "INNER JOIN projects t2 " +
                "ON t1.id_project = t2._id ";


    }

    /**
     * Returns the tasks in one day window, with the given status or a null status, each with its
     * formatted details in extra, and end-of-day tasks grouped last.
     */
    public static ArrayList<Task> getTasksOfDay(String dateval, int status){

        ArrayList<Task> tasks = new ArrayList<>();

        long d1  = DateUtils.parseMillis(dateval);

        long d2 = DateUtils.addDaysToMillis(d1,1);

        // Both bounds go through shiftByEndHour so the window matches the shifted day used by the
        // calendar counts.
        d1 = DateUtils.shiftByEndHour(d1);
        d2 = DateUtils.shiftByEndHour(d2);

        String selQuery = "SELECT " + " * FROM " + getTaskTableJoin() + " WHERE date_task >= " + d1
                + " AND date_task" + '<' + d2 + " AND (status is null  OR status="+status+")" + " ORDER BY date_task";

        Cursor cursor = getDatabase().rawQuery(selQuery, null);

        if (cursor.moveToFirst()){
            int ind=0;
            do {

                Task task = Task.fromCursor(cursor);

                task.extra = TaskFormatter.formatDetails(task, 0);

                // End-of-day tasks go last; the others are inserted ahead of them
                if (task.isEndOfDay()) {
                    ind++;
                    tasks.add(task);
                }
                else {
                    tasks.add(tasks.size()-ind,task);
                }

            } while (cursor.moveToNext());
        }

        cursor.close();

        return tasks;

    }

        /**
         * Writes importance through updateTaskInt, which stamps the update time and signals sync.
         */
        public static void setImportance(int taskId, int value) {
            updateTaskInt("importance", value, "_id="+taskId);
        }

        /**
         * Moves the task to another project by id without touching its alarms.
         */
        public static void setTaskProject(int taskId, int projectId) {
            updateTaskInt("id_project", projectId, "_id="+taskId);
        }

    /**
     * Moves the due date forward by one day through setTaskDate, so alarms are rescheduled too;
     * the task needs a due date.
     */
    public static void postponeTask(Task task){


        setTaskDate(task, DateUtils.addDaysToDate(task.getDueDate(), 1));

    }

      /**
       * Counts each string's occurrences into a map and returns its Map.Entry<String, Integer>
       * objects sorted by EntryValueComparator; "buy", "buy", "milk" yields buy=2 and milk=1.
       */
      private static Object[] sortByFrequency(List<String> in){
        Map<String,Integer> map = new HashMap<>();
        for(String x:in){

                       map.put(x,!map.containsKey(x)?1:map.get(x)+1);
        }
        Object[] ret = map.entrySet().toArray();
        Arrays.sort(ret,new EntryValueComparator());
        return ret;
    }


    /**
     * A stored default list of 0 is read as unset and falls back to project 1; returns null when
     * that row is missing.
     */
    public static Project getDefaultProject(){
        Project result = null;

        int def_proj = Setting.getIntSetting("pref_common_def_list");
        if (def_proj==0)
            def_proj = 1;
        String query = "SELECT * FROM projects WHERE _id == " + def_proj
                +" LIMIT 1" ;

        Cursor cursor = getDatabase().rawQuery(query, null);
        if (cursor.moveToFirst())
            result = Project.fromCursor(cursor);
        cursor.close();
        return result;
    }

    /**
     * Returns the first project with the given server-side id, or null.
     */
    public static Project getProjectByBaseId(long baseId) {
        ArrayList<Project> projects = getProjects("id_base_projects=" + baseId);
        if (projects.size() > 0)
            return projects.get(0);
        else
            return null;
    }

    /**
     * A positive taskId returns that task's tags through the link table; zero or a negative id
     * returns every tag.
     */
    public static ArrayList<Tag> getTags(int taskId) {

        ArrayList<Tag> tags = new ArrayList<>();
        String query = taskId > 0
                ? "SELECT  * FROM tags_tasks T_T JOIN TAGS ON (T_T.id_tag==TAGS._id) WHERE id_task==" + taskId
                : "SELECT  * FROM tags";

        Cursor cursor = getDatabase().rawQuery(query, null);
        if (cursor.moveToFirst())
            do {
                tags.add(Tag.fromCursor(cursor));
            } while (cursor.moveToNext());
        cursor.close();
        return tags;
    }

    /**
     * Matches projects whose name contains the text; SQLite LIKE ignores ASCII case, so
     * uppercasing the text does not narrow the match. A fresh cursor starts before the first row,
     * so moveToNext alone walks all rows.
     */
    public static List<Project> searchProjects(String text) {

        List<Project> res = new ArrayList<>();
        String selQuery = "SELECT * FROM projects WHERE "
                +"project"
                +" "
                +" LIKE "
                + DatabaseUtils.sqlEscapeString("%"+text.toUpperCase() + "%");

        Cursor cursor = getDatabase().rawQuery(selQuery, null);
        while (cursor.moveToNext())
            res.add(Project.fromCursor(cursor));
        cursor.close();
        return res;
    }

    /**
     * Maps each row to the model for the table name; an unrecognised name leaves obj null, so one
     * null is added per row. where is inserted verbatim after WHERE.
     */
    public static ArrayList<Object> queryItems(String rec_type, String where) {
        ArrayList<Object> resultList = new ArrayList<Object>();

        Object obj = null;
        String query = "SELECT " + "*" + " FROM " + rec_type + " WHERE " + where;

        Cursor cursor = getDatabase().rawQuery(query, null);

        if (cursor.moveToFirst())
            do {

                int listType = -1;

                switch (rec_type){

                    case "projects" : listType = 0;break;
                    case "tags" : listType = 2;break;
                    case "tasks" : listType = 1;break;
                    case "tags_tasks" : listType = 3;break;


                }

                switch (listType) {
                    case 1:
                        obj = Task.fromCursor(cursor);
                        break;
                    case 0:
                        obj = Project.fromCursor(cursor);
                        break;
                    case 2:
                        obj = Tag.fromCursor(cursor);
                        break;
                    case 3:
                        obj = TaskTag.fromCursor(cursor);
                        break;
                }
                resultList.add(obj);
            } while (cursor.moveToNext());

        cursor.close();
        return resultList;
    }

    /**
     * Cancels alarms before clearing date_task to null through updateTaskValue's null branch.
     */
    public static void clearTaskDate(Task task) {
        ReminderNotifications.cancelTaskAlarms(task);
        updateTaskValue("tasks", "date_task", null, "_id="+task.getTaskId());
    }


    public static Tag getTag(long tagId) {
        Tag oneRec = null;
        String query = "SELECT * FROM tags WHERE _id == " + tagId
                + " LIMIT 1";
        Cursor cursor = getDatabase().rawQuery(query, null);
        if (cursor.moveToFirst())
            oneRec = Tag.fromCursor(cursor);
        cursor.close();
        return oneRec;
    }

    /**
     * Returns null when no row has the id.
     */
    public static Task getTask(int taskId) {

        Task taskRec = null;
        String query = "SELECT * FROM TASKS WHERE _id=" + taskId+" LIMIT 1";

        Cursor cursor = getDatabase().rawQuery(query, null);

        if (cursor.moveToFirst()) {
            taskRec = Task.fromCursor(cursor);
        }
        cursor.close();
        return taskRec;
    }

    public static ArrayList<Project> getProjects(String whereCond) {
        return (ArrayList<Project>) (ArrayList<?>)queryItems("projects", whereCond);
    }

    /**
     * Returns open tasks with a non-empty reminder list whose date is now or later, in
     * milliseconds.
     */
    public static List<Task>  getUpcomingReminders() {

        Calendar cal = Calendar.getInstance();
        Date currentDate = cal.getTime();

        String where = "date_task >= " +currentDate.getTime();

        where+=" AND length(reminders)>0 and status=0";
        return (List<Task>) (List<?>)queryItems("tasks", where);

    }

    /**
     * The name is escaped as an SQL literal; null means the setting row does not exist.
     */
    public static Setting getSetting(String settingName) {
        Setting rec = null;
        String query = "SELECT * FROM  settings"
                +" WHERE name="
                + DatabaseUtils.sqlEscapeString(settingName) + " LIMIT 1";

        Cursor cursor = getDatabase().rawQuery(query, null);
        if (cursor.moveToFirst())
            rec= Setting.fromCursor(cursor);

        cursor.close();
        return rec;
    }


    /**
     * Only open tasks (status exactly 0) are returned, in query order.
     */
    public static ArrayList<Task> getTasksOfProject(int idProject) {

        return getProjectTasks(idProject, 0,"","");

    }

    /**
     * Lists task-tag links changed since the last sync timestamp with both local and server ids;
     * tag 1 is left out, and the same timestamp is sent under both date keys.
     */
    public static JSONArray getTagTaskChanges() {
        long lastSync = SyncManager.getLastSyncTimestamp("");
        JSONArray jsonList = new JSONArray();

        JSONObject taskObject;
        String query = "SELECT  id_tag, id_base_tags,id_task, id_base_tasks, tags_tasks_date_update FROM "
                + "TAGS_TASKS JOIN TASKS on tasks._id=TAGS_TASKS.id_task JOIN TAGS on tags._id=TAGS_TASKS.id_tag"
                + " WHERE id_tag!=1"
                + " AND tags_tasks_date_update>=" + lastSync;

        Cursor cursor = getDatabase().rawQuery(query, null);
        if (cursor.moveToFirst())
            try {
                do {

                    taskObject = new JSONObject();
                    taskObject.put("id_base_tags",cursor.getInt(cursor.getColumnIndex("id_base_tags")));
                    taskObject.put("id_base_tasks",cursor.getInt(cursor.getColumnIndex("id_base_tasks")));
                    taskObject.put("id_task",cursor.getInt(cursor.getColumnIndex("id_task")));
                    taskObject.put("id_tag",cursor.getInt(cursor.getColumnIndex("id_tag")));
                    taskObject.put("date_update",cursor.getInt(cursor.getColumnIndex("tags_tasks_date_update")));
                    taskObject.put("tags_tasks_date_update",cursor.getInt(cursor.getColumnIndex("tags_tasks_date_update")));
                    jsonList.put(taskObject);
                } while (cursor.moveToNext());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        cursor.close();
        return jsonList;

    }


    /**
     * For each link of the tag, deletes the linked task, which also removes its tag links, and
     * then deletes the link row by its own id.
     */
    private static void deleteTagLinks(long tagId) {

        String query = "SELECT * FROM tags_tasks WHERE id_tag == " + tagId;

        ArrayList<Integer> taskIds = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery(query, null);

        if (cursor.moveToFirst())
            do {
                 deleteTask(getTask(cursor.getInt(cursor.getColumnIndex("id_task"))));
                 deleteWhere("tags_tasks", "_id=="+cursor.getLong(cursor.getColumnIndex("_id")));
            } while (cursor.moveToNext());
        cursor.close();

    }

    public static ArrayList<Project> getAllProjects() {

        ArrayList<Project> projects = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery("SELECT  * FROM projects", null);
        if (cursor.moveToFirst())
            do {
                projects.add(Project.fromCursor(cursor));
            } while (cursor.moveToNext());
        cursor.close();

        return projects;
    }


    /**
     * Open tasks linked to the tag, in query order.
     */
    public static ArrayList<Task> getTasksOfTag(int tagId)
    {
        return getTasksByTag(tagId, 0,"","");
    }


    /**
     * whereCond is inserted verbatim after WHERE.
     */
    public static ArrayList<SharedItem> getShared(String whereCond) {
        ArrayList<SharedItem> recs = new ArrayList<SharedItem>();
        String query = "SELECT * FROM SHARED WHERE "+whereCond;
        Cursor cursor = getDatabase().rawQuery(query, null);
        if (cursor.moveToFirst())
            do {
                recs.add(SharedItem.fromCursor(cursor));
            } while (cursor.moveToNext());
        cursor.close();
        return recs;
    }

    /**
     * Passing 0 makes getTags return every tag.
     */
    public static ArrayList<Tag> getAllTags() {

        return getTags(0);
    }

    /**
     * Same contains-match as searchProjects, applied to the tag column.
     */
    public static List<Tag> searchTags(String text) {

        List<Tag> res = new ArrayList<>();
        String selQuery = "SELECT * FROM tags WHERE "
                +"tag"
                +" "
                +" LIKE "
                + DatabaseUtils.sqlEscapeString("%"+text.toUpperCase() + "%");

        Cursor cursor = getDatabase().rawQuery(selQuery, null);
        while (cursor.moveToNext())
            res.add(Tag.fromCursor(cursor));
        cursor.close();
        return res;
    }

    /**
     * Groups the tags of open tasks (status 0) that have a type mark under each task's day,
     * formatted by DateUtils.formatIsoDate from the unshifted date; rows come ordered by date and
     * type mark.
     */
    private static Multimap<String,Tag> getTagsByDay() {

        Multimap<String, Tag> res = ArrayListMultimap.create();
        String query =  "SELECT date_task,tags._id as _id, TAGS.*  FROM tags_tasks T_T "+
                "JOIN TAGS ON (T_T.id_tag==TAGS._id) "+
                "JOIN TASKS ON (T_T.id_task==TASKS._id) "+
                " WHERE status==0 AND type_mark is not null "+
                " ORDER BY date_task, type_mark ASC";

        Cursor cursor = getDatabase().rawQuery(query, null);
        if (cursor.moveToFirst())

            do {

                Tag tag =  Tag.fromCursor(cursor);
                Date dt = new Date(cursor.getLong(cursor.getColumnIndex("date_task")));
                res.put(DateUtils.formatIsoDate(dt), tag);


            } while (cursor.moveToNext());

        cursor.close();
        return res;
    }



    /**
     * Casts queryItems' list, which holds Tag objects for the tags table.
     */
    public static ArrayList<Tag> getTagsWhere(String whereCond) {
        return (ArrayList<Tag>) (ArrayList<?>)queryItems("tags", whereCond);
    }
    /**
     * Contains-match on task titles, then fills extra with each task's formatted details as
     * getTasksOfDay does.
     */
    public static ArrayList<Task> searchTasks(String text) {

        String whereCond = "task"
                +" LIKE "
                + DatabaseUtils.sqlEscapeString("%"+text.toUpperCase() + "%");
        ArrayList<Task> tasks = getTasksWhere(whereCond);
        for (Task task: tasks) {
            task.extra =     TaskFormatter.formatDetails(task, 0);
        }
        return tasks;
    }

    /**
     * Open tasks of the day, using the same end-hour shifted window.
     */
    public static ArrayList<Task> getOpenTasksOfDay(String date){
        return getTasksOfDay(date, 0);
    }

    public static ArrayList<Task> getTasksWhere(String where) {
        return (ArrayList<Task>) (ArrayList<?>)queryItems("tasks", where);
    }

    /**
     * Collects rows changed since the last sync for one table, using the column
     * <table>_date_update, e.g. projects_date_update. Tasks are joined to their project and
     * importance 50 is skipped; tags leave out id 1; "tags_tasks" and unknown names give an empty
     * list.
     */
    public static List<Object> getChangedItems(String table){

        int type = -1;
        long lastSync = SyncManager.getLastSyncTimestamp("");
        List<Object> res = new ArrayList<>();
        Task task;
        switch (table){
            case "tasks":type = 0; break;
            case "projects": type = 1; break;
            case "tags": type = 2; break;
            case "tags_tasks": type = 3; break;
        }
        switch (type){
            case 0:
                // The inner join drops tasks with no matching project, so such tasks are never
                // reported as changed.
                String query = "SELECT  "+
                        "*, id_base_tasks"+" FROM " +
                        "TASKS JOIN PROJECTS on tasks.id_project=projects._id" +
                        " WHERE " +
                        table+"_date_update"+">="+lastSync;

                Cursor cursor = getDatabase().rawQuery(query, null);
                if (cursor.moveToFirst())
                    do {
                        task = Task.fromCursor(cursor);
                        if (task.getImportance()!=50)
                            res.add(task);
                    } while (cursor.moveToNext());
                cursor.close();
                break;
            case 1:
                res = queryItems(table, table + "_date_update" + ">=" + lastSync);
                break;
            case 2:
                res = queryItems(table, table + "_date_update" + ">=" + lastSync+ " AND _id!=1");
                break;
            case 3:
                break;



        }
        return res;
    }

}
