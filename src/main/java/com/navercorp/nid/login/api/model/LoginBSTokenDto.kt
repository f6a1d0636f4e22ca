/*
 * Gson reads a login response into LoginBSTokenDto by matching each @SerializedName key to a
 * property, filling in the nested UserInfo, RSA and SimpleToken objects and a LoginInfo from its
 * own file. @Keep on each class stops code shrinking from removing or renaming what Gson finds by
 * reflection.
 */
package com.navercorp.nid.login.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class LoginBSTokenDto(
    @SerializedName("userInfo")
    val userInfo: UserInfo,

    @SerializedName("rsa")
    val rsa: RSA,

    @SerializedName("loginInfo")
    val loginInfo: LoginInfo,

    @SerializedName("bsToken")
    val bsToken: String,

    @SerializedName("simpleTokenList")
    val simpleTokenList: List<SimpleToken>,
) {
    /**
     * Flags such as junior and adult are kept as strings, so callers compare text, while realName
     * alone is a Boolean.
     */
    @Keep
    data class UserInfo(
        @SerializedName("id")
        val id: String, // 아이디

        @SerializedName("idNo")
        val idNo: String,

        @SerializedName("idType")
        val idType: String,

        @SerializedName("junior")
        val junior: String,

        @SerializedName("nbpTerms")
        val nbpTerms: String,

        @SerializedName("privateSign")
        val privateSign: String,

        @SerializedName("birthday")
        val birthday: String, // 생년월일

        @SerializedName("adult")
        val adult: String,

        @SerializedName("realName")
        val realName: Boolean,

        )

    @Keep
    data class RSA(
        @SerializedName("nvalue")
        val nvalue: String,

        @SerializedName("evalue")
        val evalue: String,

        @SerializedName("keyname")
        val keyname: String,

    )

    /**
     * confidentId is the only nullable field in this list entry, so a JSON null there is expected;
     * the other three are typed non-null.
     */
    @Keep
    data class SimpleToken(
        @SerializedName("simpleToken")
        val simpleToken: String,

        @SerializedName("confidentId")
        val confidentId: String?,

        @SerializedName("id")
        val id: String,

        @SerializedName("simpleTokenSecret")
        val simpleTokenSecret: String,
    )
}
