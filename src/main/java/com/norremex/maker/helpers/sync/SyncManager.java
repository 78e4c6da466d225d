/*
 * Tracks sync times and sends authenticated JSON requests to the app server. Timestamps are stored
 * in seconds in settings under keys with an optional prefix. Pending changes exist when the last
 * data change is newer than the last unprefixed sync. Sends go from sendToServer to
 * fetchTokenAndSend, which asks Firebase for the user's ID token; TokenResultListener then calls
 * sendWithToken, which builds the URL, adds token and id, and posts with a new SyncManager as the
 * callback. Responses go with their tag to ServerMessageHandler, while errors are only logged.
 */
package com.norremex.maker.helpers.sync;

import android.util.Log;

import com.android.volley.VolleyError;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager implements RequestSender.ResponseCallback {
    public static long getLastDataChangedTimestamp() {
        return Setting.getLongSetting("last_data_changed_timestamp");
    }

    public static long getDefaultLastSyncTimestamp() {
        return getLastSyncTimestamp("");
    }

    public static long getLastSyncTimestamp(String syncType) {
        long timestamp = Setting.getLongSetting(syncType + "last_sync_timestamp");
        // An unset or non-positive value falls back to a fixed constant, so a fresh install still
        // has a baseline to compare against.
        if (timestamp <= 0) {
            timestamp = 1512469800;
        }
        return timestamp;
    }

    /**
     * The stored time only moves forward. For example, with 1000 stored, a call with 900 leaves it
     * unchanged; when nothing is stored, the comparison is against the fallback constant.
     */
    public static void setLastSyncTimestamp(long timestamp, String syncType) {
        long existing = getLastSyncTimestamp(syncType);
        if (timestamp > existing) {
            Setting.setLong(syncType + "last_sync_timestamp", timestamp);
        }
    }

    public static boolean hasPendingChanges() {
        return getLastDataChangedTimestamp() > getDefaultLastSyncTimestamp();
    }

    public static void markDataChanged() {
        // Stored in seconds, like markSynced, so hasPendingChanges compares like units.
        Setting.setLong("last_data_changed_timestamp", System.currentTimeMillis() / 1000);
    }

    public static void markSynced(String syncType) {
        setLastSyncTimestamp(System.currentTimeMillis() / 1000, syncType);
    }

    public void sendRequest(JSONObject params, String url, Object tag) {
        RequestSender.sendPostRequest(url, params, tag, this);
    }

    @Override
    public void onResponse(Object tag, JSONObject response) {
        Log.i("sync", "Ответ: " + response.toString());
        ServerMessageHandler.onServerMessage(response, tag);
    }

    @Override
    public void onError(Object tag, VolleyError error) {
        Log.i("sync", "onErrorResponse: " + error.toString());
    }

    public static void sendToServer(JSONObject params) {
        sendToUrl(params, "app_api/app_api.php");
    }

    public static void sendToUrl(JSONObject params, String url) {
        sendAuthenticated(params, url, null);
    }

    public static void sendToServer(JSONObject params, Object tag) {
        sendAuthenticated(params, "app_api/app_api.php", tag);
    }

    public static void sendAuthenticated(JSONObject params, String url, Object tag) {
        fetchTokenAndSend(params, url, tag);
    }

    public static void fetchTokenAndSend(JSONObject params, String url, Object tag) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user nothing is sent and no callback fires; getIdToken(false) does not
        // force a token refresh.
        if (user != null) {
            user.getIdToken(false).addOnCompleteListener(new TokenResultListener(params, url, tag));
        }
    }

    static void sendWithToken(JSONObject params, String url, Object tag, String tokenId) {
        // The relative path is appended to server_url, or to the default when unset, plus
        // "/maker_server/"; for example, "app_api/app_api.php" becomes server +
        // "/maker_server/app_api/app_api.php".
        url = Setting.getString("server_url", "https://api.example") + "/maker_server/" + url;
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // id is the user's photo URL string, or "" when there is no user or photo.
        String id = user == null || user.getPhotoUrl() == null ? "" : user.getPhotoUrl().toString();
        if (id == null) {
            return;
        }
        // The request is sent only with a non-empty token and an id other than "0"; an empty id
        // still passes.
        if (tokenId != null && tokenId.length() >= 1 && !"0".equals(id)) {
            try {
                params.put("token", tokenId);
                params.put("id_enevoin", id);
                Log.i("sync", "выполняем запрос: " + params.get("operation"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The token is masked in this log line.
            Log.i("sync", url + "  Запрос: " + params.toString().replace(tokenId, "***"));
            // A fresh instance serves as the response callback; it holds no state of its own.
            new SyncManager().sendRequest(params, url, tag);
        }
    }

    public static void sendUserUpdate() {
        String uid = AuthHelper.getUserId();
        // An empty uid means no user: a toast is shown and nothing is sent.
        if (uid.length() > 0) {
            String name = AuthHelper.getCurrentUser().getDisplayName();
            String email = AuthHelper.getCurrentUser().getEmail();
            JSONObject updateParams = new JSONObject();
            try {
                updateParams.put("operation", "update_enevoin");
                updateParams.put("uid_firebase", uid);
                updateParams.put("email", email);
                updateParams.put("name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The Boolean true becomes the tag that comes back to ServerMessageHandler with the
            // response.
            sendToServer(updateParams, true);
            return;
        }
        AppHelper.showLongToast("user не авторизован");
    }
}
