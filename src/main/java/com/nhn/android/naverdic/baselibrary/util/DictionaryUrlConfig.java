/*
 * Holds fixed help-page URLs and a table that maps language codes to voice names. The table is
 * filled once in the static initializer and read through either the static field or the instance
 * getter, which both return the same HashMap object, so a change made through one is seen through
 * the other.
 */
package com.nhn.android.naverdic.baselibrary.util;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

// 도움말 주소와 언어별 음성 이름 묶음
public final class DictionaryUrlConfig {

    @NotNull
    public static final DictionaryUrlConfig INSTANCE = new DictionaryUrlConfig();

    @NotNull
    public static final String HELP_HOST = "help.example";

    /**
     * Both URLs are written out in full rather than built from HELP_HOST, so changing the host
     * means editing each URL as well.
     */
    @NotNull
    public static final String DICT_NEW1_URL = "https://help.example/alias/contents2/dictionary/dic_new1.html";

    @NotNull
    public static final String DICT_NEW5_URL = "https://help.example/alias/contents2/dictionary/dic_new5.html";

    @NotNull
    public static final String KOREAN_VOICE_NAME = "mijin";

    @NotNull
    public static final HashMap<String, String> LANGUAGE_VOICE_MAP;

    static {
        // Keys are exact lowercase codes, so a lookup for "KO" or "ko-KR" returns null rather than
        // mijin.
        HashMap<String, String> map = new HashMap<>();
        map.put("en", "clara");
        // Both jp and ja map to yuri, so either code finds the same Japanese voice.
        map.put("jp", "yuri");
        map.put("ja", "yuri");
        // Korean uses the shared constant so the table entry always matches KOREAN_VOICE_NAME.
        map.put("ko", KOREAN_VOICE_NAME);
        map.put("zh", "meimei");
        map.put("es", "carmen");
        map.put("cs", "cs_cz");
        map.put("fa", "fa_ir");
        map.put("hi", "hi_in");
        map.put("hu", "hu_hu");
        map.put("it", "it_it");
        map.put("nl", "nl_nl");
        map.put("pl", "pl_pl");
        map.put("pt", "pt_pt");
        map.put("ro", "ro_ro");
        map.put("ru", "ru_ru");
        map.put("sv", "sv_se");
        map.put("th", "th_th");
        map.put("tr", "tr_tr");
        map.put("de", "de_de");
        map.put("fr", "fr_fr");
        map.put("ar", "ar_ar");
        map.put("fi", "fi_fi");
        map.put("el", "el_gr");
        map.put("cy", "cy_cy");
        map.put("fo", "fo_fo");
        map.put("he", "he_il");
        map.put("hr", "hr_hr");
        map.put("is", "is_is");
        map.put("no", "no_nn");
        map.put("sk", "sk_sk");
        map.put("ur", "ur_pk");
        map.put("da", "da_dk");
        map.put("id", "id_id");
        map.put("vi", "vi_vn");
        LANGUAGE_VOICE_MAP = map;
    }

    @NotNull
    public final HashMap<String, String> getLanguageVoiceMap() {
        // Returns the static map itself, not a copy.
        return LANGUAGE_VOICE_MAP;
    }
}
