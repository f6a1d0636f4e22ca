/*
 * Carries the fetched server config JSON, or null on failure; it keeps the passed reference as is
 * and has no setter.
 */
package com.nhn.android.naverdic.eventbus.events;

import org.json.JSONObject;

/**
 * 配置获取结束后发的Event,获取失败时配置为null。
 */
public class GallaNoObtainEvent {

    private JSONObject configObj;

    public GallaNoObtainEvent(JSONObject configObject) {
        configObj = configObject;
    }

    public JSONObject getConfigObj() {
        return configObj;
    }
}
