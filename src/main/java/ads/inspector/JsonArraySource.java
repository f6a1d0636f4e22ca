/*
 * Contract for objects that can present themselves as a non-null JSONArray.
 */
package ads.inspector;

import org.json.JSONArray;

import org.jetbrains.annotations.NotNull;

public interface JsonArraySource {
    @NotNull
    JSONArray asJsonArray();
}
