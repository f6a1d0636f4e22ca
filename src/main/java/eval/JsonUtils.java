/*
 * Reads a key from a JSONObject as a String. It returns null when the key is missing, because get
 * throws JSONException, and also when the value is of any other type, such as a number.
 */
package eval;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String getString(JSONObject object, String key) {
        try {
            Object value = object.get(key);
            if (value instanceof String) {
                return (String) value;
            } else {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
    }
}
