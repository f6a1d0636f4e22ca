/*
 * Holds ad-targeting data (optional creative id, width, height, extra key/value lists and bid
 * info) and renders it as one comma-separated string of encoded key:value pairs. The constructor
 * merges the two parameter maps once through mergeParams. getParameters then places crid and size
 * beneath those merged entries on every call.
 */
package com.naver.gfpsdk;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.ads.core.CollectionUtils;
import app.ads.core.StringUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdTargetingParams implements Serializable {

    @VisibleForTesting
    static final String HOST_KEY = "amzn_h";

    @VisibleForTesting
    static final String SIZE_KEY = "sz";

    @VisibleForTesting
    static final String CRID_KEY = "crid";

    /**
     * Left out of the rendered string when null or blank.
     */
    @Nullable
    private final String crid;

    private final int width;

    private final int height;

    /**
     * Entries here replace crid or sz in getParameters when they use the same key.
     */
    private final Map<String, List<String>> params;

    private final String bidInfo;

    public AdTargetingParams(@Nullable String crid, int width, int height, Map<String, List<String>> params, Map<String, String> additionParams, String bidInfo) {
        this.crid = crid;
        this.width = width;
        this.height = height;
        this.params = mergeParams(params, additionParams);
        this.bidInfo = bidInfo;
    }

    /**
     * Copies src into a new HashMap, then writes each dest entry as a one-element list, so dest
     * wins on a shared key: src {k:[a,b]} with dest {k:c} gives {k:[c]}. Neither input is
     * modified; a null map for either throws NullPointerException.
     */
    public static Map<String, List<String>> mergeParams(@NonNull Map<String, List<String>> src, @NonNull Map<String, String> dest) {
        Map<String, List<String>> res = new HashMap<>(src);
        for (final Map.Entry<String, String> entry : dest.entrySet()) {
            res.put(entry.getKey(), Collections.singletonList(entry.getValue()));
        }
        return res;
    }

    public String getBidInfo() {
        return bidInfo;
    }

    public String getParameters() {
        // crid and sz go in first so that putAll lets a same-named key from params overwrite them.
        Map<String, List<String>> queryParams = new HashMap<>();
        if (StringUtils.isNotNullOrBlank(crid)) {
            queryParams.put(CRID_KEY, Collections.singletonList(crid));
        }
        // Locale.US keeps the digits ASCII; width 320 and height 50 give 320x50.
        queryParams.put(SIZE_KEY, Collections.singletonList(String.format(Locale.US, "%dx%d", width, height)));
        queryParams.putAll(params);

        boolean isFirst = true;
        final StringBuilder stringBuilder = new StringBuilder();
        // HashMap iteration order is unspecified, so the order of the pairs can vary between runs.
        for (Map.Entry<String, List<String>> entry : queryParams.entrySet()) {
            // Skips null or blank keys and null or empty value lists; a skipped entry adds no
            // comma either.
            if (!StringUtils.isNotNullOrBlank(entry.getKey()) || !CollectionUtils.isNotNullOrEmpty(entry.getValue())) {
                continue;
            }
            // Commas go only between emitted pairs, so a map whose entries are all skipped yields
            // an empty string.
            if (isFirst) {
                isFirst = false;
            } else {
                stringBuilder.append(",");
            }
            stringBuilder.append(Uri.encode(entry.getKey()));
            stringBuilder.append(":");
            // Values are joined with '|' before encoding, so key k with [a, b] becomes k:a%7Cb;
            // Uri.encode also escapes commas and colons inside keys or values, keeping the
            // delimiters unambiguous.
            stringBuilder.append(Uri.encode(com.google.common.base.Joiner.on('|').join(entry.getValue())));
        }

        return stringBuilder.toString();
    }

    @Override
    public @NonNull String toString() {
        return getParameters();
    }
}
