/*
 * Reads typed values from an org.json JSONObject without letting JSONException escape. Each method
 * returns the value only when the object is non-null and the key is non-empty. A missing key or a
 * value that cannot be coerced is logged and turned into the caller's default, or into null for
 * the object, array and string readers.
 */
package json;

import android.text.TextUtils;

import com.navercorp.nid.log.SafetyStackTracer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    public static JSONObject optJSONObject(JSONObject json, String key) {
        // An empty or null key is treated like a missing one and skips the lookup, so no exception
        // is logged for it.
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                return json.getJSONObject(key);
            } catch (JSONException e) {
                SafetyStackTracer.print("JsonParser", e);
            }
        }
        return null;
    }

    public static JSONArray optJSONArray(JSONObject json, String key) {
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                return json.getJSONArray(key);
            } catch (JSONException e) {
                SafetyStackTracer.print("JsonParser", e);
            }
        }
        return null;
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                // Worked case: for {"a":"x"}, optInt(json, "a", 5) throws inside getInt, the
                // exception is logged and 5 is returned.
                return json.getInt(key);
            } catch (JSONException e) {
                SafetyStackTracer.print("JsonParser", e);
            }
        }
        return defaultValue;
    }

    public static long optLong(JSONObject json, String key, long defaultValue) {
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                return json.getLong(key);
            } catch (JSONException e) {
                SafetyStackTracer.print("JsonParser", e);
            }
        }
        return defaultValue;
    }

    public static String optString(JSONObject json, String key) {
        // Delegates with a null default, so a missing or unreadable key yields null.
        return optStringOrDefault(json, key, null);
    }

    public static String optStringOrDefault(JSONObject json, String key, String defaultValue) {
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                SafetyStackTracer.print("JsonParser", e);
            }
        }
        return defaultValue;
    }

    /**
     * The return type is Object, so callers get a boxed Boolean or the boxed default and must
     * cast. populateFields passes the result straight to Field.set.
     */
    public static Object optBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                return json.getBoolean(key);
            } catch (JSONException e) {
                SafetyStackTracer.print("JsonParser", e);
            }
        }
        return defaultValue;
    }
}
