/*
 * Reads an int or a string from a JSONObject without throwing; a missing key or another value type
 * gives the default, 0 for getInt, or null.
 */
package ai.engine;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

  public static int getInt(JSONObject json, String key) {
    return getIntOrDefault(json, key, 0);
  }

  public static int getIntOrDefault(JSONObject json, String key, int def) {
    int ret = def;
    try {
      Object value = json.get(key);
      // Only an Integer value counts, so a stored Double such as 5.0 yields the default.
      if (value instanceof Integer) {
        ret = (int) value;
      }
    } catch (JSONException ignore) {
    }
    return ret;
  }

  public static String getString(JSONObject json, String key) {
    String ret = null;
    try {
      Object value = json.get(key);
      if (value instanceof String) {
        ret = (String) value;
      }
    } catch (JSONException ignore) {
    }
    return ret;
  }

}
