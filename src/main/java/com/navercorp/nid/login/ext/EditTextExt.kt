package com.navercorp.nid.login.ext

import android.os.Build
import android.widget.EditText
import androidx.annotation.Keep

/**
 * 안드로이드 8.1 이하일 경우에만 isFocusableInTouchMode 을 true로 처리한 뒤 포커스를 요청
 */
@Keep
fun EditText.requestFocusTextView() {
    // SDK 27 is Android 8.1; newer versions request focus without changing the touch-mode flag.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
        isFocusableInTouchMode = true
    }
    this.requestFocus()
}
