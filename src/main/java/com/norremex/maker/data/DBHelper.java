/*
 * Creates and versions the app's SQLite database makerDB at schema version 34. It has tables for
 * tasks, projects, tags, tag-to-task links, settings, keywords, shared items, a log and
 * suggestions. Most tables use _id as an integer primary key and carry their own date_update
 * column. Two static helpers read the local id and update time from a Task, Project or Tag chosen
 * by table name, so callers can handle all three types through one path.
 */
package com.norremex.maker.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {

        // конструктор суперкласса
        super(context, "makerDB", null, 34);
    }

	/**
	 * obj must match the table name (Task for tasks, Project for projects, Tag for tags) or the
	 * cast throws ClassCastException; any other table name returns 0.
	 */
	public static int getLocalId(String tableName, Object obj){
		int id = 0;

		switch(tableName){
			case "tasks":
				id = ((Task)obj).getTaskId();
				break;
			case "projects":
				id = ((Project)obj).getLocalId();
				break;
			case "tags":
				id = ((Tag)obj).getTagId();
				break;
		}

		return id;
	}

	/**
	 * Uses the same table-to-type rule as getLocalId; an unknown table name gives 0.
	 */
	public static long getUpdateTime(String tableName, Object obj){
		long updateTime = 0;

		switch(tableName){
			case "tasks":
				updateTime = ((Task)obj).getUpdateTime();
				break;
			case "projects":
				updateTime = ((Project)obj).getDateUpdate();
				break;
			case "tags":
				updateTime = ((Tag)obj).getDateUpdate();
				break;
		}

		return updateTime;
	}

    /**
     * Runs only when the database file is first created; existing databases get schema changes
     * through onUpgrade instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each table names its update-time column after itself (tasks_date_update,
        // projects_date_update and so on); Project.fromCursor and Tag.fromCursor read those names
        // back.
        db.execSQL("create table tasks (" +
                //task row-params
                "_id integer primary key," +
                "task text," +
                "date_task INTEGER," +
                "status INTEGER," +
                "tasks_date_update INTEGER," +
                "reminders text," +
                "note text," +
                "repeat text," +
                "id_project INTEGER," +
                "importance INTEGER," +
                "task_order INTEGER," +
                "id_base_tasks INTEGER)");


        // Project.fromCursor reads project, color, _id, projects_date_update and id_base_projects
        // from this table.
        db.execSQL("create table projects (" +
                "_id integer primary key," +
                "id_base_projects INTEGER," +
                "project text," +
                "color text," +
                "sort INTEGER," +
                "default_status INTEGER," +
                "id_parent INTEGER," +
                "projects_date_update INTEGER)");

        // Tag.fromCursor reads every column here except sort.
        db.execSQL("create table tags (" +
                "_id integer primary key," +
                "id_base_tags INTEGER," +
                "tag text," +
                "color text," +
                "sort INTEGER," +
                "type_mark text," +
                "tags_date_update INTEGER)");

        // id_base_tags_tasks is also added by onUpgrade for databases coming from version 33.
        db.execSQL("create table tags_tasks (" +
                "_id integer primary key," +
                "id_base_tags_tasks INTEGER," +
                "id_task INTEGER," +
                "id_tag INTEGER," +
                "tags_tasks_date_update INTEGER)");

        // Setting stores and reads values through string_value and parses numbers when reading.
        db.execSQL("create table settings (" +
                "_id integer primary key," +
                "name text," +
                "int_value INTEGER," +
                "string_value text," +
                "settings_date_update INTEGER)");

        db.execSQL("create table keywords (" +
                "_id integer primary key," +
                "keyword text," +
                "id_tag INTEGER," +
                "id_project INTEGER," +
                "keywords_date_update INTEGER)");

        // SharedItem.fromCursor reads id_local, id_server, type_shared and id_user_creator from
        // this table.
        db.execSQL("create table shared (" +
                "_id integer primary key," +
                "id_local INTEGER," +
                "id_server INTEGER," +
                "shared_date_update INTEGER," +
                "type_shared INTEGER," +
                "id_user_to INTEGER," +
                "id_user_creator INTEGER)");

        db.execSQL("create table enevoins (" +
                "id_enevoin," +
                "status INTEGER," +
                "name text," +
                "enevoins_date_update INTEGER)");

        db.execSQL("create table kslog (" +
                "_id integer primary key," +
                "msg text," +
                "log_desc text," +
                "tag text," +
                "kslog_date_update INTEGER)");

        db.execSQL("create table suggestions (" +
                "_id integer primary key," +
                "word text " +
                ")");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {	

    	// Only an upgrade starting at version 33 changes the schema, by adding id_base_tags_tasks;
    	// from any other old version the tables are left as they are.
    	if(oldVersion == 33)
    		db.execSQL("ALTER TABLE tags_tasks ADD COLUMN id_base_tags_tasks INTEGER");
    		
    }
}
