/*
 * Reads and writes the authenticator selection block: three string settings and the boolean
 * requireResidentKey. The three strings share one adapter and the flag has its own boxed Boolean
 * adapter. Keys are routed by their index in options, and unknown keys are skipped. None of the
 * four keys is required, so an empty object {} produces an instance with all four properties null.
 * toJson always writes all four names, in the same order as options.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RegistrationRequestJsonResponse_AuthenticatorSelectionCriteriaResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse>() {
  /**
   * The order here must match the when branches: authenticatorAttachment 0, residentKey 1,
   * requireResidentKey 2, userVerification 3.
   */
  @JvmField
  public val options: JsonReader.Options =
      JsonReader.Options.of("authenticatorAttachment", "residentKey", "requireResidentKey", "userVerification")

  @JvmField
  public val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "authenticatorAttachment")

  /**
   * The flag is read as a JSON boolean, so a quoted string such as "true" is rejected rather than
   * converted.
   */
  @JvmField
  public val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "requireResidentKey")

  override fun fromJson(reader: JsonReader): RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse {
    reader.beginObject()
    var authenticatorAttachment: String? = null
    var residentKey: String? = null
    var requireResidentKey: Boolean? = null
    var userVerification: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> authenticatorAttachment = stringAdapter.fromJson(reader)
        1 -> residentKey = stringAdapter.fromJson(reader)
        2 -> requireResidentKey = booleanAdapter.fromJson(reader)
        3 -> userVerification = stringAdapter.fromJson(reader)
        -1 -> {
          // The unmatched name is still pending after selectName returns -1, so it has to be
          // skipped before its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace. This leaves the reader positioned at the parent
    // object's next name, which the enclosing adapter relies on.
    reader.endObject()
    return RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse(
        authenticatorAttachment = authenticatorAttachment,
        residentKey = residentKey,
        requireResidentKey = requireResidentKey,
        userVerification = userVerification,
    )
  }

  override fun toJson(writer: JsonWriter, `value`: RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse?): Unit {
    if (value == null)
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("authenticatorAttachment")
    stringAdapter.toJson(writer, value.authenticatorAttachment)
    writer.name("residentKey")
    stringAdapter.toJson(writer, value.residentKey)
    writer.name("requireResidentKey")
    booleanAdapter.toJson(writer, value.requireResidentKey)
    writer.name("userVerification")
    stringAdapter.toJson(writer, value.userVerification)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse)"
}
