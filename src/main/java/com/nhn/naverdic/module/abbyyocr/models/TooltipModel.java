/*
 * Looks up word tooltips for OCR text. The dictionary type and OCR language pick a source and
 * target language pair, and the query is URL-encoded onto the tooltip search URL for that pair.
 * The request and parsing run on a new thread, and a TooltipResultEvent carrying a status is
 * always posted once the thread finishes. isTooltipAvailable tells callers whether the current
 * pair is supported.
 */
package com.nhn.naverdic.module.abbyyocr.models;

import com.nhn.naverdic.module.abbyyocr.entities.TooltipResult;
import com.nhn.naverdic.module.abbyyocr.eventbus.events.TooltipResultEvent;
import com.nhn.naverdic.module.abbyyocr.utils.EnvConfig;
import com.nhn.naverdic.module.abbyyocr.utils.ToolTipUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 提供查询tip功能的model
 */

public class TooltipModel {

    private String mOcrLang;

    private String mDictType;

    /**
     * Keys are dictType + "_" + ocrLang. For example, dictType "endict" with ocrLang "ko" gives
     * "endict_ko", which maps to source "ko" and target "en".
     */
    private static final Map<String, String[]> TOOLTIP_LANG_MAPPER = new HashMap<String, String[]>() {
        {
            put("endict_en", new String[]{"en", "ko"});
            put("endict_ko", new String[]{"ko", "en"});
        }
    };

    private TooltipModel() {

    }

    public TooltipModel(String dictType, String ocrLang) {
        this.mDictType = dictType;
        this.mOcrLang = ocrLang;
    }

    public void changeLang(String ocrLang) {
        this.mOcrLang = ocrLang;
    }

    public boolean isTooltipAvailable() {
        // True only for a key that maps to a two-element pair, which is the same check
        // doToolTipAction makes.
        String[] langArray = TOOLTIP_LANG_MAPPER.get(mDictType + "_" + mOcrLang);
        return langArray != null && langArray.length == 2;
    }

    /**
     * 查询tooltip结果
     *
     * @param queryStr     要查询的数据
     */
    public void doToolTipAction(final String queryStr) {
        String[] langArray = TOOLTIP_LANG_MAPPER.get(mDictType + "_" + mOcrLang);
        // An unsupported combination returns without starting a request or posting any event.
        if (langArray != null && langArray.length == 2) {
            String encodedQueryStr;
            try {
                encodedQueryStr = URLEncoder.encode(queryStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedQueryStr = queryStr;
                e.printStackTrace();
            }

            final String url2 = EnvConfig.getInstance().getTooltipSearchUrl(langArray[0], langArray[1])
                    + encodedQueryStr;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On success the parsed object replaces this one, so the query set here stays
                    // only on the failure paths. An IOException gives a network error status, and
                    // a JSONException gives a no-result status.
                    TooltipResult tooltipResult = new TooltipResult();
                    tooltipResult.setQuery(queryStr);
                    try {
                        String resultStr = ToolTipUtil.requestTooltipResult(url2);
                        tooltipResult = ToolTipUtil.parseTooltipResult(resultStr);
                        tooltipResult.setResultStatus(TooltipResult.RESULT_STATUS.RESULT_SUCCESS);
                    } catch (IOException e) {
                        e.printStackTrace();
                        tooltipResult.setResultStatus(TooltipResult.RESULT_STATUS.RESULT_NETWORK_ERROR);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tooltipResult.setResultStatus(TooltipResult.RESULT_STATUS.NO_RESULT);
                    }
                    TooltipResultEvent toolTipMeanEvent = new TooltipResultEvent(tooltipResult);
                    EventBus.getDefault().post(toolTipMeanEvent);
                }
            }).start();
        }
    }


}
