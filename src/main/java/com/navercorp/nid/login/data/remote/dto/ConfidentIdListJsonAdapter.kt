/*
 * Reads and writes ConfidentIdList JSON by hand. fromJson walks the object's keys, matches each
 * against options by index, stores values in local nullables through the string and list adapters,
 * and builds the model only after endObject. Both fields are required, so an explicit JSON null
 * throws unexpectedNull and an absent key throws missingProperty. Unknown keys are skipped, and
 * toJson writes the two keys in a fixed order.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import util.JsonAdapters
import util.StringUtils

class ConfidentIdListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConfidentIdList>() {
    /**
     * Position in this list sets the index selectName returns: 0 is ret_msg, 1 is ret_data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ret_msg",
        "ret_data"
    )

    private val stringAdapter: JsonAdapter<String> = JsonAdapters.adapter(
        moshi,
        String::class.java,
        "returnMessage",
        "adapter(...)"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "idList"
    )

    override fun fromJson(reader: JsonReader): ConfidentIdList {
        reader.beginObject()
        var returnMessage: String? = null
        var idList: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> returnMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "returnMessage",
                    "ret_msg",
                    reader
                )
                // A duplicate key simply overwrites the earlier value, since each match reassigns
                // the local.
                1 -> idList = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "idList",
                    "ret_data",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects or arrays included, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"ret_msg":"ok"} alone reaches this point with idList still null and throws
        // missingProperty for ret_data.
        return ConfidentIdList(
            returnMessage = returnMessage ?: throw Util.missingProperty(
                "returnMessage",
                "ret_msg",
                reader
            ),
            idList = idList ?: throw Util.missingProperty(
                "idList",
                "ret_data",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfidentIdList?) {
        if (value == null) {
            // Null is refused here rather than written as JSON null; a nullSafe wrapper must
            // handle that case.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ret_msg")
        stringAdapter.toJson(writer, value.returnMessage)
        writer.name("ret_data")
        listOfStringAdapter.toJson(writer, value.idList)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.build(
            37,
            "GeneratedJsonAdapter(ConfidentIdList)",
            "toString(...)"
        )
}
