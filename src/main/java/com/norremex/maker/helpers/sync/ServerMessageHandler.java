/*
 * Routes JSON messages from the sync server by their "operation" field to handlers that write to
 * the local database, settings and Firebase profile. A missing or unrecognised operation does
 * nothing. Each handler catches JSONException and prints it, so rows written before a malformed
 * entry stay written. A main_sync reply also stores the sync time and broadcasts reload actions to
 * the screens.
 */
package com.norremex.maker.helpers.sync;

import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.norremex.maker.data.DBHelper;
import com.norremex.maker.data.SharedItem;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.Analytics;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.notification.ReminderNotifications;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServerMessageHandler{
    /**
     * message_id is read only for "main_sync", where the send time (a Long tag) is used as the
     * server time of the sync; any other tag leaves the stored sync time as it is.
     */
    public static void onServerMessage(JSONObject json, Object message_id) {
        // Starts as "", so a message without "operation" falls through every branch.
        String operation = "";

        try {

            if (json.has("operation")) {
                operation = json.getString("operation");
            }

            if (operation.equalsIgnoreCase("auth_fail")) {
                // The toast needs "id_enevoin"; if it is missing, getString throws and the catch
                // below only prints the error.
                AppHelper.showLongToast("не прошли авторизацию, id_enevoin=" + json.getString("id_enevoin"));
                return;
            }

            if (operation.equalsIgnoreCase("id_base_from_server")) { // получили в ответ id_base - сохраним у себя
                saveBaseIds("tasks", json);

            } else if (operation.equalsIgnoreCase("get_shared")) {
                applyShared(json);

            } else if (operation.equalsIgnoreCase("update_enevoin")) {
                updatePhotoUrl(json);

            } else if (operation.equalsIgnoreCase("main_sync")) {
                // When message_id is not a Long, the default timestamp from SyncManager is used as
                // the server time.
                handleMainSync(json, message_id instanceof Long ? (long) message_id : SyncManager.getDefaultLastSyncTimestamp());

                ReminderNotifications.broadcastAction("local_notif_tabtoday", "local_update_pager");


            } else if (operation.equalsIgnoreCase("init_device")) {
                handleInitDevice(json);

            } else if (operation.equalsIgnoreCase("kod")) {
                handleActivation(json);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each entry of ar_new_id_base gives the server id_base for one local id_object in table_name.
     * The first malformed entry stops the loop, and earlier updates are kept.
     */
    private static void saveBaseIds(String table_name, JSONObject json) {
        JSONObject jtask;
        JSONArray new_base_ids;

        try {

            new_base_ids = json.getJSONArray("ar_new_id_base");

            for (int j = 0; j < new_base_ids.length(); j++) {
                jtask = new_base_ids.getJSONObject(j);
                TaskRepository.updateBaseId(table_name, jtask.getInt("id_object"), jtask.getInt("id_base"));
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Like saveBaseIds, but each entry names its own table. The broadcast and markSynced come
     * after the catch, so they run even when parsing failed.
     */
    private static void applyNewIdBases(JSONObject json) {
        JSONObject jrow;
        JSONArray new_base_ids;

        try {

            new_base_ids = json.getJSONArray("ar_new_id_base");
            Analytics.trackEventWithParam("получили id_base " + new_base_ids.length(), new_base_ids.toString(), "sync");

            for (int j = 0; j < new_base_ids.length(); j++) {
                jrow = new_base_ids.getJSONObject(j);
                TaskRepository.updateBaseId(jrow.getString("table"), jrow.getInt("id_object"), jrow.getInt("id_base"));
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        ReminderNotifications.broadcastAction("local_notif_projects", "");
        SyncManager.markSynced("");
    }

    private static void handleMainSync(JSONObject json, long svr_unix_time) {
        // Rows written from the reply are not local changes: the stamp from before is kept.
        long dataChanged = SyncManager.getLastDataChangedTimestamp();
        long lastSync = Setting.getLongSetting("last_sync_timestamp");
        // Stays true when "rows" is absent, so a reply that carries only new id bases still moves
        // the sync time to svr_unix_time. Example: stored time 1000, reply time 2000; a failed row
        // puts 1000 back, otherwise 2000 is stored.
        boolean rowsApplied = true;
        if (json.has("ar_new_id_base")) {
            applyNewIdBases(json);
        }

        if (json.has("rows")) {
            rowsApplied = applyRows(json, svr_unix_time);
        }
        Setting.setLong("last_data_changed_timestamp", dataChanged);
        // Stored when "rows" is absent or applied. When a row failed, the time from before the
        // reply is put back, so the next sync fetches the rows again.
        if (rowsApplied)
            SyncManager.setLastSyncTimestamp(svr_unix_time, "");
        else
            Setting.setLong("last_sync_timestamp", lastSync);
        Analytics.trackEventWithParam("Обработали ответ. Завершили", "", "sync");
        AppHelper.showLongToast("main sync завершено");
    }

    /**
     * A server row is imported when it is missing here or has a larger date_update. On equal dates
     * the local row is kept. Returns false when a row failed to parse.
     */
    private static boolean applyRows(JSONObject json, long svr_unix_time) {
        JSONArray jsrows;
        JSONObject jrow;
        long update_date_server, update_date_here;
        Object rec_obj;
        int id_row;

        try {

            jsrows = json.getJSONArray("rows");
            Analytics.trackEventWithParam("получили с серв: " + jsrows.length(), "", "sync");
            for (int j = 0; j < jsrows.length(); j++) {

                jrow = jsrows.getJSONObject(j);
                String table_name = jrow.getString("table");

                // Looks up the local record by the server's id_base in the row's table; null means
                // there is no local copy.
                rec_obj = TaskRepository.getByBaseId(table_name, jrow.getLong("id_base"));
                // Read with getInt and widened to long. Example: a local date of 1700 against a
                // server date of 1700 keeps the local row, while 1701 imports the server row.
                update_date_server = jrow.getInt("date_update");
                update_date_here = 0;

                if (rec_obj != null) {
                    update_date_here = DBHelper.getUpdateTime(table_name, rec_obj);
                }

                if (rec_obj == null || (update_date_server > update_date_here)) {
                    // id_row is 0 when there is no local row and the found row's local id
                    // otherwise; DataSync.importRecord gets it together with the raw JSON row.
                    id_row = 0;
                    if (rec_obj != null) {
                        id_row = DBHelper.getLocalId(table_name, rec_obj);
                    }
                    DataSync.importRecord(table_name, id_row, jrow);
                }
            }

            // Sent only after the whole loop finishes; a parse error skips them.
            ReminderNotifications.broadcastAction("local_notif_projects", "");
            ReminderNotifications.broadcastAction("local_notif_tabtoday", "");
            ReminderNotifications.broadcastAction("local_notif_tabtoday", "local_update_cal");

        } catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Stores the push token and device id, each only if present and only when result is "ok" in
     * any letter case. A missing "result" throws, and nothing is stored.
     */
    private static void handleInitDevice(JSONObject json) {
        try {
            String result = json.getString("result");

            if (result.equalsIgnoreCase("ok")) {
                if (json.has("ptkn")) {
                    Setting.setString("current_push_token", json.getString("ptkn"));
                }
                if (json.has("id_device"))
                    Setting.setString("id_device", json.getString("id_device"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A res of "1" shows a toast and sets the cht flag to true; any other value changes nothing,
     * and the flag is never cleared here.
     */
    private static void handleActivation(JSONObject json) {
        try {
            String res = json.getString("res");

            if (res.equalsIgnoreCase("1")) {
                AppHelper.showLongToast("Версия активирована");
                Setting.putBoolean("cht", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * type_shared 1 attaches the task to a tag, any other value to a project. Either is created
     * from the "project" field, but only when no shared entry exists for id_server.
     */
    private static void applyShared(JSONObject json) {
        JSONObject jrow;
        JSONArray jsrows;

        try {

            jsrows = json.getJSONArray("rows");
            for (int j = 0; j < jsrows.length(); j++) {
                jrow = jsrows.getJSONObject(j);
                int id_server = jrow.getInt("id_server");
                int tshared = jrow.getInt("type_shared");

                // Looks up existing shared entries by id_server; only the first match is used
                // below.
                ArrayList<SharedItem> shared_obj_list = TaskRepository.getShared("id_server=" + id_server);

                int id_object;
                if (shared_obj_list.size() == 0) {
                    if (tshared == 1) {
                        id_object = DataSync.saveTag(0, jrow.getString("project"), "", "", 0);
                    } else {
                        id_object = DataSync.insertProject(0,
                                jrow.getString("project"), "", 0);
                    }
                    DataSync.saveShared(jrow.getInt("id_user_creator"), id_server, id_object, tshared);
                } else {
                    // An existing entry's stored type replaces the row's type_shared, so the task
                    // is attached to the kind of object already saved.
                    SharedItem shared_obj = shared_obj_list.get(0);
                    id_object = shared_obj.getLocalId();
                    tshared = shared_obj.getType();
                }

                int id_base = jrow.getInt("id_base_tasks");
                // A task is created only when no local task has this id_base_tasks, so repeated
                // messages don't duplicate it. It gets id 0, the "task" title and the current time
                // as its due date.
                if (TaskRepository.getTasksWhere("id_base_tasks==" + id_base).size() == 0) {
                    Task task = new Task();
                    task.setTaskId(0);
                    task.setTitle(jrow.getString("task"));

                    if (tshared == 1) {
                        // A shared tag gives the task a tag list holding just that tag; otherwise
                        // the task gets the project id.
                        Tag tag = TaskRepository.getTag(id_object);
                        ArrayList<Tag> tags = new ArrayList<>();
                        tags.add(tag);
                        task.setTags(tags);
                    }
                    else task.setProjectId(id_object);

                    task.setBaseTaskId(id_base);
                    task.setDueDate(new Date());
                    DataSync.saveTask(task);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the "id_enevoin" value as the photo URI on the signed-in user's profile;
     * SyncCompleteListener receives the result.
     */
    private static void updatePhotoUrl(JSONObject json) {
        try {
            String photoUrl = json.getString("id_enevoin");

            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // Signed out while the request was pending: there is no profile to update.
            if (user == null) return;
            UserProfileChangeRequest.Builder profileUpdates = new UserProfileChangeRequest.Builder();
            profileUpdates.setPhotoUri(Uri.parse(photoUrl));

            user.updateProfile(profileUpdates.build()).addOnCompleteListener(new SyncCompleteListener());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
