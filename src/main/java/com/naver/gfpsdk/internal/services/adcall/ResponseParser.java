package com.naver.gfpsdk.internal.services.adcall;

import org.json.JSONObject;

import parsing.JsonParsingSupport;
import wb0.m_2;

/**
 * Builds a T from a JSON object together with a NativeData.Link.
 */
public interface ResponseParser<T> extends JsonParsingSupport {
    @m_2
    T parse3(@m_2 JSONObject jsonObject, @m_2 NativeData.Link link);
}
