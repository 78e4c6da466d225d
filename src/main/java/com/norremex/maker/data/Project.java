/*
 * Project row model. fromCursor builds a project from a database row, and createPlaceholder builds
 * one with a fixed name and color and local id 0. The getters fill in defaults. getColor returns
 * the stored color without '#', and getColorInt turns it into an Android color int.
 */
package com.norremex.maker.data;

import android.database.Cursor;
import android.graphics.Color;

public class Project {

    private String color;
    Integer localId;
    private Integer baseId;
    String name;
    private Long dateUpdate;

    public static Project fromCursor(Cursor cursor){
        Project project = new Project();

        project.setName(cursor.getString(cursor.getColumnIndex("project")));
        project.setColor(cursor.getString(cursor.getColumnIndex("color")));

        // When the query returns id_local_project, that column is the local id; otherwise
        // getColumnIndex returns -1 and the row's _id is used.
        int localIdIndex = cursor.getColumnIndex("id_local_project");


        if(localIdIndex == -1){
            localIdIndex = cursor.getColumnIndex("_id");

        }

        project.setLocalId(cursor.getInt(localIdIndex));
        // projects_date_update and id_base_projects must be present in the cursor's columns.
        project.setDateUpdate(cursor.getLong(cursor.getColumnIndex("projects_date_update")));
        project.setBaseId(cursor.getInt(cursor.getColumnIndex("id_base_projects")));

        return project;
    }

    private void setBaseId(Integer baseId) {
        this.baseId = baseId;
    }

    private void setDateUpdate(Long dateUpdate) {
        this.dateUpdate = dateUpdate;
    }

    private void setColor(String color) {
        this.color = color;
    }

    private void setLocalId(Integer id) {
        this.localId = id;
    }

    private void setName(String name) {
        this.name = name;
    }

    public static Project createPlaceholder(){

        Project placeholder = new Project();
        placeholder.setName("Чтобы добавить запись, потяните вниз");
        placeholder.setColor("FFF123");
        placeholder.setLocalId(0);

        return placeholder;
    }

    public String getColor() {

        // Null or text shorter than six characters falls back to 8b9099. The length test runs
        // before '#' is stripped, so a stored #ff0000 is kept and returned as ff0000.
        if(color == null ||
                color.length() == 0 ||
                color.length() < 6){
            color = "8b9099";
        }

        // The result is written back to the field, so later calls return the normalised value.
        color = color.replace("#", "");

        return color;
    }

    public boolean hasSameLocalId(Project project){

        // == on two Integer objects compares references, so equal ids above 127 could compare
        // unequal; intValue compares the numbers instead. Both ids must be non-null.
        return this.getLocalId().intValue() == project.getLocalId().intValue();
    }

    public int getColorInt(){
        // parseColor throws IllegalArgumentException for text it cannot read as a color.
        return Color.parseColor("#" + this.getColor());
    }

    public String getName() {
        return name;
    }

    public Integer getLocalId() {
        return localId;
    }

    public Long getDateUpdate() {
        return dateUpdate;
    }

    public Integer getBaseId() {
        // A missing base id is stored and returned as 0.
        if(baseId == null)
            baseId = 0;

        return baseId;
    }
}
