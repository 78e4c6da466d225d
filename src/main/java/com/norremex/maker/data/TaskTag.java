/*
 * Holds one link between a tag and a task, filled by fromCursor from the tag, task, base id and
 * update-time columns of a row; the setters are private, so fromCursor is the only way to fill an
 * instance.
 */
package com.norremex.maker.data;

import android.database.Cursor;

public class TaskTag {
    private Integer tagId;
    private Integer taskId;
    private Integer baseId;
    private Integer linkId;
    private Long updateTime;

    public static TaskTag fromCursor(Cursor cursor) {
        TaskTag taskTag = new TaskTag();
        taskTag.setTagId(cursor.getInt(cursor.getColumnIndex("id_tag")));
        taskTag.setTaskId(cursor.getInt(cursor.getColumnIndex("id_task")));
        taskTag.setBaseId(cursor.getInt(cursor.getColumnIndex("id_base_tags_tasks")));
        taskTag.setUpdateTime(cursor.getLong(cursor.getColumnIndex("tags_tasks_date_update")));
        return taskTag;
    }

    private void setBaseId(Integer baseId) {
        this.baseId = baseId;
    }

    private void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    private void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    private void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Integer getBaseId() {
        // A missing base id reads as 0 and is stored, so this getter never returns null.
        if(this.baseId == null){
            this.baseId = 0;
        }
        return baseId;
    }

    public Integer getTagId() {
        return tagId;
    }

    public Integer getLinkId() {
        return linkId;
    }

    public Integer getTaskId() {
        return taskId;
    }
}
