/*
 * Reads and writes LogoutResult, a JSON object with login_info and additional_user_info,
 * delegating each nested object to the adapter Moshi supplies for its type. fromJson keeps both
 * values in nullable locals and skips unknown keys. After endObject it throws if either object is
 * missing. toJson writes the two keys in options order.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
internal class LogoutResultJsonAdapter(moshi: Moshi) : JsonAdapter<LogoutResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "login_info",
      "additional_user_info",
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

  public override fun toString(): String {
    // Capacity 34 covers the 21-character prefix, 12 for LogoutResult and the closing parenthesis.
    return buildString(34) {
      append("GeneratedJsonAdapter(").append("LogoutResult").append(')')
    }}

  public override fun fromJson(reader: JsonReader): LogoutResult {
    var loginInfo: LoginInfo? = null
    var userInfo: UserInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either object throws here, before the loop ends; a repeated
        // key keeps its last value.
        0 -> loginInfo = loginInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginInfo", "login_info", reader)
        1 -> userInfo = userInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userInfo", "additional_user_info", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must run before construction so that the reader leaves this object fully consumed
    // for any enclosing parser.
    reader.endObject()
    return LogoutResult(
        loginInfo = loginInfo ?: throw Util.missingProperty("loginInfo", "login_info", reader),
        userInfo = userInfo ?: throw Util.missingProperty("userInfo", "additional_user_info", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LogoutResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_info")
    loginInfoAdapter.toJson(writer, value_.loginInfo)
    writer.name("additional_user_info")
    userInfoAdapter.toJson(writer, value_.userInfo)
    writer.endObject()
  }
}
