/*
 * Requests environment consent from NidLoginManager with the device's unique ID plus rt, both
 * optional data strings and customHeader, and hands the returned result and error to
 * resultCallback with tag.
 */
package nid.login.feature

import androidx.fragment.app.FragmentActivity
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.ure.domain.vo.NidTrustedEnvironmentResponse
import com.navercorp.nid.login.ure.ui.interfaces.TrustedEnvironmentCallback

internal suspend fun validateTrustedEnvironment(
    context: FragmentActivity,
    rt: String,
    optionalData1: String,
    optionalData2: String,
    customHeader: String,
    resultCallback: TrustedEnvironmentCallback,
    tag: String,
) {
    // A null ID makes the !! in the request throw, so no consent call happens.
    val deviceId = DeviceUtil.getUniqueDeviceId(context)
    val responseData = NidLoginManager.validateUserEnvironment.requestConsent(
        identification = deviceId!!,
        rt = rt,
        optionalData1 = optionalData1,
        optionalData2 = optionalData2,
        customHeader = customHeader,
    )
    val validationResult = NidTrustedEnvironmentResponse(
        responseData.result,
        responseData.error,
    )
    resultCallback.call(tag, validationResult)
}
