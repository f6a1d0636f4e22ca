package com.navercorp.nid.utils

import com.navercorp.nid.NidAppContext

/**
 * The User-Agent the sign-in library sends (the one ApplicationUtil.getUserAgent builds).
 */
class NidUserAgent {
    companion object Factory {
        @Suppress("DEPRECATION")
        @JvmStatic
        fun create(): String = ApplicationUtil.getUserAgent(NidAppContext.ctx)
    }
}
