/*
 * Converts NidNeloRequestBody to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each key by its position in a fixed options list and stores the value in a nullable
 * local. It builds the object only after the whole JSON object has been read. toJson writes the
 * same eight keys in a fixed order, and one shared String adapter reads and writes every field.
 */
package com.navercorp.nid.nelo.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
internal class NidNeloRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NidNeloRequestBody>() {

    /**
     * selectName returns a key's position in this list, and the 0–7 branches in fromJson depend on
     * that order, so reordering this list would assign values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "projectName",
        "projectVersion",
        "body",
        "uid",
        "idNo",
        "NetworkType",
        "Platform",
        "DeviceModel"
    )

    /**
     * One String adapter serves all eight fields; the "projectName" argument is only a label Moshi
     * uses when describing a failed adapter lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "projectName"
    )

    override fun fromJson(reader: JsonReader): NidNeloRequestBody {
        // Each local starts as null so that, after the loop, a key that never appeared in the
        // input can be detected and reported.
        var projectName: String? = null
        var projectVersion: String? = null
        var body: String? = null
        var uid: String? = null
        var idNo: String? = null
        var networkType: String? = null
        var platform: String? = null
        var deviceModel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index, or -1 for any key not in options.
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once through unexpectedNull instead of being
                // stored, because every property is non-null.
                0 -> projectName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "projectName",
                    "projectName",
                    reader
                )
                1 -> projectVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "projectVersion",
                    "projectVersion",
                    reader
                )
                2 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "body",
                    "body",
                    reader
                )
                3 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "uid",
                    "uid",
                    reader
                )
                4 -> idNo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "idNo",
                    "idNo",
                    reader
                )
                // The first argument is the Kotlin property name and the second is the JSON key,
                // so the error message names both.
                5 -> networkType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "networkType",
                    "NetworkType",
                    reader
                )
                6 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "platform",
                    "Platform",
                    reader
                )
                7 -> deviceModel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceModel",
                    "DeviceModel",
                    reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also consumes a nested object or array, which leaves the reader
                    // positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key just overwrites the earlier value. Any local still null here means its
        // key never appeared, and missingProperty throws; for example, input without "uid" fails
        // and names uid.
        return NidNeloRequestBody(
            projectName = projectName ?: throw Util.missingProperty(
                "projectName",
                "projectName",
                reader
            ),
            projectVersion = projectVersion ?: throw Util.missingProperty(
                "projectVersion",
                "projectVersion",
                reader
            ),
            body = body ?: throw Util.missingProperty("body", "body", reader),
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
            idNo = idNo ?: throw Util.missingProperty("idNo", "idNo", reader),
            networkType = networkType ?: throw Util.missingProperty(
                "networkType",
                "NetworkType",
                reader
            ),
            platform = platform ?: throw Util.missingProperty("platform", "Platform", reader),
            deviceModel = deviceModel ?: throw Util.missingProperty(
                "deviceModel",
                "DeviceModel",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: NidNeloRequestBody?) {
        // A null value is rejected here; an adapter wrapped with nullSafe() writes the null itself
        // before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys use the same JSON spellings as options, so anything written here can be read back
        // by fromJson.
        writer.name("projectName")
        stringAdapter.toJson(writer, value_.projectName)
        writer.name("projectVersion")
        stringAdapter.toJson(writer, value_.projectVersion)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("idNo")
        stringAdapter.toJson(writer, value_.idNo)
        writer.name("NetworkType")
        stringAdapter.toJson(writer, value_.networkType)
        writer.name("Platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("DeviceModel")
        stringAdapter.toJson(writer, value_.deviceModel)
        writer.endObject()
    }

    /**
     * Gives the adapter a readable name in debug output; 40 is only the builder's initial
     * capacity.
     */
    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("NidNeloRequestBody").append(')')
        }
    }
}
