/*
 * Collects string metadata for an ad through a filtering builder and exposes it as the live map or
 * as a JSON string. build hands the builder's own AdMetaDataParam to the new instance, so later
 * puts on that builder also show up in it.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.ads.core.CollectionUtils;
import app.ads.core.StringUtils;
import org.json.JSONObject;

public class AdMetaData implements Serializable {
    AdMetaDataParam param;

    public AdMetaData(AdMetaDataParam param) {
        this.param = param;
    }

    public Map<String, String> getMetaParam() {
        return param.metaParam;
    }

    public String getMetaParameter() {
        try {
            // Serializes the map with org.json; any exception is swallowed and an empty string is
            // returned instead of propagating it.
            return new JSONObject(param.metaParam).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static final class AdMetaDataBuilder {
        public AdMetaDataParam params;

        public AdMetaDataBuilder() {
            params = new AdMetaDataParam();
            params.metaParam = new HashMap<>();
        }

        public AdMetaDataBuilder putMetaParam(@NonNull String key, @NonNull String value) {
            // Pairs that fail the check on either the key or the value are dropped silently; a
            // repeated key overwrites the earlier value.
            if (StringUtils.isNotNullOrBlank(key) && StringUtils.isNotNullOrBlank(value)) {
                params.metaParam.put(key, value);
            }

            return this;
        }

        public AdMetaDataBuilder putAllMetaParams(@NonNull Map<String, String> params) {
            // Null or empty input becomes an empty map, so the loop simply runs zero times.
            Map<String, String> paramsParam = CollectionUtils.isNullOrEmpty(params) ?
                    new HashMap<String, String>() : params;
            for (Map.Entry<String, String> entry : paramsParam.entrySet()) {
                putMetaParam(entry.getKey(), entry.getValue());
            }

            return this;
        }

        public AdMetaData build() {
            return new AdMetaData(params);
        }
    }

    public static final class AdMetaDataParam implements Serializable {
        private Map<String, String> metaParam;
    }
}
