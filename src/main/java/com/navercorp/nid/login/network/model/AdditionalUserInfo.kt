/*
 * Gson model of a user's additional info. Each field maps through @SerializedName to its JSON key,
 * and all fields are nullable Strings, so a missing key gives null.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdditionalUserInfo(
    @SerializedName("id") val id: String?,
    @SerializedName("id_no") val idNo: String?,
    @SerializedName("id_type") val idType: String?,
    @SerializedName("junior") val junior: String?,
    // NBP 약관
    @SerializedName("nbpterms") val nbpterms: String?,
    @SerializedName("private_sign") val privateSign: String?,
    // 생일
    @SerializedName("birthday") val birthday: String?,
    @SerializedName("adult") val adult: String?,
    // 본인확인값
    @SerializedName("confidential_id") val confidentialId: String?,
    @SerializedName("realname") val realname: String?,
    @SerializedName("isgroup") val isgroup: String?,
    @SerializedName("me2day") val me2day: String?,
)
