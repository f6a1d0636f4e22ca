/*
 * Reads and writes one entry of the pubKeyCredParams array: a type string and a numeric alg. Both
 * keys are optional. A missing key leaves its property null, and unknown keys are skipped. toJson
 * writes the two keys in options order, type first and then alg.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RegistrationRequestJsonResponse_PublicKeyCredentialParametersResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegistrationRequestJsonResponse.PublicKeyCredentialParametersResponse>() {
  /**
   * Index 0 is type and index 1 is alg, matching the branches in fromJson.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("type", "alg")

  @JvmField
  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

  /**
   * alg is read as a boxed long, so negative values such as -1 are accepted. A value with a
   * fraction, such as 1.5, is rejected.
   */
  @JvmField
  public val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "alg")

  override fun fromJson(reader: JsonReader): RegistrationRequestJsonResponse.PublicKeyCredentialParametersResponse {
    reader.beginObject()
    var type: String? = null
    var alg: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        1 -> alg = longAdapter.fromJson(reader)
        -1 -> {
          // The unmatched name must be consumed before its value can be skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RegistrationRequestJsonResponse.PublicKeyCredentialParametersResponse(
        type = type,
        alg = alg,
    )
  }

  override fun toJson(writer: JsonWriter, `value`: RegistrationRequestJsonResponse.PublicKeyCredentialParametersResponse?): Unit {
    if (value == null)
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("alg")
    longAdapter.toJson(writer, value.alg)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(RegistrationRequestJsonResponse.PublicKeyCredentialParametersResponse)"
}
