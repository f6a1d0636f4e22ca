/*
 * Gson model of a response that pairs a return message with a list of string data.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CheckConfidentIdDto(
    @SerializedName("ret_msg") val retMsg: String,
    @SerializedName("ret_data") val retData: List<String>
)
