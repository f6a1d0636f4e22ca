/*
 * Holds constant tables that tie the four internal recognition language codes to the codes each
 * service expects and to the allowed translation targets. Every map is keyed by an entry of
 * OCR_LANGUAGE_TYPES, so a code outside that array yields null from any of them. The three
 * REC_TYPE strings name states of the analysis screen.
 */
package com.nhn.android.naverdic.ocr.utils;

import com.nhn.android.naverdic.utils.TTSLangType;

import java.util.HashMap;

public class OCRTypes {
    public static final String OCR_DICT_TYPE_TRANS = "trans";

    public static final String OCR_LANG_ACTION_REC_TYPE_NONE = "REC_TYPE_NONE";    //사전 첫 진입시의 상태(분석영역선택, 결과 둘다 없는 상태)
    public static final String OCR_LANG_ACTION_REC_TYPE_SELECTED_AREA = "REC_TYPE_SELECTED_AREA";    //분석영역 선택후의 상태
    public static final String OCR_LANG_ACTION_REC_TYPE_ALL = "REC_TYPE_ALL";    //전체 분석결과가 나온후의 상태

    /**
     * Order matters: the maps below refer to entries by index, from 0 ("ko") to 3 ("ja"), so
     * reordering this array rewires every table.
     */
    public static final String[] OCR_LANGUAGE_TYPES = {"ko", "en" , "zh_CN", "ja"};
    /**
     * Allowed translation targets per source language; only "ko" may go to all three others, while
     * "ja" may go only to "ko".
     */
    public static final HashMap<String, String[]> OCR_LANGUAGE_TRANS_LANGUAGE_MAPPING = new HashMap<String, String[]>(){
        {
            put(OCR_LANGUAGE_TYPES[0], new String[] {OCR_LANGUAGE_TYPES[1] , OCR_LANGUAGE_TYPES[2] , OCR_LANGUAGE_TYPES[3] });
            put(OCR_LANGUAGE_TYPES[1], new String[] {OCR_LANGUAGE_TYPES[0] , OCR_LANGUAGE_TYPES[2] });
            put(OCR_LANGUAGE_TYPES[2], new String[] {OCR_LANGUAGE_TYPES[0], OCR_LANGUAGE_TYPES[1] });
            put(OCR_LANGUAGE_TYPES[3], new String[] {OCR_LANGUAGE_TYPES[0] });
        }
    };
    /**
     * Codes for the translator request built in OCRUtil.transOcrResult; "zh_CN" becomes "cn" here
     * but "zh-CN" in the page and OCR maps.
     */
    public static final HashMap<String, String> OCR_LANGUAGE_MAPPING_TRANS_API_TYPES = new HashMap<String, String>() {
        {
            put(OCR_LANGUAGE_TYPES[0],"ko");
            put(OCR_LANGUAGE_TYPES[1],"en");
            put(OCR_LANGUAGE_TYPES[2],"cn");
            put(OCR_LANGUAGE_TYPES[3],"ja");

        }
    };
    public static final HashMap<String, String> OCR_LANGUAGE_MAPPING_TRANS_PAGE_TYPES = new HashMap<String, String>() {
        {
            put(OCR_LANGUAGE_TYPES[0],"ko");
            put(OCR_LANGUAGE_TYPES[1],"en");
            put(OCR_LANGUAGE_TYPES[2],"zh-CN");
            put(OCR_LANGUAGE_TYPES[3],"ja");

        }
    };
    public static final HashMap<String, String> OCR_LANGUAGE_MAPPING_OCR_API_TYPES = new HashMap<String, String>() {
        {
                put(OCR_LANGUAGE_TYPES[0], "ko");
                put(OCR_LANGUAGE_TYPES[1], "en");
                put(OCR_LANGUAGE_TYPES[2], "zh-CN");
                put(OCR_LANGUAGE_TYPES[3], "ja");

        }
    };
    public static final HashMap<String, TTSLangType> OCR_LANGUAGE_MAPPING_TTS_API_TYPES = new HashMap<String, TTSLangType>() {
        {
            put(OCR_LANGUAGE_TYPES[0], TTSLangType.KO_FEMALE_01);
            put(OCR_LANGUAGE_TYPES[1], TTSLangType.EN_FEMALE);
            put(OCR_LANGUAGE_TYPES[2], TTSLangType.ZH_CN_FEMALE);
            put(OCR_LANGUAGE_TYPES[3], TTSLangType.JA_FEMALE);
        }
    };
}
