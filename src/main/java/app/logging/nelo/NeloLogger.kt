/*
 * Builds JSON log records and hands them to the injected NeloSender. Each logging method starts
 * from a fresh createBaseLogObject, adds a level, the current project's txtToken and module
 * version, and a body string that begins with a timestamp. It then converts the JSON to a request
 * body for remoteClient.send. The project is read from LocalConfig's companion on every call,
 * while the localConfig instance supplies only idNo.
 */
package app.logging.nelo

import app.cyvevik.LocalConfig
import app.cyvevik.LogApi
import app.cyvevik.NeloSender
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.core.ext.refine
import com.navercorp.nid.core.ext.toRequestBody
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.nelo.NeloException
import com.navercorp.nid.nelo.NeloProject
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidAceClient
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.utils.NidTimestamp
import org.json.JSONObject

class NeloLogger(
    private val localConfig: LocalConfig,
    private val remoteClient: NeloSender,
): LogApi {

    override suspend fun logError(msg: String, exception: NeloException?) {
        // With a null exception, both the exception and stackTrace parts render as the text null
        // rather than being left out.
        val logMsg = StringBuilder().append("timestamp: ${NidTimestamp.current()}, ")
            .append("msg: $msg, ")
            .append("exception: ${exception?.exceptionMessage}, ")
            .append("stackTrace: ${exception?.stackTrace}").toString()

        // These keys are put after the base fields, so they replace any base entry with the same
        // name.
        val json = createBaseLogObject()
            .put("logLevel", "ERROR")
            .put("txtToken", LocalConfig.currentProject().txtToken)
            .put("projectVersion", LocalConfig.currentProject().toModuleVersion())
            .put("body", logMsg)

        remoteClient.send(json.toRequestBody())
    }

    override suspend fun logInfoWithParams(msg: String, params: HashMap<String, Any?>) {
        val logMessage = "timestamp: ${NidTimestamp.current()}" + ", " + "msg: $msg"

        // Caller params are copied before the fixed keys. A param named logLevel, txtToken,
        // projectVersion or body is therefore overwritten, while a param matching a base key such
        // as Platform replaces the device value. With org.json, a null param value removes that
        // key rather than storing null.
        val json = createBaseLogObject().apply {
            for (k in params.keys) {
                this@apply.put(k, params[k])
            }
        }.put("logLevel", "INFO")
            .put("txtToken", LocalConfig.currentProject().txtToken)
            .put("projectVersion", LocalConfig.currentProject().toModuleVersion())
            .put("body", logMessage)

        remoteClient.send(json.toRequestBody())
    }

    override suspend fun logDebug(msg: String) {
        // Returns before any device data is gathered, so nothing is sent at DEBUG level for that
        // project.
        if (LocalConfig.currentProject() == NeloProject.NID_SDK_ANDROID_REAL) return

        val logMessage = "timestamp: ${NidTimestamp.current()}" + ", " + "msg: $msg"
        val json = createBaseLogObject()
            .put("logLevel", "DEBUG")
            .put("txtToken", LocalConfig.currentProject().txtToken)
            .put("projectVersion", LocalConfig.currentProject().toModuleVersion())
            .put("body", logMessage)

        remoteClient.send(json.toRequestBody())
    }

    override suspend fun logInfo(msg: String) {
        val logMessage = "timestamp: ${NidTimestamp.current()}" + ", " + "msg: $msg"
        val json = createBaseLogObject()
            .put("logLevel", "INFO")
            .put("txtToken", LocalConfig.currentProject().txtToken)
            .put("projectVersion", LocalConfig.currentProject().toModuleVersion())
            .put("body", logMessage)

        remoteClient.send(json.toRequestBody())
    }

    /**
     * Returns a new JSONObject on every call, so each log method can add its own keys without
     * affecting other records.
     */
    fun createBaseLogObject(): JSONObject {
        val json = JSONObject()
        json.put("Platform", "Android ${AppUtil.release}")
        json.put("DeviceModel", AppUtil.model.refine())
        json.put("NetworkType", NidNetworkUtil.state())
        json.put("DeviceLocked", NidSystemInfo.isDeviceLocked())
        json.put("BiometricEnrolled", NidSystemInfo.isBiometricEnrolled())
        json.put("PowerSaveMode", NidSystemInfo.isPowerSaveMode())
        json.put("DozeMode", NidSystemInfo.isDozeMode())
        json.put("FontScale", NidSystemInfo.getFontScale())
        json.put("SystemNightMode", NidSystemInfo.isSystemDarkMode())
        // Any exception from the dark-mode check is caught and recorded as false, so logging
        // continues even if the context lookup fails.
        json.put("AppNightMode", runCatching { NidSystemInfo.isDarkMode(NidAppContext.ctx) }.getOrDefault(false))

        // 사용자 식별자
        json.put("idNo", localConfig.idNo())
        json.put("deviceId", NidAceClient.create())

        json.put("ServiceCode", NaverLoginSdk.getServiceCode())
        json.put("ApplicationId", AppUtil.getPackageName(NidAppContext.ctx))
        json.put("ApplicationVersion", AppUtil.applicationVersion)
        return json
    }
}
