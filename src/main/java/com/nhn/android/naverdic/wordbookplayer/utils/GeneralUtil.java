/*
 * Small helpers for the player: resolving a pronunciation file path to a playable MP3 URL through
 * a remote API, formatting counts with grouping separators, and picking a card background color
 * that cycles by index.
 */
package com.nhn.android.naverdic.wordbookplayer.utils;

import com.nhn.android.naverdic.baselibrary.util.RequestUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralUtil {

    public static final String WORDBOOK_PLAYER_SHARED_PRE_NAME = "wordbook_player_module";

    /**
     * Synchronous POST of the file path, then reads data.pronunLinkList and returns its first
     * link. Returns "" when parsing fails, including when the list is empty, since getString(0)
     * then throws JSONException.
     */
    public static String buildMp3Url(String filePath) {
        String mp3Url = "";
        HashMap<String, String> params = new HashMap<>();
        params.put("filePath", filePath);
        String mp3ApiUrl = WordbookPlayerEnvConfig.getInstance().getMp3UrlBuilderApi();
        String mp3UrlResult = RequestUtil.doPostRequestWithFormUrlencoded(mp3ApiUrl, params);

        try {
            JSONObject mp3UrlResultJson = new JSONObject(mp3UrlResult);
            JSONObject mp3UrlResultDataObj = mp3UrlResultJson.getJSONObject("data");
            JSONArray urlArray = mp3UrlResultDataObj.getJSONArray("pronunLinkList");
            mp3Url = urlArray.getString(0);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return mp3Url;
    }

    /**
     * Groups digits in threes, so 1234567 gives "1,234,567"; the separator symbol follows the
     * default locale.
     */
    public static String formatNumByCommaSplitStyle(int num) {
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        return decimalFormat.format(num);
    }

    /**
     * Cycles three colors by index: 0, 3, 6 give "#4393e3", 1, 4 give "#30aadf" and 2, 5 give
     * "#6085ea". A negative index gives a negative remainder and keeps the initial "#4393e3".
     */
    public static String getCardBgColorByDataIndex(int dataIndex) {
        int cardBgIndex = dataIndex % 3;
        String cardBgColor = "#4393e3";
        switch (cardBgIndex) {
            case 0:
                cardBgColor = "#4393e3";
                break;
            case 1:
                cardBgColor = "#30aadf";
                break;
            case 2:
                cardBgColor = "#6085ea";
                break;
        }
        return cardBgColor;
    }
}
