/*
 * Holds three static lookup tables keyed by language code. The first gives the recognition
 * languages for each selectable code, and the second turns detected codes into keys of the first.
 * The third picks a TTS voice for a code.
 */
package com.nhn.naverdic.module.abbyyocr.utils;

import com.mitavik.mobile.rtr.Language;
import com.nhn.android.naverdic.baselibrary.util.TTSLangType;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Maps the app's language codes to MITAVIK recognition languages and TTS voices.
 */
public class MitavikOcrTypes {

    /**
     * Key for automatic detection, which maps to seven languages recognized together.
     */
    public static final String AUTO_LANGUAGE_TYPE = "auto";
    public static final String NAVER_DICT_APP_DICT_TYPE = "naverdictapp";

    /**
     * LinkedHashMap keeps insertion order, so iteration yields "auto" first and then the directly
     * selectable codes in the order listed. Each of those codes maps to a single-language array.
     */
    public static final LinkedHashMap<String, Language[]> OCR_LANGUAGE_MAPPING_OCR_API_TYPES = new LinkedHashMap<String, Language[]>() {
        {
            // 자동인식 언어 목록
            put(AUTO_LANGUAGE_TYPE, new Language[]{
                    Language.Korean, Language.English, Language.ChineseSimplified, Language.Japanese,
                    Language.French, Language.Spanish, Language.Indonesian
            });

            // 언어 직접 선택 목록
            put("ko", new Language[]{Language.Korean});
            put("en", new Language[]{Language.English});
            put("zh_CN", new Language[]{Language.ChineseSimplified});
            put("ja", new Language[]{Language.Japanese});
            put("al", new Language[]{Language.Albanian});
            put("cs", new Language[]{Language.Czech});
            put("de", new Language[]{Language.German});
            put("fr", new Language[]{Language.French});
            put("nl", new Language[]{Language.Dutch});
            put("hu", new Language[]{Language.Hungarian});
            put("id", new Language[]{Language.Indonesian});
            put("it", new Language[]{Language.Italian});
            put("la", new Language[]{Language.Latin});
            put("pl", new Language[]{Language.Polish});
            put("pt", new Language[]{Language.Portuguese});
            put("ro", new Language[]{Language.Romanian});
            put("es", new Language[]{Language.Spanish});
            put("sw", new Language[]{Language.Swahili});
            put("sv", new Language[]{Language.Swedish});
            put("tr", new Language[]{Language.Turkish});
        }
    };

    /**
     * Its seven entries cover exactly the languages of the "auto" list. The only rewrite is
     * "zh-CN" with a hyphen to the first table's "zh_CN" key, and any other detected code gets
     * null from get.
     */
    public static final HashMap<String, String> DECT_LANG_MAPPING_OCR_LANG = new HashMap<String, String>() {
        {
            put("ko", "ko");
            put("en", "en");
            put("zh-CN", "zh_CN");
            put("ja", "ja");
            put("fr", "fr");
            put("es", "es");
            put("id", "id");
        }
    };

    /**
     * Only four codes have a voice, so get returns null for every other code, including "auto".
     */
    public static final HashMap<String, TTSLangType> OCR_LANGUAGE_MAPPING_TTS_API_TYPES = new HashMap<String, TTSLangType>() {
        {
            put("ko", TTSLangType.KO_FEMALE_01);
            put("en", TTSLangType.EN_FEMALE);
            put("zh_CN", TTSLangType.ZH_CN_FEMALE);
            put("ja", TTSLangType.JA_FEMALE);
        }
    };

}
