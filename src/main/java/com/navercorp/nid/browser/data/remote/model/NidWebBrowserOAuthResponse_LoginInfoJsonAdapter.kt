/*
 * Converts the login_info object to and from LoginInfo using three adapters from the given Moshi
 * instance: one for required strings, one for optional strings and one for the long timestamp.
 * fromJson matches keys by their position in options, skips unknown ones, and throws when
 * issue_datetype, code, text, title or timestamp is null or missing; inapp_view and redirect_url
 * may be absent or null. toJson writes all seven keys in options order.
 */
package com.navercorp.nid.browser.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import com.squareup.moshi.internal.Util
import util.JsonAdapters
import util.StringUtils

public class NidWebBrowserOAuthResponse_LoginInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<NidWebBrowserOAuthResponse.LoginInfo>() {
    /**
     * Positions 0 through 6 must stay in step with the when branches in fromJson; for example,
     * timestamp is 6.
     */
    @JvmField
    val options: JsonReader.Options

    /**
     * Used for the four required strings; nullableStringAdapter serves inapp_view and
     * redirect_url.
     */
    @JvmField
    val stringAdapter: JsonAdapter<String>

    @JvmField
    val nullableStringAdapter: JsonAdapter<String?>

    @JvmField
    val longAdapter: JsonAdapter<Long>

    init {
        options = JsonReader.Options.of(
            "issue_datetype",
            "code",
            "text",
            "title",
            "inapp_view",
            "redirect_url",
            "timestamp",
        )

        stringAdapter = JsonAdapters.adapter(
            moshi,
            String::class.java,
            "issueDateType",
            "adapter(...)",
        )

        nullableStringAdapter = JsonAdapters.adapter(
            moshi,
            String::class.java,
            "inappView",
            "adapter(...)",
        )

        // javaPrimitiveType is the primitive long class, and the !! only asserts that it exists,
        // which holds for Long.
        longAdapter = JsonAdapters.adapter(
            moshi,
            Long::class.javaPrimitiveType!!,
            "timestamp",
            "adapter(...)",
        )
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): NidWebBrowserOAuthResponse.LoginInfo {
        var issueDateType: String? = null
        var code: String? = null
        var text: String? = null
        var title: String? = null
        var inappView: String? = null
        var redirectUrl: String? = null
        // Kept as Long? so an unread timestamp stays null and is not confused with a timestamp of
        // 0.
        var timestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names and their values are consumed whole so the loop resumes at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    issueDateType = stringAdapter.fromJson(reader)
                    if (issueDateType == null) {
                        // Catches a required key present with a null value; absent keys are caught
                        // after endObject.
                        throw Util.unexpectedNull("issueDateType", "issue_datetype", reader)
                    }
                }

                1 -> {
                    code = stringAdapter.fromJson(reader)
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }

                2 -> {
                    text = stringAdapter.fromJson(reader)
                    if (text == null) {
                        throw Util.unexpectedNull("text", "text", reader)
                    }
                }

                3 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }

                4 -> {
                    // No null check: inapp_view and redirect_url stay null when absent or
                    // explicitly null.
                    inappView = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    redirectUrl = nullableStringAdapter.fromJson(reader)
                }

                6 -> {
                    timestamp = longAdapter.fromJson(reader)
                    if (timestamp == null) {
                        // A repeated timestamp key keeps its last value, like every other key
                        // here.
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
            }
        }
        // Missing required keys are checked in a fixed order and only the first one throws.
        // Example: an object holding only code and title fails on issueDateType, not on text or
        // timestamp.
        reader.endObject()
        if (issueDateType == null) {
            throw Util.missingProperty("issueDateType", "issue_datetype", reader)
        }
        if (code == null) {
            throw Util.missingProperty("code", "code", reader)
        }
        if (text == null) {
            throw Util.missingProperty("text", "text", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (timestamp == null) {
            throw Util.missingProperty("timestamp", "timestamp", reader)
        }
        // The smart casts from the checks above make all five required locals non-null at this
        // point.
        return NidWebBrowserOAuthResponse.LoginInfo(
            issueDateType = issueDateType,
            code = code,
            text = text,
            title = title,
            inappView = inappView,
            redirectUrl = redirectUrl,
            timestamp = timestamp,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, info: NidWebBrowserOAuthResponse.LoginInfo?) {
        // A null LoginInfo cannot be written as an object; callers that need null output must wrap
        // this adapter.
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in options order, each name followed at once by its value.
        writer.beginObject()
        writer.name("issue_datetype")
        stringAdapter.toJson(writer, info.issueDateType)
        writer.name("code")
        stringAdapter.toJson(writer, info.code)
        writer.name("text")
        stringAdapter.toJson(writer, info.text)
        writer.name("title")
        stringAdapter.toJson(writer, info.title)
        writer.name("inapp_view")
        nullableStringAdapter.toJson(writer, info.inappView)
        writer.name("redirect_url")
        nullableStringAdapter.toJson(writer, info.redirectUrl)
        writer.name("timestamp")
        longAdapter.toJson(writer, info.timestamp)
        writer.endObject()
    }

    public override fun toString(): String =
        StringUtils.build(
            58,
            "GeneratedJsonAdapter(NidWebBrowserOAuthResponse.LoginInfo)",
            "toString(...)",
        )
}
