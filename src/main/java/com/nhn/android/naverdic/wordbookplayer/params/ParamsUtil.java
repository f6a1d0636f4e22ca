/*
 * Adds a key/value pair to a map, a query-string builder, or both, skipping any value that is null
 * or empty.
 */
package com.nhn.android.naverdic.wordbookplayer.params;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Map;

public class ParamsUtil {
    public static void putParamIfNotNull(String key, String value, @Nullable Map<String, String> params, @Nullable StringBuilder stringBuilder) {
        if (!TextUtils.isEmpty(value)) {
            if (params != null) {
                params.put(key, value);
            }

            if (stringBuilder != null) {
                try {
                    // Only the value is URL-encoded, and every pair ends with '&', so callers
                    // delete the last character once all their pairs are added.
                    String paramsStr = key + "=" + URLEncoder.encode(value, "UTF-8") + "&";
                    stringBuilder.append(paramsStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
