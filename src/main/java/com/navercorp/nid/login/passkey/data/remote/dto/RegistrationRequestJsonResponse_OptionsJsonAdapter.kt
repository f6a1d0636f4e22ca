/*
 * Converts the result object: two optional strings, username and requestId, plus the required
 * publicKeyCredentialCreationOptions. This is the one field in these adapters that cannot be null,
 * and the check runs in two places. An explicit JSON null fails inside the loop. A key that never
 * appears fails after the loop, when the object is built. Both failures throw the exception built
 * by Moshi's Util helpers, which carries the property name and the reader's path.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RegistrationRequestJsonResponse_OptionsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegistrationRequestJsonResponse.Options>() {
  /**
   * The indexes 0 to 2 here line up with the when branches below.
   */
  @JvmField
  public val options: JsonReader.Options =
      JsonReader.Options.of("username", "requestId", "publicKeyCredentialCreationOptions")

  @JvmField
  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "username")

  /**
   * The type argument is non-null, but the adapter still returns null for a JSON null. The elvis
   * checks in fromJson are what turn that null into an error.
   */
  @JvmField
  public val publicKeyCredentialCreationOptionsAdapter:
      JsonAdapter<RegistrationRequestJsonResponse.PublicKeyCredentialCreationOptionsResponse> =
      moshi.adapter(RegistrationRequestJsonResponse.PublicKeyCredentialCreationOptionsResponse::class.java,
      emptySet(), "publicKeyCredentialCreationOptions")

  override fun fromJson(reader: JsonReader): RegistrationRequestJsonResponse.Options {
    reader.beginObject()
    var username: String? = null
    var requestId: String? = null
    var publicKeyCredentialCreationOptions:
        RegistrationRequestJsonResponse.PublicKeyCredentialCreationOptionsResponse? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> username = stringAdapter.fromJson(reader)
        1 -> requestId = stringAdapter.fromJson(reader)
        // For input such as {"publicKeyCredentialCreationOptions": null}, this branch throws
        // immediately.
        2 -> publicKeyCredentialCreationOptions =
            publicKeyCredentialCreationOptionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicKeyCredentialCreationOptions",
            "publicKeyCredentialCreationOptions", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The local is still null here only if the key never appeared, because an explicit null
    // already threw in the loop.
    return RegistrationRequestJsonResponse.Options(
        username = username,
        requestId = requestId,
        publicKeyCredentialCreationOptions = publicKeyCredentialCreationOptions ?:
            throw Util.missingProperty("publicKeyCredentialCreationOptions", "publicKeyCredentialCreationOptions",
            reader),
    )
  }

  override fun toJson(writer: JsonWriter, `value`: RegistrationRequestJsonResponse.Options?): Unit {
    if (value == null)
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.name("publicKeyCredentialCreationOptions")
    // Any null check on the way out is left to the nested adapter.
    publicKeyCredentialCreationOptionsAdapter.toJson(writer, value.publicKeyCredentialCreationOptions)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RegistrationRequestJsonResponse.Options)"
}
