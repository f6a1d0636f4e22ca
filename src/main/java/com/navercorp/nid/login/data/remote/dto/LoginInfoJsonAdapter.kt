/*
 * Reads and writes LoginInfo as a JSON object with seven fixed keys. fromJson walks the object
 * once, matching each key against options to pick a field and an adapter, and gathers values in
 * nullable locals. It builds LoginInfo only after endObject, so required fields are checked once
 * the whole object has been seen. toJson writes all seven keys in the same order as options.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
internal class LoginInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LoginInfo>() {
  /**
   * Positions here are the indexes selectName returns, so the when branches in fromJson must keep
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "issue_datetype",
      "code",
      "text",
      "title",
      "inapp_view",
      "redirect_url",
      "timestamp",
  )

  /**
   * Serves both issue_datetype and code, each a required string.
   */
  private val issueDateTypeAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      setOf(),
      "issueDateType",
  )!!

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      setOf(),
      "text",
  )!!

  /**
   * Reads timestamp as a primitive long; a JSON null for it reaches the unexpectedNull check in
   * fromJson.
   */
  private val timestampAdapter: JsonAdapter<Long> = moshi.adapter(
      Long::class.javaPrimitiveType!!,
      setOf(),
      "timestamp",
  )!!

  public override fun toString(): String {
    // Capacity 31 is the label's exact length: 21 for the prefix, 9 for LoginInfo and 1 for the
    // closing parenthesis.
    return buildString(31) {
      append("GeneratedJsonAdapter(").append("LoginInfo").append(')')
    }}

  public override fun fromJson(reader: JsonReader): LoginInfo {
    var issueDateType: String? = null
    var code: String? = null
    var text: String? = null
    var title: String? = null
    var inAppView: String? = null
    var redirectUrl: String? = null
    var timestamp: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a null value fails at once, while a missing key fails only after the
        // loop; if a key repeats, the later value wins.
        0 -> issueDateType = issueDateTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("issueDateType", "issue_datetype", reader)
        1 -> code = issueDateTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        2 -> text = stringAdapter.fromJson(reader)
        3 -> title = stringAdapter.fromJson(reader)
        4 -> inAppView = stringAdapter.fromJson(reader)
        5 -> redirectUrl = stringAdapter.fromJson(reader)
        6 -> timestamp = timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value of an unknown key is consumed too, so the reader stays aligned on the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginInfo(
        issueDateType = issueDateType ?: throw Util.missingProperty("issueDateType", "issue_datetype", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        text = text,
        title = title,
        inAppView = inAppView,
        redirectUrl = redirectUrl,
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LoginInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("issue_datetype")
    issueDateTypeAdapter.toJson(writer, value_.issueDateType)
    writer.name("code")
    issueDateTypeAdapter.toJson(writer, value_.code)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("inapp_view")
    stringAdapter.toJson(writer, value_.inAppView)
    writer.name("redirect_url")
    stringAdapter.toJson(writer, value_.redirectUrl)
    writer.name("timestamp")
    timestampAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}
