/*
 * Reads privacy and consent values stored in the host app's shared preferences, and keeps its own
 * cached tfcd, tfua and limitedId flags in the same file. init must run first: until it sets
 * preferences, every getter returns null, -1 or false, and every setter does nothing. The TCF, US
 * Privacy and GPP values are only read here. isTrackingRestricted and isAdTrackingLimited combine
 * the cached flags into single answers.
 */
package consent

import android.content.Context
import android.content.SharedPreferences
import com.naver.ads.NasLogger
import androidx.annotation.VisibleForTesting

object NasConsentFlags {
    private const val TAG = "NasConsentFlags"
    private const val PREFERENCES_SUFFIX = "_preferences"
    /**
     * Returned by gdprApplies when preferences is unset or the key is missing, so "not recorded"
     * stays distinct from any stored value.
     */
    private const val UNKNOWN_GDPR = -1
    /**
     * Lowest GPP section ID that hasSupportedGppSection accepts; lower IDs are ignored.
     */
    private const val MIN_SUPPORTED_GPP_SECTION = 7

    private const val KEY_IAB_GDPR_APPLIES = "IABTCF_gdprApplies"
    private const val KEY_IAB_TC_STRING = "IABTCF_TCString"
    private const val KEY_IAB_US_PRIVACY = "IABUSPrivacy_String"

    private const val KEY_GPP_HDR_STRING = "IABGPP_HDR_GppString"
    private const val KEY_GPP_SID = "IABGPP_GppSID"

    private const val KEY_CACHED_TFCD = "com.naver.ads.cached.tfcd"
    private const val KEY_CACHED_TFUA = "com.naver.ads.cached.tfua"

    private const val KEY_CACHED_LIMITED_ID = "com.naver.ads.cached.limitedId"

    @JvmStatic
    @VisibleForTesting
    var cachedTfcd: Boolean?
        get() = preferences?.takeIf { it.contains(KEY_CACHED_TFCD) }?.getBoolean(KEY_CACHED_TFCD, false)
        set(value) {
            // Setting null removes the key, so the getter returns null again; apply() writes
            // asynchronously.
            preferences?.edit()?.apply {
                if (value == null || putBoolean(KEY_CACHED_TFCD, value) == null) {
                    remove(KEY_CACHED_TFCD)
                }
            }?.apply()
        }

    @JvmStatic
    @VisibleForTesting
    var cachedTfua: Boolean?
        get() = preferences?.takeIf { it.contains(KEY_CACHED_TFUA) }?.getBoolean(KEY_CACHED_TFUA, false)
        set(value) {
            preferences?.edit()?.apply {
                if (value == null || putBoolean(KEY_CACHED_TFUA, value) == null) {
                    remove(KEY_CACHED_TFUA)
                }
            }?.apply()
        }

    @VisibleForTesting
    var preferences: SharedPreferences? = null // default shared preferences of the host app

    @JvmStatic
    @VisibleForTesting
    val gppSid: String?
        get() = preferences?.getString(KEY_GPP_SID, null)

    @JvmStatic
    @VisibleForTesting
    val gppHdrString: String?
        get() = preferences?.getString(KEY_GPP_HDR_STRING, null)

    @JvmStatic
    @VisibleForTesting
    val gdprApplies: Int
        get() = preferences?.getInt(KEY_IAB_GDPR_APPLIES, UNKNOWN_GDPR) ?: UNKNOWN_GDPR

    @JvmStatic
    @VisibleForTesting
    val tcString: String?
        get() = preferences?.getString(KEY_IAB_TC_STRING, null)

    @JvmStatic
    @VisibleForTesting
    val usPrivacyString: String?
        get() = preferences?.getString(KEY_IAB_US_PRIVACY, null)

    @JvmStatic
    fun hasSupportedGppSection(): Boolean {
        // Example: "2_7" splits into ["2", "7"], and 7 reaches the minimum, so the result is true.
        // "2_6" gives false, and parts that are not integers, such as "x", are skipped.
        val sid = gppSid
        if (sid.isNullOrBlank()) {
            return false
        }
        val sectionIds = sid.split("_")
        if (sectionIds.isEmpty()) {
            return false
        }
        sectionIds.forEach { s ->
            val id = s.toIntOrNull()
            if (id != null && id >= MIN_SUPPORTED_GPP_SECTION) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun init(context: Context) {
        // Runs only while preferences is null. packageName + "_preferences" is the file Android
        // uses for an app's default shared preferences. If this fails, preferences stays null and
        // the error is only logged.
        if (preferences == null) {
            val packageName = context.packageName + PREFERENCES_SUFFIX
            try {
                preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE)
            } catch (e: Exception) {
                NasLogger.appendFormatted(TAG, "Couldn't get SharedPreferences ${e.message}")
            }
        }
    }

    @JvmStatic
    fun isTrackingRestricted(): Boolean {
        // An unset flag (null) does not restrict; only an explicit true does.
        return cachedTfcd == true || cachedTfua == true
    }

    @VisibleForTesting
    private var limitedId: Boolean
        get() = preferences?.takeIf { it.contains(KEY_CACHED_LIMITED_ID) }?.getBoolean(KEY_CACHED_LIMITED_ID, false) ?: false
        set(value) {
            preferences?.edit()?.apply {
                putBoolean(KEY_CACHED_LIMITED_ID, value)
                apply()
            }
        }

    /**
     * True when limitedId is stored as true or either cached flag is true.
     */
    fun isAdTrackingLimited():Boolean = limitedId || isTrackingRestricted()
}
