package com.nhn.android.naverdic.wordbookplayer.utils

import com.nhn.android.naverdic.baselibrary.util.RequestUtil
import java.text.DecimalFormat
import java.util.HashMap
import logging.AppLog
import org.json.JSONException
import org.json.JSONObject

/**
 * 연속듣기 플레이어에서 사용하는 공용 유틸
 */
object WordbookPlayerUtil {
    const val MODULE_NAME = "wordbook_player_module"

    /**
     * 인덱스(3개 주기)와 재생 여부에 따른 색상 코드를 돌려주는 함수
     */
    fun getPlayingColor(index: Int, playing: Boolean): String {
        // A negative index gives a negative remainder, e.g. -1 % 3 == -1, which falls to the
        // default color.
        return when (index % 3) {
            0 -> if (playing) "#1F64A5" else "#4393e3"
            1 -> if (playing) "#187795" else "#30aadf"
            2 -> if (playing) "#6656AE" else "#6085ea"
            else -> "#4393e3"
        }
    }

    /**
     * 1000 단위의 숫자에 콤마를 붙인 숫자를 문자열로 돌려주는 함수
     */
    fun getCommaString(exp: Int): String {
        // Grouping follows the default locale's separator, e.g. 1234567 becomes 1,234,567 in an
        // English locale.
        return DecimalFormat("#,###").format(exp.toLong())
    }

    /**
     * 파일 정보를 이용해서 발음을 재생할 수 있는 link 가져오기
     * @param filePath female, male 파일 중 어느 것이든 사용 가능
     * @return 재생할 수 있는 URL
     */
    fun fetchPronunciationLink(filePath: String): String {
        val param = HashMap<String, String>()
        param["filePath"] = filePath
        val url = WordbookPlayerEnvConfig.getInstance().mp3UrlBuilderApi
        val response = RequestUtil.postUrlEncoded(url, param)
        return try {
            val jsonObject = JSONObject(response)
            val jData = jsonObject.getJSONObject("data")
            val jPr = jData.getJSONArray("pronunLinkList")
            // Only the first link is used. An empty list throws JSONException and yields an empty
            // string.
            jPr.getString(0)
        } catch (se: JSONException) {
            AppLog.d(se.stackTraceToString())
            ""
        }
    }

}
