/*
 * Asks NidLoginManager's environment validator for consent using this device's unique ID and the
 * given rt, optional data and header, then reports the result and error to the callback under tag.
 */
package nid.login.feature

import androidx.fragment.app.FragmentActivity
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.ure.domain.vo.NidTrustedEnvironmentResponse
import com.navercorp.nid.login.ure.ui.interfaces.TrustedEnvironmentCallback

internal suspend fun revalidateTrustedEnvironment(
    context: FragmentActivity,
    rt: String,
    optionalData1: String,
    optionalData2: String,
    customHeader: String,
    resultCallback: TrustedEnvironmentCallback,
    tag: String,
) {
    // If this ID is null, the !! below throws before any request is sent or callback made.
    val uniqueDeviceId = DeviceUtil.getUniqueDeviceId(context)
    val responseData = NidLoginManager.validateUserEnvironment.requestConsent(
        identification = uniqueDeviceId!!,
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
