/*
 * Maps language codes to TTS speaker names for PlayUtil.obtainTTSSpeaker, which falls back to a
 * default speaker for any code missing here.
 */
package com.nhn.android.naverdic.wordbookplayer.utils;

import java.util.HashMap;

public class Types {
    /**
     * The double-brace initializer fills an anonymous HashMap subclass at class load; lookups
     * match keys exactly and case-sensitively, and the map stays mutable for any caller.
     */
    public static final HashMap<String, String> LANG_CODE_MAPPING_TTS_SPEAKER_TYPES = new HashMap<String, String>() {
        {
            put("en", "clara");
            put("jp", "yuri");
            put("ko", "mijin");
            put("zh", "meimei");
            put("es", "carmen");
            put("cs", "cs_cz");
            put("fa", "fa_ir");
            put("hi", "hi_in");
            put("hu", "hu_hu");
            put("it", "it_it");
            put("nl", "nl_nl");
            put("pl", "pl_pl");
            put("pt", "pt_pt");
            put("ro", "ro_ro");
            put("ru", "ru_ru");
            put("sv", "sv_se");
            put("th", "th_th");
            put("tr", "tr_tr");
            put("de", "de_de");
            put("fr", "fr_fr");
            put("ar", "ar_ar");
            put("fi", "fi_fi");
        }
    };
}
