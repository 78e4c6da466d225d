/*
 * Maps a row of the shared table to an object. fromCursor copies the local id, server id, share
 * type and creator id by column name, and the getters expose the local id and type.
 */
package com.norremex.maker.data;

import android.database.Cursor;

public class SharedItem {

    private Integer localId;
    private Integer serverId;
    private Integer type;
    private Integer creatorId;

    public static SharedItem fromCursor(Cursor cursor){
        SharedItem item = new SharedItem();

        // Every column named here must be in the cursor, since getColumnIndex gives -1 for a
        // missing column.
        item.setLocalId(cursor.getInt(cursor.getColumnIndex("id_local")));
        item.setServerId(cursor.getInt(cursor.getColumnIndex("id_server")));
        item.setType(cursor.getInt(cursor.getColumnIndex("type_shared")));
        item.setCreatorId(cursor.getInt(cursor.getColumnIndex("id_user_creator")));

        return item;
    }

    private void setLocalId(Integer localId) {
        this.localId = localId;
    }

    private void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    private void setCreatorId(Integer userId) {
        this.creatorId = userId;
    }

    private void setType(Integer type) {
        this.type = type;
    }

    public Integer getLocalId() {
        return localId;
    }

    public Integer getType() {
        return type;
    }
}
