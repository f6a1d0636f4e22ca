/*
 * Carries account profile fields, most of them nullable; the two deprecated flags have defaults,
 * so constructors may omit them.
 */
package nid.login

/**
 * Both properties declared var can be reassigned after construction, which also changes the equals
 * and hashCode results.
 */
data class NidUserInfo(
    val id: String?,
    val idNo: String?,
    val idType: String?,
    val isJunior: Boolean,
    val privateSign: String?,
    val birthday: String?,
    val isAdult: Boolean,
    val confidentialId: String?,
    val isRealName: Boolean,
    val isGroup: String?,
    val isSameLoginEnv: Boolean,
    var effectiveId: String,
    var naverFullId: String,
    @Deprecated(message = "This property is no longer supported.")
    val isNbpTerms: Boolean = false,
    @Deprecated(message = "This property is no longer supported.")
    val me2DayId: String? = null,
)
