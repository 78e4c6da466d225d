/*
 * Builds JSON bodies for server operations (device registration, device deactivation, main sync
 * and promo codes) and hands them to SyncManager. A main sync always sends last_sync. When
 * SyncManager reports pending changes, it also sends the changed projects, tasks, tags and
 * tag-task links from TaskRepository. The main-sync tag is the send time in seconds, which returns
 * with the response to ServerMessageHandler.
 */
package com.norremex.maker.helpers.sync;

import android.os.Build;
import android.util.Log;

import com.norremex.maker.data.Project;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.data.TaskTag;
import com.norremex.maker.helpers.Analytics;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.DateUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRequests {
    /**
     * Maps the type name to an index, then converts each item with the matching AppHelper method.
     * An unknown name leaves typeId at -1, so null is put for every item and the array keeps the
     * list's length. Items of the wrong class throw ClassCastException.
     */
    private static JSONArray toJsonArray(String typeString, List<Object> items) {
        JSONArray array = new JSONArray();
        int typeId = -1;
        switch (typeString) {
            case "projects":
                typeId = 0;
                break;
            case "tasks":
                typeId = 1;
                break;
            case "tags":
                typeId = 2;
                break;
            case "tags_tasks":
                typeId = 3;
                break;
        }

        for (int i = 0; i < items.size(); i++) {
            JSONObject obj = null;
            switch (typeId) {
                case 0:
                    obj = AppHelper.projectToJson((Project) items.get(i));
                    break;
                case 1:
                    obj = AppHelper.taskToJson((Task) items.get(i));
                    break;
                case 2:
                    obj = AppHelper.tagToJson((Tag) items.get(i));
                    break;
                case 3:
                    obj = AppHelper.linkToJson((TaskTag) items.get(i));
                    break;
            }
            array.put(obj);
        }

        return array;
    }

    public static void sendPushToken(String token) {
        JSONObject params = new JSONObject();
        try {
            // With a known device ID, the request sends it as id_device; otherwise it sends brand
            // and model as device.
            if (Setting.getDeviceId() == null) {
                params.put("device", Build.BRAND + " " + Build.MODEL);
            } else {
                params.put("id_device", Setting.getDeviceId());
            }
            String stored = Setting.getStoredValue("current_push_token");
            // ptkn is sent only when no token is stored or the new one differs ignoring case; this
            // method does not update the stored value.
            if (stored == null || !stored.equalsIgnoreCase(token)) {
                params.put("ptkn", token);
            }
            params.put("operation", "init_device");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SyncManager.sendToServer(params);
        Log.i("sync", "Отправили пуш токен на сервер");
    }

    private static void sendMainSync(JSONObject params) {
        long lastSyncTime = SyncManager.getLastSyncTimestamp("");
        Analytics.trackEventWithParam("last sync: " + DateUtils.formatTime(lastSyncTime), "", "sync");
        try {
            params.put("last_sync", lastSyncTime);
            params.put("operation", "main_sync");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag is the current time in seconds as a Long.
        SyncManager.sendToServer(params, Long.valueOf(System.currentTimeMillis() / 1000));
    }

    public static void sendFullSync() {
        JSONObject emptyParams = new JSONObject();
        // Without pending changes, the body carries only last_sync and the operation name.
        if (SyncManager.hasPendingChanges()) {
            sendMainSync(buildFullPayload());
        } else {
            sendMainSync(emptyParams);
        }
    }

    public static void sendDeactivateDevice() {
        JSONObject params = new JSONObject();
        try {
            params.put("id_device", Setting.getDeviceId());
            params.put("operation", "deact_device");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SyncManager.sendToServer(params);
        Log.i("sync", "Деактивация устройства");
    }

    public static void sendPromoCode(String code) {
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This path skips the token step: there is no token, no id_enevoin and no operation, and
        // the tag is "".
        new SyncManager().sendRequest(params, Setting.getString("server_url", "https://api.example") + "/maker_server/promo.php", "");
    }

    private static JSONObject buildFullPayload() {
        JSONObject payload = new JSONObject();
        JSONArray projectsJson = toJsonArray("projects", TaskRepository.getChangedItems("projects"));
        JSONArray tasksJson = toJsonArray("tasks", TaskRepository.getChangedItems("tasks"));
        JSONArray tagsJson = toJsonArray("tags", TaskRepository.getChangedItems("tags"));
        // Tag-task links already come as JSON from the repository, so toJsonArray is not used for
        // them.
        JSONArray tagTasksJson = TaskRepository.getTagTaskChanges();
        try {
            // Empty arrays are left out, so their keys are absent from the body rather than empty.
            if (projectsJson.length() > 0) {
                payload.put("projects_objects", projectsJson);
            }
            if (tasksJson.length() > 0) {
                payload.put("tasks_objects", tasksJson);
            }
            if (tagsJson.length() > 0) {
                payload.put("tags_objects", tagsJson);
            }
            if (tagTasksJson.length() > 0) {
                payload.put("tags_tasks_objects", tagTasksJson);
            }
            // The counts are logged even when all are zero.
            Analytics.trackEventWithParam("main sync отпр. проекты- " + projectsJson.length() + " задачи-" + tasksJson.length() + " tags - " + tagsJson.length() + " tags_tasks - " + tagTasksJson.length(), "", "sync");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }
}
