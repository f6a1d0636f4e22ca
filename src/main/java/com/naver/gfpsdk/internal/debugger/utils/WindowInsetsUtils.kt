package com.naver.gfpsdk.internal.debugger.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 화면 시스템 바 패딩 관련 유틸리티 함수들을 제공합니다.
 */
internal object WindowInsetsUtils {

    /**
     * 시스템 바(상태바, 내비게이션 바) 영역에 패딩을 설정합니다.
     * 화면을 가장자리까지 확장해 표시하는 모드에서 UI 요소가 시스템 바에 가려지지 않도록 합니다.
     *
     * @param view 패딩을 적용할 뷰 (보통 루트 레이아웃)
     */
    fun installSystemBarPadding(view: View) {
        // This replaces any insets listener already set on the view.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            applySystemBarPadding(v, windowInsets)
        }
    }

    private fun applySystemBarPadding(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // 좌우 패딩은 유지하고 상하 패딩만 조정
        view.setPadding(view.paddingLeft, systemBars.top, view.paddingRight, systemBars.bottom)
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets
    }
}
