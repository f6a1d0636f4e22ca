package com.naver.gfpsdk.internal.debugger.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import ad.debugger.formatter.JsonHighlighter
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 텍스트 포맷팅을 위한 유틸리티 클래스
 */
internal object TextFormatUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. The locale is
     * read once per thread, when that thread first formats.
     */
    private val DATE_FORMAT: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    }

    private const val JSON_INDENT = 2

    /**
     * 제목과 부제목을 하나의 문자열로 만듭니다.
     * 부제목은 작고 회색으로 표시됩니다.
     *
     * @param primary 제목
     * @param subtitle 부제목
     * @return 포맷팅된 문자열
     */
    fun buildTitleWithSubtitle(primary: String, subtitle: String): CharSequence {
        return SpannableStringBuilder().apply {
            append(primary)
            append("\n")

            // 부제목 시작 위치
            val subtitleStart = length
            append(subtitle)

            // 작게
            setSpan(
                RelativeSizeSpan(0.8f),
                subtitleStart,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 회색으로
            setSpan(
                ForegroundColorSpan(Color.GRAY),
                subtitleStart,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 메시지 포맷팅 (JSON 하이라이트 포함)
     *
     * @param context 컨텍스트
     * @param message 포맷팅할 메시지
     * @return 포맷팅된 메시지
     */
    fun formatMessage(context: Context, message: String?): CharSequence? {
        val prettyJson = prettyPrintJson(message)
        // prettyPrintJson returns null only for null input, so any non-null message reaches the
        // highlighter, including plain text, blank text and unparsable JSON.
        return if (prettyJson != null) {
            // JSON 하이라이팅이 적용된 텍스트 반환
            JsonHighlighter.highlightJson(context, prettyJson)
        } else {
            // 메시지가 null인 경우
            message ?: null
        }
    }

    /**
     * JSON 문자열을 읽기 쉽게 포맷팅합니다.
     * JSON 객체 또는 배열인 경우에만 포맷팅하고, JSON이 아니면 원본 반환
     *
     * @param message 원본 메시지
     * @return 포맷팅된 JSON 또는 JSON이 아닌 경우 원본 메시지, null 입력시 null 반환
     */
    fun prettyPrintJson(message: String?): String? {
        // null 또는 빈 문자열 처리
        if (message.isNullOrBlank()) {
            // Blank input is returned unchanged, so null stays null and whitespace-only text keeps
            // its spaces.
            return message
        }

        return try {
            // Only the first character picks the parser. If parsing fails, the catch returns the
            // untrimmed original, not the trimmed text.
            val trimmedMessage = message.trim()

            when {
                // JSON 객체 형식 ({...})
                trimmedMessage.startsWith("{") -> {
                    val jsonObject = JSONObject(trimmedMessage)
                    jsonObject.toString(JSON_INDENT)
                }
                // JSON 배열 형식 ([...])
                trimmedMessage.startsWith("[") -> {
                    val jsonArray = JSONArray(trimmedMessage)
                    jsonArray.toString(JSON_INDENT)
                }
                // JSON이 아닌 일반 텍스트
                else -> message
            }
        } catch (e: Exception) {
            // JSON 파싱 실패 시 원본 반환
            message
        }
    }

    /**
     * 크기를 읽기 쉬운 형식으로 포매팅
     */
    fun formatSize(bytes: Long): String {
        if (bytes < 0) return "N/A"
        // Below 1 MiB the division truncates: 1000 bytes gives "약 0 KB" and 1536 gives "약 1 KB".
        // 1572864 gives "약 1.5 MB". The decimal separator follows the default locale.
        return if (bytes < 1024 * 1024) {
            "약 ${bytes / 1024} KB"
        } else {
            val mb = bytes.toDouble() / (1024 * 1024)
            "약 ${String.format("%.1f", mb)} MB"
        }
    }

    /**
     * 날짜를 형식화
     */
    fun formatDate(timestamp: Long): String {
        // initialValue always supplies an instance, so the empty-string fallback only satisfies
        // the nullable get().
        return DATE_FORMAT.get()?.format(Date(timestamp)) ?: ""
    }
}
