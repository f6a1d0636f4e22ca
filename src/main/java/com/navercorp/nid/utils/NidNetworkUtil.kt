package com.navercorp.nid.utils

import android.content.Context
import android.net.ConnectivityManager
import com.navercorp.nid.NidAppContext

/**
 * Network state of the device, read through the application context.
 */
object NidNetworkUtil {
    @JvmStatic
    fun isDataConnected(): Boolean {
        val manager = NidAppContext.ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
