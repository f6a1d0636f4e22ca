/*
 * Converts the creation-options block: relying party, user, challenge, accepted algorithm
 * parameters, timeout, excluded credentials, selection criteria, hints, attestation preference and
 * formats, and extensions. Eleven keys are dispatched by index to nine adapters that are resolved
 * once in the constructor. Nested objects and lists are parsed by whatever adapters Moshi resolves
 * for their types. No key is required, so a partial object still parses with its missing fields
 * set to null, and unknown keys are skipped. toJson emits all eleven keys in options order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class RegistrationRequestJsonResponse_PublicKeyCredentialCreationOptionsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegistrationRequestJsonResponse.PublicKeyCredentialCreationOptionsResponse>() {
  /**
   * The names take indexes 0 to 10 in this order, for example timeout at 4 and extensions at 10.
   * The when branches in fromJson use the same numbers, so the two must change together.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("rp", "user", "challenge", "pubKeyCredParams",
      "timeout", "excludeCredentials", "authenticatorSelection", "hints", "attestation", "attestationFormats",
      "extensions")

  @JvmField
  public val rpAdapter: JsonAdapter<RegistrationRequestJsonResponse.PublicKeyCredentialRpEntityResponse?> =
      moshi.adapter(RegistrationRequestJsonResponse.PublicKeyCredentialRpEntityResponse::class.java, emptySet(),
      "rp")

  @JvmField
  public val userAdapter: JsonAdapter<RegistrationRequestJsonResponse.PublicKeyCredentialUserEntityResponse?> =
      moshi.adapter(RegistrationRequestJsonResponse.PublicKeyCredentialUserEntityResponse::class.java, emptySet(),
      "user")

  /**
   * Shared by challenge at index 2 and attestation at index 8, since both are plain strings.
   */
  @JvmField
  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "challenge")

  /**
   * The parameterized List type makes Moshi use a collection adapter. That adapter reads a JSON
   * array and converts each element with the adapter for PublicKeyCredentialParametersResponse. A
   * single object where an array is expected fails.
   */
  @JvmField
  public val pubKeyCredParamsAdapter:
      JsonAdapter<List<RegistrationRequestJsonResponse.PublicKeyCredentialParametersResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RegistrationRequestJsonResponse.PublicKeyCredentialParametersResponse::class.java), emptySet(),
      "pubKeyCredParams")

  /**
   * The timeout is read as a long integer, so 60000 and 60000.0 are both accepted, while a
   * fractional value such as 1.5 is rejected.
   */
  @JvmField
  public val timeoutAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "timeout")

  /**
   * Each excluded credential is an element of this list, and its conversion is delegated to the
   * element adapter Moshi resolves for PublicKeyCredentialDescriptorResponse.
   */
  @JvmField
  public val excludeCredentialsAdapter: JsonAdapter<List<PublicKeyCredentialDescriptorResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PublicKeyCredentialDescriptorResponse::class.java),
      emptySet(), "excludeCredentials")

  @JvmField
  public val authenticatorSelectionAdapter:
      JsonAdapter<RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse?> =
      moshi.adapter(RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse::class.java, emptySet(),
      "authenticatorSelection")

  /**
   * Serves both hints at index 7 and attestationFormats at index 9, because both are lists of
   * strings.
   */
  @JvmField
  public val stringListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "hints")

  /**
   * Extensions are passed through whole to the adapter for
   * AuthenticationExtensionsClientInputsResponse. Its shape is not checked here.
   */
  @JvmField
  public val extensionsAdapter: JsonAdapter<AuthenticationExtensionsClientInputsResponse?> =
      moshi.adapter(AuthenticationExtensionsClientInputsResponse::class.java, emptySet(), "extensions")

  override fun fromJson(reader: JsonReader): RegistrationRequestJsonResponse.PublicKeyCredentialCreationOptionsResponse {
    reader.beginObject()
    var rp: RegistrationRequestJsonResponse.PublicKeyCredentialRpEntityResponse? = null
    var user: RegistrationRequestJsonResponse.PublicKeyCredentialUserEntityResponse? = null
    var challenge: String? = null
    var pubKeyCredParams: List<RegistrationRequestJsonResponse.PublicKeyCredentialParametersResponse>? = null
    var timeout: Long? = null
    var excludeCredentials: List<PublicKeyCredentialDescriptorResponse>? = null
    var authenticatorSelection:
        RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse? = null
    var hints: List<String>? = null
    var attestation: String? = null
    var attestationFormats: List<String>? = null
    var extensions: AuthenticationExtensionsClientInputsResponse? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rp = rpAdapter.fromJson(reader)
        1 -> user = userAdapter.fromJson(reader)
        2 -> challenge = stringAdapter.fromJson(reader)
        3 -> pubKeyCredParams = pubKeyCredParamsAdapter.fromJson(reader)
        4 -> timeout = timeoutAdapter.fromJson(reader)
        // A missing excludeCredentials stays null, which is different from an empty array []. An
        // empty array yields an empty list.
        5 -> excludeCredentials = excludeCredentialsAdapter.fromJson(reader)
        6 -> authenticatorSelection = authenticatorSelectionAdapter.fromJson(reader)
        7 -> hints = stringListAdapter.fromJson(reader)
        8 -> attestation = stringAdapter.fromJson(reader)
        9 -> attestationFormats = stringListAdapter.fromJson(reader)
        10 -> extensions = extensionsAdapter.fromJson(reader)
        -1 -> {
          // Skipping the value also skips any nested structure under an unknown key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Closing the object here returns the reader to the enclosing Options adapter, which continues
    // with its next name.
    reader.endObject()
    return RegistrationRequestJsonResponse.PublicKeyCredentialCreationOptionsResponse(
        rp = rp,
        user = user,
        challenge = challenge,
        pubKeyCredParams = pubKeyCredParams,
        timeout = timeout,
        excludeCredentials = excludeCredentials,
        authenticatorSelection = authenticatorSelection,
        hints = hints,
        attestation = attestation,
        attestationFormats = attestationFormats,
        extensions = extensions,
    )
  }

  override fun toJson(writer: JsonWriter, `value`: RegistrationRequestJsonResponse.PublicKeyCredentialCreationOptionsResponse?): Unit {
    if (value == null)
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Keys are written in the same order they are listed in options. Nested values go through the
    // same adapters that fromJson uses, so reading and writing stay symmetric.
    writer.beginObject()
    writer.name("rp")
    rpAdapter.toJson(writer, value.rp)
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.name("challenge")
    stringAdapter.toJson(writer, value.challenge)
    writer.name("pubKeyCredParams")
    pubKeyCredParamsAdapter.toJson(writer, value.pubKeyCredParams)
    writer.name("timeout")
    timeoutAdapter.toJson(writer, value.timeout)
    writer.name("excludeCredentials")
    excludeCredentialsAdapter.toJson(writer, value.excludeCredentials)
    writer.name("authenticatorSelection")
    authenticatorSelectionAdapter.toJson(writer, value.authenticatorSelection)
    writer.name("hints")
    stringListAdapter.toJson(writer, value.hints)
    writer.name("attestation")
    stringAdapter.toJson(writer, value.attestation)
    writer.name("attestationFormats")
    stringListAdapter.toJson(writer, value.attestationFormats)
    writer.name("extensions")
    extensionsAdapter.toJson(writer, value.extensions)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(RegistrationRequestJsonResponse.PublicKeyCredentialCreationOptionsResponse)"
}
