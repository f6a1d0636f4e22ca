/*
 * Collects dictionary and language lists for the service menu from the shared dictionary catalogs,
 * recent history and favorites, and shows a short toast inside a given layout. The lookups loop
 * over catalog entries, skip duplicates and log JSON errors instead of throwing, so a bad entry
 * only shortens the result. saveHomeMenuOrder chains moveHomeToFirst and getDictCodeByName to turn
 * a stored menu setting into the favorite list. Every showToast call shares one hide job, so
 * overlapping toasts reuse one container and only the latest timer hides it.
 */
package com.nhn.android.naverdic.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding.ServiceMenuCustomToastBinding
import app.dictionary.NotificationHelper
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import com.nhn.android.naverdic.core.common.util.RecentDictInfoHolder
import di.GlobalSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 서비스 메뉴의 사전 목록 처리와 토스트 표시를 돕는 헬퍼 클래스
 */
object ServiceMenuHelper {
    private const val TOAST_DURATION_MS = 1000L
    /**
     * Pending hide job of the latest toast, shared by every showToast call on this singleton; each
     * call cancels and replaces it.
     */
    private var toastJob: Job? = null

    /**
     * 그리드 열 개수 계산
     */
    fun calculateGridColumns(context: Context, availableWidth: Int): Int {
        val itemWidth = BaseUtil.dpToPx(context, 72f)
        // The width is divided by a 72dp item width and truncated, then snapped down to 4, 6 or 12
        // columns; if an item is 144px, a 1000px width gives 6.94, so 6 columns, and anything that
        // fits fewer than 6, even 0, still gets 4.
        val rawColumns = (availableWidth / itemWidth).toInt()

        return if (rawColumns >= 12) {
            12
        } else if (rawColumns >= 6) {
            6
        } else {
            4
        }
    }

    /**
     * 선택된 출발언어 목록에 해당하는 도착언어 이름 목록 반환
     */
    fun getSelectedLangNames(selectedOrgLangList: JSONArray): ArrayList<String> {
        // The result keeps first-seen order: native codes in list order, and for each one the
        // learning languages of matching sound configs in config order, without repeats.
        val selectedLangNames = ArrayList<String>()

        val size = selectedOrgLangList.length()
        for (i in 0 until size) {
            try {
                val orgLangCode = selectedOrgLangList.getString(i)
                val soundInfoList = AllDictInfoHolder.getSoundInfo().configs

                val cnt = soundInfoList.size
                for (j in 0 until cnt) {
                    try {
                        val langOptionInfo = soundInfoList[j]

                        // A config counts only when its orgLang equals the native code exactly; a
                        // null learnLang is stored as an empty string.
                        if (langOptionInfo.orgLang == orgLangCode && !selectedLangNames.contains(langOptionInfo.learnLang)) {
                            val learnLangName = langOptionInfo.learnLang ?: ""
                            selectedLangNames.add(learnLangName)
                        }
                    } catch (e: JSONException) {
                        AppLog.d(e.stackTraceToString())
                    }
                }
            } catch (e: JSONException) {
                AppLog.d(e.stackTraceToString())
            }
        }

        return selectedLangNames
    }

    /**
     * 스킨 코드에 해당하는 언어 사전 코드 목록 반환
     */
    fun getLangListForSkin(skinCode: String): List<String> {
        return AllDictInfoHolder.getDictCodesByLanguage(skinCode)
    }

