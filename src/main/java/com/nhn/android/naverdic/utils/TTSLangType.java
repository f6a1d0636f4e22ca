/*
 * Maps each text-to-speech language and gender constant to a fixed string value, which getValue
 * returns.
 */
package com.nhn.android.naverdic.utils;

public enum TTSLangType {
    EN_MALE("matt"),
    EN_FEMALE("clara"),
    ZH_CN_MALE("liangliang"),
    ZH_CN_FEMALE("meimei"),
    KO_MALE("jinho"),
    KO_FEMALE_01("kyuri"),
    KO_FEMALE_02("mijin"),
    JA_MALE("shinji"),
    JA_FEMALE("yuri");

    private String value;

    private TTSLangType(String ttsLang) {
        value = ttsLang;
    }

    public String getValue() {
        return value;
    }
}
