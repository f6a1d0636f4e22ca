package com.navercorp.nid.legacy.util

import android.content.Context
import androidx.annotation.Keep

/**
 * OTP 인증번호 추출을 위한 Class
 */
@Keep
internal object OTPUtil {
    /**
     * Until inject runs, this is null and getOTP returns null. Both methods synchronize on this
     * object.
     */
    private var instance: OTPExtract? = null

    /**
     * 인증 번호를 추출하여 반환.
     */
    @JvmStatic
    @Synchronized
    fun getOTP(context: Context): String? {
        return instance?.get(context)
    }

    /**
     * 인증번호 파싱 인터페이스 제공.
     */
    @JvmStatic
    @Synchronized
    fun inject(extract: OTPExtract) {
        instance = extract
    }
}
