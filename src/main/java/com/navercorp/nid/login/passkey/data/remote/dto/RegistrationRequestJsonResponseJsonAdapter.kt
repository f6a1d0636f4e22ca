/*
 * Maps the top-level registration response onto RegistrationRequestJsonResponse. The nested result
 * object goes to the adapter Moshi resolves for RegistrationRequestJsonResponse.Options, and the
 * four scalar keys go to shared boxed-type adapters. No key at this level is required, so an
 * absent key only leaves its property null. toJson writes all five keys in the same fixed order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RegistrationRequestJsonResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegistrationRequestJsonResponse>() {
  /**
   * Each name's index must match its branch in fromJson, for example resultCode at 3. Reordering
   * this list without the branches would assign values to the wrong properties.
   */
  @JvmField
  public val options: JsonReader.Options =
      JsonReader.Options.of("result", "status", "success", "resultCode", "resultMsg")

  @JvmField
  public val optionsAdapter: JsonAdapter<RegistrationRequestJsonResponse.Options?> =
      moshi.adapter(RegistrationRequestJsonResponse.Options::class.java, emptySet(), "result")

  /**
   * One String adapter serves both status and resultMsg, because both have the same type and no
   * qualifier annotations.
   */
  @JvmField
  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

  @JvmField
  public val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

  /**
   * The boxed Integer type lets the property hold null. A number with a fraction, such as 1.5,
   * cannot be read as an int and makes parsing fail.
   */
  @JvmField
  public val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "resultCode")

  override fun fromJson(reader: JsonReader): RegistrationRequestJsonResponse {
    reader.beginObject()
    var result: RegistrationRequestJsonResponse.Options? = null
    var status: String? = null
    var success: Boolean? = null
    var resultCode: Int? = null
    var resultMsg: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Any required field inside the nested object is checked by the Options adapter, not here,
        // so a result object can still fail even though this level accepts it.
        0 -> result = optionsAdapter.fromJson(reader)
        1 -> status = stringAdapter.fromJson(reader)
        2 -> success = booleanAdapter.fromJson(reader)
        3 -> resultCode = integerAdapter.fromJson(reader)
        4 -> resultMsg = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The JSON key resultMsg feeds the property resultMessage, and toJson maps it back to
    // resultMsg. Renaming either side means updating both methods.
    return RegistrationRequestJsonResponse(
        result = result,
        status = status,
        success = success,
        resultCode = resultCode,
        resultMessage = resultMsg,
    )
  }

  override fun toJson(writer: JsonWriter, `value`: RegistrationRequestJsonResponse?): Unit {
    if (value == null)
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("result")
    optionsAdapter.toJson(writer, value.result)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("resultCode")
    integerAdapter.toJson(writer, value.resultCode)
    writer.name("resultMsg")
    stringAdapter.toJson(writer, value.resultMessage)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RegistrationRequestJsonResponse)"
}
