/*
 * Implements DeviceInfo by reading the phone number from the telephony service and by delegating
 * restore and consent state to NidAccountManager.
 */
package device

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.permission.NidPermissionManager
import com.navercorp.nid.utils.AppUtil
import deviceapi.DeviceInfo

class DeviceInfoImpl : DeviceInfo {

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getPhoneNumber(): String {
        val context = NidAppContext.ctx
        // Without the phone-number permission the telephony service is never touched and the
        // result is an empty string. A null line1Number also becomes empty.
        return if (NidPermissionManager.isGrantedPermission(context, NidPermissionManager.PERMISSION_PHONE_NUMBER)) {
            val telMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return telMgr.line1Number.orEmpty()
        } else {
            ""
        }
    }

    override fun isBstRestored(id: String) =
        if (AppUtil.isNaverSearchApp()) NidAccountManager.isRestoredBST(id)
        else false

    override fun setUreConsent(id: String, idNo: String, value: String) {
        // The key is idNo plus -consent_status; for example, idNo 42 gives 42-consent_status.
        // isUreConsentAgreed builds the same key, so both must change together.
        NidAccountManager.setAgreedUreConsent(id, "${idNo}-consent_status", value)
    }

    override fun isUreConsentAgreed(id: String, idNo: String): Boolean =
        NidAccountManager.isAgreedUreConsent(id, "${idNo}-consent_status")
}
