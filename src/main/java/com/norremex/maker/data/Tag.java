/*
 * Tag row model built from a tags table row by fromCursor. Its getters supply defaults: the color
 * falls back to 8b9099 with '#' stripped, the base id falls back to 0 and the mark type to an
 * empty string. getColorInt turns the color into an Android color int, and getMarkTypes lists the
 * mark type names.
 */
package com.norremex.maker.data;

import android.database.Cursor;
import android.graphics.Color;

public class Tag {

    private String color;
    private Long dateUpdate;
    private Integer tagId;
    private String name;
    private String typeMark;
    private Integer baseId;

    public static Tag fromCursor(Cursor cursor){
        Tag tag = new Tag();

        tag.setName(cursor.getString(cursor.getColumnIndex("tag")));
        tag.setColor(cursor.getString(cursor.getColumnIndex("color")));
        tag.setTagId(cursor.getInt(cursor.getColumnIndex("_id")));
        tag.setTypeMark(cursor.getString(cursor.getColumnIndex("type_mark")));
        tag.setDateUpdate(cursor.getLong(cursor.getColumnIndex("tags_date_update")));
        tag.setBaseId(cursor.getInt(cursor.getColumnIndex("id_base_tags")));

        return tag;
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

    /**
     * Returns a new array on each call. The first entry is the empty mark type, the same value
     * getTypeMark gives when none is stored.
     */
    public static String[] getMarkTypes(){

        return new String[]{"", "point", "fill", "stroke", "letter"};
    }

    private void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setTypeMark(String typeMark) {
        this.typeMark = typeMark;
    }

    public String getColor() {
        // Unlike Project.getColor there is no minimum length, so only null or empty text falls
        // back. The normalised value is written back to the field.
        if(color == null || color.length() == 0)
            color = "8b9099";

        color = color.replace("#", "");

        return color;
    }

    public Long getDateUpdate() {
        return dateUpdate;
    }

    public Integer getBaseId() {
        if(baseId == null)
            baseId = 0;

        return baseId;
    }

    public Integer getTagId() {
        return tagId;
    }

    public int getColorInt(){
        // parseColor throws IllegalArgumentException when the stored text is not a readable hex
        // color.
        return Color.parseColor("#" + this.getColor());
    }

    public String getName() {
        return name;
    }

    public String getTypeMark() {
        if(typeMark == null)
            typeMark = "";

        return typeMark;
    }
}
