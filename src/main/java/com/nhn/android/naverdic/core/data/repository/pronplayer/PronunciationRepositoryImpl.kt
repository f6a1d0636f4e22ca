/*
 * Builds pronunciation groups for a dictionary entry or an example sentence. Each audio file
 * returned by PronPlayerServices is sorted into US, GB, AU, Indian or other-language lists by its
 * region code. Empty US, GB, AU and Indian lists are then filled with synthesized speech URLs
 * built on apiConfig's speech base URL. getPronData picks the entry or example path, and both
 * paths share resolveLanguage for classification and addDefaultVoices for the TTS fallback. No
 * state is kept between calls, because each call fills fresh lists.
 */
package com.nhn.android.naverdic.core.data.repository.pronplayer

import app.pron.model.CountryCode
import app.pron.model.PronGroupData
import app.pron.model.PronItem
import api.ApiConfig
import javax.inject.Inject
import network.PronPlayerServices
import okhttp3.HttpUrl.Companion.toHttpUrl
import pronunciation.PronunciationRepository

/**
 * ApiConfig supplies only the speech base URL used for TTS links, and PronPlayerServices performs
 * both network lookups.
 */
class PronunciationRepositoryImpl @Inject constructor(
    private val apiConfig: ApiConfig,
    private val services: PronPlayerServices) : PronunciationRepository {

    companion object {
        // TTS API 요청에 사용되는 파라미터 정의
        const val NVOICE_API_PATH = "api/nvoice"
        /**
         * Both paths are appended after the base URL's own path by addPathSegments, so a base URL
         * ending in a path keeps that prefix.
         */
        const val TTS_API_PATH = "tts"

        const val SERVICE_PARAM = "service"
        const val SPEECH_FMT_PARAM = "speech_fmt"
        const val SPEAKER_PARAM = "speaker"
        const val TEXT_PARAM = "text"
        const val SPEED_PARAM = "speed"
        const val FROM_PARAM = "from"

        const val DICTIONARY_SERVICE = "dictionary"
        const val ENENDICT_SERVICE = "enendict"

        const val MP3_FORMAT = "mp3"

        const val MOBILE_SOURCE = "mobile"

        // 인도 발음을 제외할 entry ID 목록
        private val API_KEYS = listOf(
            "ff49098de1354784a8c35e9e2d20e711",
            "cc977c959407449abfdb04a6fee0b06b",
            "f8da8e2e310a4353a48431c2389f3337",
            "74c3f08a04bc442db18bb9bf4d2eb9a9",
            "012f6bd898fb49d4aac0ed0ac2a97d7a",
            "0563eeb2bc5f468fb0cfb3f5fb40f252",
            "106d1035c25c459a85d28c7c763c998d"
        )

    }

    override suspend fun getPronData(dictId: String, type: String, entryId: String): PronGroupData {
        // Only the exact, case-sensitive string "example" selects the example lookup; any other
        // type, including an empty one, goes to the entry lookup.
        return if (type == "example") {
            getPronGroupDataExample(dictId, entryId)
        } else {
            getPronGroupDataByEntry(dictId, entryId)
        }
    }

    private suspend fun getPronGroupDataByEntry(dictId: String, entryId: String): PronGroupData {

        // The current time in milliseconds is passed as the third argument, so every request
        // carries a different value.
        val response = services.getEntryPronunciation(dictId, entryId, System.currentTimeMillis())

        val us = mutableListOf<PronItem>()  // 미국 발음
        val gb = mutableListOf<PronItem>()  // 영국 발음
        val au = mutableListOf<PronItem>()  // 호주 발음
        val ib = mutableListOf<PronItem>()  // 인도 발음
        val others = mutableListOf<PronItem>()  // 기타 언어
        // If entry, group or prons is null, no recorded item is added and only the TTS defaults
        // can fill the lists.
        response.entry?.group?.prons?.forEach {

            // The male file wins whenever it is non-null. A blank male file therefore hides a
            // valid female file, and the blank check below skips the pronunciation.
            val pronFile = it.malePronFile ?: it.femalePronFile

            if (!pronFile.isNullOrBlank()) {
                // A null result from resolveLanguage drops this pronunciation entirely.
                val countryCode = resolveLanguage(it.pronType)
                if (countryCode != null) {
                    val pronItem = PronItem(
                        pronId = it.pronId.orEmpty(),
                        pronType = countryCode.isoCode,
                        pronFrom = "cp",
                        pronUrl = pronFile,
                        dictCid = it.dictCid.orEmpty()
                    )
                    when (countryCode) {
                        CountryCode.CountryUs -> {
                            us.add(pronItem)
                        }

                        CountryCode.CountryGb -> {
                            gb.add(pronItem)
                        }

                        CountryCode.CountryAu -> {
                            au.add(pronItem)
                        }

                        CountryCode.CountryIn -> {
                            // The check uses the entry's ID, not the pronunciation's, so every
                            // Indian recording of a listed entry is dropped. The empty ib list
                            // then receives the en_in TTS voice in addDefaultVoices, provided a
                            // word exists.
                            if (!API_KEYS.contains(response.entry?.entryId)) {
                                ib.add(pronItem)
                            }
                        }

                        CountryCode.CountryOthers -> {
                            others.add(pronItem)
                        }
                    }
                }
            }
        }
        // members 의 첫 항목 단어를 TTS 단어로 사용
        val ttsWord = response.entry?.members?.firstOrNull()?.let { it.entryName }

        // This runs after sorting, so TTS is added only to regions that received no recorded file;
        // the others list never gets a TTS item.
        addDefaultVoices(ttsWord, us, gb, au, ib)
        // groupId and pronName become empty strings when the response lacks them.
        return PronGroupData(
            groupId = (response.entry?.group?.groupId).orEmpty(),
            pronName = ttsWord.orEmpty(),
            us = us,
            gb = gb,
            au = au,
            id = ib,
            others = others
        )
    }

    private suspend fun getPronGroupDataExample(dictId: String, entryId: String): PronGroupData {
        val response = services.getExamplePronunciation(dictId, entryId, System.currentTimeMillis())

        val us = mutableListOf<PronItem>()  // 미국 발음
        val gb = mutableListOf<PronItem>()  // 영국 발음
        val au = mutableListOf<PronItem>()  // 호주 발음
        val ib = mutableListOf<PronItem>()  // 인도 발음
        val others = mutableListOf<PronItem>()  // 기타 언어

        val commonExample = response.commonExampleMap
        // The field holds pieces separated by "|||", each in the form url||region. For example,
        // "a.mp3||US|||b.mp3||GB" yields a US item for a.mp3 and a GB item for b.mp3. The "|||"
        // split runs first so its bars are not consumed by the "||" split.
        commonExample?.examplePronFile?.split("|||")?.forEach { file ->
            val parts = file.split("||")
            // A piece without exactly one "||" separator, such as a bare URL or one with extra
            // fields, is skipped.
            if (parts.size == 2) {
                val countryCode = resolveLanguage(parts[1])
                if (countryCode != null) {
                    val pronItem = PronItem(
                        pronId = "",    // 예문의 경우 pronId가 없음
                        pronType = countryCode.isoCode,
                        pronFrom = "cp",
                        pronUrl = parts[0],
                        dictCid = ""
                    )
                    when (countryCode) {
                        CountryCode.CountryUs -> {
                            us.add(pronItem)
                        }

                        CountryCode.CountryGb -> {
                            gb.add(pronItem)
                        }

                        CountryCode.CountryAu -> {
                            au.add(pronItem)
                        }

                        CountryCode.CountryIn -> {
                            // Unlike the entry path, Indian example recordings are never filtered
                            // by API_KEYS.
                            ib.add(pronItem)
                        }

                        CountryCode.CountryOthers -> {
                            others.add(pronItem)
                        }
                    }
                }
            }
        }

        // The example sentence itself becomes the TTS text.
        addDefaultVoices(commonExample?.example, us, gb, au, ib)
        return PronGroupData(
            groupId = commonExample?.exampleId.orEmpty(),
            pronName = commonExample?.example.orEmpty(),
            us = us,
            gb = gb,
            au = au,
            id = ib,
            others = others
        )
    }

    // 발음이 없는 국가에 합성(TTS) 발음 추가
    private fun addDefaultVoices(word: String?, us: MutableList<PronItem>, gb: MutableList<PronItem>,
                                        au: MutableList<PronItem>, ib: MutableList<PronItem>) {
        // A null or blank word adds nothing, so regions without recordings stay empty.
        if (!word.isNullOrBlank()) {
            if (us.isEmpty()) {
                // US receives two nvoice speakers, while GB, AU and IN each receive one
                // readspeaker voice.
                us.add(buildVoiceEntry(CountryCode.CountryUs.isoCode, "nvoice", "danna", word))
                us.add(buildVoiceEntry(CountryCode.CountryUs.isoCode, "nvoice", "djoey", word))
            }
            if (gb.isEmpty()) {
                gb.add(buildVoiceEntry(CountryCode.CountryGb.isoCode, "readspeaker", "en_uk", word))
            }
            if (au.isEmpty()) {
                au.add(buildVoiceEntry(CountryCode.CountryAu.isoCode, "readspeaker", "en_au", word))
            }
            if (ib.isEmpty()) {
                ib.add(buildVoiceEntry(CountryCode.CountryIn.isoCode, "readspeaker", "en_in", word))
            }
        }
    }

    /**
     * item becomes pronType. pronFrom and dictCid are both "tts", which separates these items from
     * "cp" recordings, and speed is fixed at 1.0f.
     */
    private fun buildVoiceEntry(item : String, service: String, speaker: String, word: String): PronItem {
        return PronItem(
            pronId = "",
            pronType = item,
            pronFrom = "tts",
            pronUrl = buildSpeechUrl(service, speaker, word, 1.0f),
            dictCid = "tts"
        )
    }

    private fun buildSpeechUrl(service: String, speaker: String, text: String, speed: Float) : String {
        // toHttpUrl throws IllegalArgumentException if the configured base URL is not a valid http
        // or https URL.
        return with(apiConfig.getSpeechBaseUrl().toHttpUrl().newBuilder()) {
            // Only "nvoice" takes the nvoice path; every other service string, including
            // "readspeaker", takes the tts path. The service argument itself is never sent: it
            // becomes "dictionary" or "enendict".
            if (service == "nvoice") {
                addPathSegments(NVOICE_API_PATH)
                    .addQueryParameter(SERVICE_PARAM, DICTIONARY_SERVICE)
                    .addQueryParameter(SPEECH_FMT_PARAM, MP3_FORMAT)
                    .addQueryParameter(SPEAKER_PARAM, speaker)
                    .addQueryParameter(TEXT_PARAM, text)

            } else {
                // Speed is scaled by 50 and truncated, so 1.0f sends "50" and 1.5f sends "75".
                // addQueryParameter percent-encodes the text, so words with spaces or symbols are
                // safe in the URL.
                addPathSegments(TTS_API_PATH)
                    .addQueryParameter(SPEECH_FMT_PARAM, MP3_FORMAT)
                    .addQueryParameter(SPEED_PARAM, (speed * 50).toInt().toString())
                    .addQueryParameter(SERVICE_PARAM, ENENDICT_SERVICE)
                    .addQueryParameter(FROM_PARAM, MOBILE_SOURCE)
                    .addQueryParameter(SPEAKER_PARAM, speaker)
                    .addQueryParameter(TEXT_PARAM, text)
            }
        }.build().toString()
    }

    /**
     * Returns an uppercase territory code or "others". For example, "ja" maps to "jp" and returns
     * "JP", "a" returns "US", "xx" returns "others", and null or blank also returns "others".
     */
    fun toRegionCode(value: String?) : String {
        val territory = setOf("AU", "AT", "BE", "BR", "CA", "CH", "CL", "CN", "DE", "DK", "ES", "FI","FR", "GB", "HK", "ID",
            "IE", "IN","IT", "JP", "KR", "MX","NG", "NL", "NZ", "PH","PK", "RU","SE", "SG","TH", "TR", "TW", "US", "VN", "ZA")
        if (!value.isNullOrBlank()) {
            // 약어 및 언어 코드를 국가 코드로 변환
            val processed = value.lowercase().let {
                when(it) {
                    "a" -> "us"
                    "e" -> "gb"
                    "can" -> "ca"
                    "da" -> "dk"
                    "ja" -> "jp"
                    "sv" -> "se"
                    else -> it
                }
            }
            // Both sides are lowercased, so the membership test ignores the input's case.
            if (territory.any { t->
                    t.lowercase() == processed }) return processed.uppercase()
        }
        return "others"
    }

    // 서버에서 응답한 국가 코드를 클라이언트용 국가 코드로 변경
    private fun resolveLanguage(value: String?) : CountryCode? {
        // Matching here is case-sensitive. A lowercase "us" is not CountryUs; it falls to the else
        // branch, where toRegionCode turns it into "US" and it is classified through the Others
        // test instead.
        return when (value) {
            "US", "A", "C"-> {
                CountryCode.CountryUs
            }
            "GB", "E" -> {
                CountryCode.CountryGb
            }
            "AU" -> {
                CountryCode.CountryAu
            }
            "IN" -> {
                CountryCode.CountryIn
            }
            else -> {
                // A value becomes Others only when toRegionCode recognises it as a territory, such
                // as "JP". An unlisted value returns CountryOthers.shortCode and resolves to null, so
                // callers drop that pronunciation. "C" is handled above
                // because toRegionCode has no mapping for it.
                if (toRegionCode(value) != CountryCode.CountryOthers.shortCode) CountryCode.CountryOthers
                else null
            }
        }
    }
}
