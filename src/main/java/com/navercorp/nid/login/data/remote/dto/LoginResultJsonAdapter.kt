/*
 * Reads and writes LoginResult as a JSON object, handing each nested object to the adapter Moshi
 * supplies for its type. fromJson matches keys through options and keeps values in nullable
 * locals. After endObject it throws if login_info or additional_user_info never appeared.
 * oauth_v1_result and rsakey may be null or missing, and then stay null. toJson writes all four
 * keys in options order.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
internal class LoginResultJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResult>() {
  /**
   * Indexes 0 to 3 here are what selectName returns to the when in fromJson; unknown keys come
   * back as -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "login_info",
      "additional_user_info",
      "oauth_v1_result",
      "rsakey",
  )

  private val loginInfoAdapter: JsonAdapter<LoginInfo> = moshi.adapter(
      LoginInfo::class.java,
      setOf(),
      "loginInfo",
  )!!

  private val userInfoAdapter: JsonAdapter<UserInfo> = moshi.adapter(
      UserInfo::class.java,
      setOf(),
      "userInfo",
  )!!

  private val oAuthAdapter: JsonAdapter<OAuth?> = moshi.adapter(
      OAuth::class.java,
      setOf(),
      "oAuth",
  )!!

  private val rsaKeyAdapter: JsonAdapter<RSAKey?> = moshi.adapter(
      RSAKey::class.java,
      setOf(),
      "rsaKey",
  )!!

  public override fun toString(): String {
    // Capacity 33 equals 21 prefix characters, 11 for LoginResult and 1 closing parenthesis.
    return buildString(33) {
      append("GeneratedJsonAdapter(").append("LoginResult").append(')')
    }}

  public override fun fromJson(reader: JsonReader): LoginResult {
    var loginInfo: LoginInfo? = null
    var userInfo: UserInfo? = null
    var oAuth: OAuth? = null
    var rsaKey: RSAKey? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unlike a missing key, which is reported after the loop, a null value for a required
        // object throws here immediately.
        0 -> loginInfo = loginInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginInfo", "login_info", reader)
        1 -> userInfo = userInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userInfo", "additional_user_info", reader)
        // No null check here: an explicit null or a missing key both leave oAuth null, and the
        // same holds for rsaKey below.
        2 -> oAuth = oAuthAdapter.fromJson(reader)
        3 -> rsaKey = rsaKeyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginResult(
        loginInfo = loginInfo ?: throw Util.missingProperty("loginInfo", "login_info", reader),
        userInfo = userInfo ?: throw Util.missingProperty("userInfo", "additional_user_info", reader),
        oAuth = oAuth,
        rsaKey = rsaKey
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LoginResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_info")
    loginInfoAdapter.toJson(writer, value_.loginInfo)
    writer.name("additional_user_info")
    userInfoAdapter.toJson(writer, value_.userInfo)
    writer.name("oauth_v1_result")
    oAuthAdapter.toJson(writer, value_.oAuth)
    writer.name("rsakey")
    rsaKeyAdapter.toJson(writer, value_.rsaKey)
    writer.endObject()
  }
}
