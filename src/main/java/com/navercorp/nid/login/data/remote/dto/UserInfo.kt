/*
 * Holds the account details returned by the server as raw strings and converts them into
 * NidUserInfo. toLoginInfo needs the ID the user typed so it can derive the effective and full
 * IDs, while toDefaultLoginInfo maps the same fields without any input and leaves both derived IDs
 * empty. In both, a flag is true only for the exact string yes, so null, YES or any other text
 * reads as false.
 */
package com.navercorp.nid.login.data.remote.dto

import com.nhn.android.login.data.NaverAccount
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import nid.login.NidUserInfo

@JsonClass(generateAdapter = true)
data class UserInfo(
    @param:Json(name = "id") val id: String?,
    @param:Json(name = "id_no") val idNo: String?,
    @param:Json(name = "id_type") val idType: String?,
    @param:Json(name = "junior") val junior: String?,
    @param:Json(name = "nbpterms") val nbpTerms: String?,
    @param:Json(name = "private_sign") val privateSign: String?,
    @param:Json(name = "birthday") val birthday: String?,
    @param:Json(name = "adult") val adult: String?,
    @param:Json(name = "confidential_id") val confidentialId: String?,
    @param:Json(name = "realname") val realName: String?,
    @param:Json(name = "isgroup") val isGroup: String?,
    @param:Json(name = "same_login_env") val isSameLoginEnv: String?
) {
    fun toLoginInfo(userInputId: String): NidUserInfo {
        val juniorBool = junior == "yes"
        val nbpTermsBool = nbpTerms == "yes"
        val adultBool = adult == "yes"
        val realNameBool = realName == "yes"
        val isSameLoginEnvBool = isSameLoginEnv == "yes"

        // A null, empty or blank server id such as "  " falls back to a value derived from the
        // typed ID.
        val serverId = id.takeIf { it.isNullOrBlank().not() } ?: NaverAccount.getRidOfNaverEmail(userInputId)

        // 받아온 ID가 GroupID인 경우 EffectiveID 책정
        val idString = if (NaverAccount.isGroupId(serverId)) {
            NaverAccount.getEffectiveIdFromFullId(serverId)
        } else {
            serverId
        }

        var idinputString = userInputId
        // When the server id is null, the typed ID is kept as the full ID. For example, typed xyz
        // that is not a group ID with id abc gives abc. The id ab is too short to replace xyz, but
        // it still fills a typed ID that is empty.
        if (id != null) {
            if (NaverAccount.isGroupId(userInputId).not() && id.length > 2) {
                idinputString = id
            }
            if (idinputString.isEmpty()) {
                idinputString = id
            }
        }

        return NidUserInfo(
            id = id,
            idNo = idNo,
            idType = idType,
            isJunior = juniorBool,
            privateSign = privateSign,
            birthday = birthday,
            isAdult = adultBool,
            confidentialId = confidentialId,
            isRealName = realNameBool,
            isGroup = isGroup,
            isSameLoginEnv = isSameLoginEnvBool,
            effectiveId = idString,
            naverFullId = idinputString
        )
    }

    fun toDefaultLoginInfo(): NidUserInfo {
        return NidUserInfo(
            id = id,
            idNo = idNo,
            idType = idType,
            isJunior = junior == "yes",
            privateSign = privateSign,
            birthday = birthday,
            isAdult = adult == "yes",
            confidentialId = confidentialId,
            isRealName = realName == "yes",
            isGroup = isGroup,
            isSameLoginEnv = isSameLoginEnv == "yes",
            effectiveId = "",
            naverFullId = ""
        )
    }
}
