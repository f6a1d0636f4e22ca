/*
 * Contract returning a non-null JSONObject; implementations may throw JSONException while building
 * it.
 */
package ads.inspector;

import org.json.JSONException;
import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;

public interface JsonObjectSource {
    @NotNull
    JSONObject asJsonObject() throws JSONException;
}