    /**
     * 선택된 출발/도착 언어 기반 추천 사전 목록 반환
     */
    fun getLearnLangsForPair(orgLangArray: JSONArray, learnLangArray: JSONArray): List<String> {
        // A config contributes its recommended dictionaries only when both its orgLang and
        // learnLang appear in the given arrays; null languages are compared as empty strings,
        // missing recommendations count as an empty list, and repeats keep their first position.
        val recommendDictList = mutableListOf<String>()

        try {
            val langKoList = AllDictInfoHolder.getSoundInfo().configs
            val size = langKoList.size
            for (i in 0 until size) {
                val info = langKoList[i]
                val orgLanguage = info.orgLang ?: ""
                if (NotificationHelper.indexOfJsonString(orgLanguage, orgLangArray) > -1) {
                    val learnLanguage = info.learnLang ?: ""
                    if (NotificationHelper.indexOfJsonString(learnLanguage, learnLangArray) > -1) {
                        val dictNames = info.recommendDicts ?: emptyList()

                        val dictSize = dictNames.size
                        for (j in 0 until dictSize) {
                            val dictKey = dictNames[j]
                            if (!recommendDictList.contains(dictKey)) recommendDictList.add(dictKey)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            AppLog.d(e.stackTraceToString())
        }

        return recommendDictList
    }

    /**
     * 최근 본 사전과 연관된 추천 사전 목록 반환 (즐겨찾기/최근 사전 제외, 최대 12개)
     */
    fun getRecommendedLangs(): ArrayList<String> {
        val recommendedLangs = ArrayList<String>()
        val favoriteDictList = GlobalSetting.getFavoriteDictList()
        val recentDictList = RecentDictInfoHolder.getRecentReversed()

        val recentSize = recentDictList.length()
        for (i in 0 until recentSize) {
            try {
                // Indexing from the end walks the list from getRecentReversed from its last
                // element to its first, so related dictionaries of that last element are
                // considered first.
                val srcDictId = recentDictList.getString(recentSize - i - 1)
                val infoRelDictInfo = AllDictInfoHolder.getExampleInfo().relatedDicts
                val dictNames = infoRelDictInfo[srcDictId] ?: emptyList()

                val dictSize = dictNames.size
                for (j in 0 until dictSize) {
                    try {
                        val dictId = dictNames[j]
                        if (!recommendedLangs.contains(dictId)) {
                            // Once 12 are collected the loops keep running but add nothing. For
                            // example, with recent list [a, b] and b related to [c, a], b is
                            // visited first, c is added, and a is skipped because it is itself
                            // recent.
                            if (NotificationHelper.indexOfJsonString(dictId, favoriteDictList) < 0 && NotificationHelper.indexOfJsonString(
                                    dictId,
                                    recentDictList
                                ) < 0 && recommendedLangs.size < 12
                            ) {
                                recommendedLangs.add(dictId)
                            }
                        }
                    } catch (e: JSONException) {
                        AppLog.d(e.stackTraceToString())
                    }
                }
            } catch (e: JSONException) {
                AppLog.d(e.stackTraceToString())
            }
        }

        return recommendedLangs
    }

    /**
     * 사전 타입으로 사전 코드를 찾는 매핑 생성
     */
    fun getDictCodeByName(): HashMap<String, String> {
        // Inverts the dictionary catalog into a map from each entry's type to its catalog key;
        // entries without a type are left out, and when two entries share a type the one iterated
        // last wins.
        val dictNames = HashMap<String, String>()
        val names = AllDictInfoHolder.getDictCatalog().dictionaries.keys

        for (name in names) {
            try {
                val dictInfo = AllDictInfoHolder.getDictCatalog().dictionaries[name]
                val code = dictInfo?.type
                if (code != null) {
                    dictNames[code] = name
                }
            } catch (e: JSONException) {
                AppLog.d(e.stackTraceToString())
            }
        }

        return dictNames
    }

    /**
     * JSONArray에서 홈 타입 항목을 맨 앞으로 이동
     */
    fun moveHomeToFirst(originalArray: JSONArray, homeType: String): JSONArray {
        // Only the first object whose "type" equals homeType is moved and the rest keep their
        // order, so [A, H, B] with home H becomes [H, A, B].
        val newArray = JSONArray()
        val size = originalArray.length()

        var homeIndex = -1
        var homeJson: JSONObject? = null

        try {
            for (i in 0..<size) {
                val jsonObject = originalArray.getJSONObject(i)
                val currentType = jsonObject.getString("type")

                if (homeType == currentType) {
                    homeIndex = i
                    homeJson = jsonObject
                    break
                }
            }

            // When home is absent or already first, or when an element is not an object or lacks
            // "type", the original array instance is returned rather than a copy.
            if (homeJson != null && homeIndex != 0) {
                newArray.put(homeJson)
                for (i in 0..<size) {
                    if (i != homeIndex) newArray.put(originalArray.getJSONObject(i))
                }
                return newArray
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }

        return originalArray
    }

    /**
     * Toast 표시 - TextView의 텍스트를 변경하고 일정 시간 후 숨김
     */
    fun showToast(parentView: ViewGroup, message: String?) {
        // Reuses a toast_container already under parentView; otherwise inflates the toast layout,
        // adds it filling the parent and looks the container up again.
        var toastContainer: View?

        toastContainer = parentView.findViewById(
            R.id.toast_container
        )
        if (null == toastContainer) {
            val context = parentView.context

            val layoutInflater = LayoutInflater.from(context)
            val binding = ServiceMenuCustomToastBinding.inflate(layoutInflater)
            val toastView = binding.getRoot()

            parentView.addView(
                toastView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            toastContainer = parentView.findViewById(
                R.id.toast_container
            )
        }

        // If the container still cannot be found, no text is set and the safe calls skip both
        // visibility changes, but a hide job is still started.
        if (null != toastContainer) {
            val tvToastMessage =
                toastContainer.findViewById<TextView?>(R.id.toast_message)
            tvToastMessage?.setText(message)
        }

        toastContainer?.visibility = View.VISIBLE

        // Each call cancels the previous hide timer and starts its own one-second hide timer, so
        // the newest message stays for its full duration.
        toastJob?.cancel()
        toastJob = CoroutineScope(Dispatchers.Main).launch {
            delay(TOAST_DURATION_MS)
            toastContainer?.visibility = View.GONE
        }
    }

    /**
     * 홈 메뉴 순서 저장
     */
    fun saveHomeMenuOrder() {
        // Reorders the stored "lst" objects so the "home" type is first, maps each "type" to a
        // catalog key, drops types with no key, saves the result as the favorite list and then
        // removes the stored menu setting; with no setting or no "home" key nothing happens.
        try {
            val myMenuSettingInfo = GlobalSetting.getMyMenuSettingInfo()
            if (myMenuSettingInfo != null && myMenuSettingInfo.has("home")) {
                val home = myMenuSettingInfo.getString("home")
                val orgArray = myMenuSettingInfo.getJSONArray("lst")
                val newArray = ServiceMenuHelper.moveHomeToFirst(orgArray, home)
                val dictNames = ServiceMenuHelper.getDictCodeByName()
                val resultArray = JSONArray()
                for (i in 0..<newArray.length()) {
                    val obj = newArray.getJSONObject(i)
                    val dictKey = obj.getString("type")
                    val dictCode = dictNames[dictKey]
                    if (dictCode != null) resultArray.put(dictCode)
                }

                GlobalSetting.setFavoriteDictList(resultArray)
                GlobalSetting.removeMyMenuSettingInfo()
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }
    }
}
