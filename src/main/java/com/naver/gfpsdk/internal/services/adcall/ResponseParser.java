/*
 * Parses a nullable JSON object and an optional link into a value of type T, which may be null.
 */
package com.naver.gfpsdk.internal.services.adcall;

import org.json.JSONObject;

import json.JsonHelpers;
import org.jetbrains.annotations.Nullable;

public interface ResponseParser<T> extends JsonHelpers {
    @Nullable
    T parse3(@Nullable JSONObject jsonObject, @Nullable NativeData.Link link);
}
