/*
 * Passes each login ResponseData straight to ResultCallbackBase, adding no handling of its own on
 * top.
 */
package nid.login.feature

import android.content.Context
import com.navercorp.nid.login.api.model.ResponseData
import logincallback.ResultCallbackBase

internal class LoginResultCallback(context: Context) : ResultCallbackBase(context) {
    override fun onResult(result: ResponseData) {
        super.onResult(result)
    }
}
