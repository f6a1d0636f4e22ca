/*
 * Converts a credential descriptor between a JSON object with the keys type, id and transports and
 * a PublicKeyCredentialDescriptorResponse. The constructor resolves one adapter per value type
 * from the given Moshi instance. fromJson and toJson then hand each field to those adapters in the
 * order fixed by options. Keys that are left out come back as null, and keys not listed in options
 * are ignored.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class PublicKeyCredentialDescriptorResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PublicKeyCredentialDescriptorResponse>() {
  /**
   * The position of each name is the index that selectName returns, so the when branches in
   * fromJson must follow the same order. Inserting a name at the front would shift type from 0 to
   * 1 and misroute every later field.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("type", "id", "transports")

  @JvmField
  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

  @JvmField
  public val transportsAdapter: JsonAdapter<List<String?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "transports")

  override fun fromJson(reader: JsonReader): PublicKeyCredentialDescriptorResponse {
    reader.beginObject()
    var type: String? = null
    var id: String? = null
    var transports: List<String?>? = null
    while (reader.hasNext()) {
      // If the same key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        1 -> id = stringAdapter.fromJson(reader)
        2 -> transports = transportsAdapter.fromJson(reader)
        -1 -> {
          // On -1, selectName has not consumed the unknown name, so the name is skipped first and
          // then its whole value, including any nested object or array.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PublicKeyCredentialDescriptorResponse(
        type = type,
        id = id,
        transports = transports,
    )
  }

  override fun toJson(writer: JsonWriter, `value`: PublicKeyCredentialDescriptorResponse?): Unit {
    if (value == null)
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("transports")
    transportsAdapter.toJson(writer, value.transports)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PublicKeyCredentialDescriptorResponse)"
}
