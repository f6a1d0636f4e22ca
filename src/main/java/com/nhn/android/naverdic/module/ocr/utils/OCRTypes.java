/*
 * Shared constants for the OCR screens: dictionary type names, recognition actions, and maps from
 * an OCR language code to the allowed translation targets and to the codes used by the
 * translation, TTS and OCR APIs. Every map is keyed by the codes in OCR_LANGUAGE_TYPES, and
 * looking up any other key gives null.
 */
package com.nhn.android.naverdic.module.ocr.utils;

import com.nhn.android.naverdic.baselibrary.util.TTSLangType;

import java.util.HashMap;

public class OCRTypes {

    // OCR_DICT-TYPES
    public static final String OCR_DICT_TYPE_DICTHOME = "dict";
    public static final String OCR_DICT_TYPE_ENDICT_PREFIX = "endic";
    public static final String OCR_DICT_TYPE_JPDICT_PREFIX = "jpdic";
    public static final String OCR_DICT_TYPE_CNDICT_PREFIX = "cndic";
    public static final String OCR_DICT_TYPE_TRANS = "trans";

    /**
     * Lists the target languages each source language may be translated into; for example "ja"
     * allows only "ko".
     */
    public static final HashMap<String, String[]> OCR_LANGUAGE_TRANS_LANGUAGE_MAPPING = new HashMap<String, String[]>(){
        {
            put("ko", new String[]{"en", "zh_CN", "ja"});
            put("en", new String[]{"ko", "zh_CN"});
            put("zh_CN", new String[]{"ko", "en"});
            put("ja", new String[]{"ko"});
        }
    };

    public static final String OCR_LANG_ACTION_REC_TYPE_SELECTED_AREA = "REC_TYPE_SELECTED_AREA";
    public static final String OCR_LANG_ACTION_REC_TYPE_ALL = "REC_TYPE_ALL";
    public static final String OCR_LANG_ACTION_REC_TYPE_NONE = "REC_TYPE_NONE";

    /**
     * The order matters, because the maps below look keys up by index: position 2, "zh_CN",
     * becomes "cn" for translation and "zh-CN" for OCR.
     */
    public static final String[] OCR_LANGUAGE_TYPES = {"ko", "en", "zh_CN", "ja"};
    static final HashMap<String, String> OCR_LANGUAGE_MAPPING_TRANS_API_TYPES = new HashMap<String, String>(){
        {
            put(OCR_LANGUAGE_TYPES[0], "ko");
            put(OCR_LANGUAGE_TYPES[1], "en");
            put(OCR_LANGUAGE_TYPES[2], "cn");
            put(OCR_LANGUAGE_TYPES[3], "ja");
        }
    };
    /**
     * Each language maps to a single female voice type.
     */
    public static final HashMap<String, TTSLangType> OCR_LANGUAGE_MAPPING_TTS_API_TYPES = new HashMap<String, TTSLangType>(){
        {
            put(OCR_LANGUAGE_TYPES[0], TTSLangType.KO_FEMALE_01);
            put(OCR_LANGUAGE_TYPES[1], TTSLangType.EN_FEMALE);
            put(OCR_LANGUAGE_TYPES[2], TTSLangType.ZH_CN_FEMALE);
            put(OCR_LANGUAGE_TYPES[3], TTSLangType.JA_FEMALE);
        }
    };
    static final HashMap<String, String> OCR_LANGUAGE_MAPPING_OCR_API_TYPES = new HashMap<String, String>(){
        {
            put(OCR_LANGUAGE_TYPES[0], "ko");
            put(OCR_LANGUAGE_TYPES[1], "en");
            put(OCR_LANGUAGE_TYPES[2], "zh-CN");
            put(OCR_LANGUAGE_TYPES[3], "ja");
        }
    };
}
