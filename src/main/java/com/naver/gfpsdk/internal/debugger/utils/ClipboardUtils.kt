package com.naver.gfpsdk.internal.debugger.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 클립보드 관련 유틸리티 함수들을 제공합니다.
 */
internal object ClipboardUtils {

    /**
     * 텍스트를 클립보드에 복사합니다.
     *
     * @param context 컨텍스트
     * @param text 복사할 텍스트
     * @param label 클립보드 레이블 (기본값: "text copied to clipboard")
     */
    fun copyToClipboard(
        context: Context,
        text: CharSequence?,
        label: String = "text copied to clipboard"
    ) {
        // If no clipboard service is returned, nothing is copied. A null text is copied as an
        // empty string.
        val clipboard = context.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager?
        clipboard?.setPrimaryClip(ClipData.newPlainText(label, text ?: ""))
    }
}
