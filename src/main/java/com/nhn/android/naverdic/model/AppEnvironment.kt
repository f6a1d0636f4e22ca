/*
 * Gives the web-bridge module the advertising ID held by the application singleton and the current
 * network type, which a utility reads through the application context.
 */
package com.nhn.android.naverdic.model

import android.content.Context
import com.nhn.android.naverdic.DictApplication
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import webbridge.BaseInteractionModule

class AppEnvironment(private val appContext: Context) : BaseInteractionModule.ModuleListener {
    override fun getAdId(): String {
        return DictApplication.instance.advertisingId
    }

    override fun getNetworkStatus(): Int {
        return BaseUtil.getNetworkType(appContext.applicationContext)
    }
}
