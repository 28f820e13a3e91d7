/*
 * A thin wrapper over one private SharedPreferences file. Every write uses commit, so it reaches
 * storage before the call returns, and the boolean it returns is ignored.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores push token work that must survive a restart: the registration of this package's token,
 * as {"token","status"}, and the unregistrations still to confirm, as one JSON array.
 */
public class PushHelper {
    public final SharedPreferences preferences;

    public PushHelper(Context context) {
        // Every instance opens the same file, so separate helpers see each other's writes.
        preferences = context.getSharedPreferences("com.milatro.android.sdk.push", Context.MODE_PRIVATE);
    }

    /**
     * Creates a new wrapper on every call; no instance is cached.
     */
    public static PushHelper getStore(Context context) {
        return new PushHelper(context);
    }

    public String get(String key) {
        // Returns null for a key that was never written or has been removed.
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Stores, for example, {"token":"t","status":"s"} under key; on a JSON error nothing is
     * written.
     */
    public void put(String key, String token, String status) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("status", status);
            put(key, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    /**
     * Adds a token to unregister to "push_unregister". userName is
     * "<package>.<projectId>.<userId>".
     */
    public void saveUnregistration(String userName, String token, String userId, int projectId) {
        try {
            // Reads the whole list, appends to it and writes it back; a stored value that does not
            // parse lands in the catch, and nothing is saved.
            String stored = get("push_unregister");
            JSONArray array = stored != null ? new JSONArray(stored) : new JSONArray();
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("user_id", userId);
            json.put("project_id", projectId);
            json.put("user_name", userName);
            // For example, a stored [] becomes
            // [{"token":..,"user_id":..,"project_id":7,"user_name":..}]; records are only
            // appended, never merged.
            array.put(json);
            put("push_unregister", array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
