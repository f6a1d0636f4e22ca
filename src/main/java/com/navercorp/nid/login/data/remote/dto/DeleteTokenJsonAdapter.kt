/*
 * Converts DeleteToken to and from JSON by delegating each nested object to its own adapter.
 * fromJson loops over keys, routing index 0 to LoginInfo and 1 to UserInfo, and ignores
 * unrecognised names. After the loop, a field still null means its key never appeared and raises
 * missingProperty, while a key present with a null value fails earlier with unexpectedNull. toJson
 * emits login_info then additional_user_info and refuses a null DeleteToken.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import util.JsonAdapters
import util.StringUtils

internal class DeleteTokenJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeleteToken>() {
    /**
     * selectName returns the position in this list, so reordering these names changes which branch
     * reads which field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "login_info",
        "additional_user_info"
    )

    private val loginInfoAdapter: JsonAdapter<LoginInfo> = JsonAdapters.adapter(
        moshi,
        LoginInfo::class.java,
        "loginInfo",
        "adapter(...)"
    )

    private val userInfoAdapter: JsonAdapter<UserInfo> = JsonAdapters.adapter(
        moshi,
        UserInfo::class.java,
        "userInfo",
        "adapter(...)"
    )

    override fun fromJson(reader: JsonReader): DeleteToken {
        reader.beginObject()
        var loginInfo: LoginInfo? = null
        var userInfo: UserInfo? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Nested parsing consumes the whole sub-object, leaving the reader at the next key
                // of this object.
                0 -> loginInfo = loginInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "loginInfo",
                    "login_info",
                    reader
                )
                1 -> userInfo = userInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "userInfo",
                    "additional_user_info",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader aligned on unknown keys of any
                    // shape.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With {"login_info":{...}} only, userInfo stays null here and missingProperty reports
        // additional_user_info.
        return DeleteToken(
            loginInfo = loginInfo ?: throw Util.missingProperty(
                "loginInfo",
                "login_info",
                reader
            ),
            userInfo = userInfo ?: throw Util.missingProperty(
                "userInfo",
                "additional_user_info",
                reader
            )
        )
    }

    /**
     * Writing is strict: a null value throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: DeleteToken?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login_info")
        loginInfoAdapter.toJson(writer, value.loginInfo)
        writer.name("additional_user_info")
        userInfoAdapter.toJson(writer, value.userInfo)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.build(
            33,
            "GeneratedJsonAdapter(DeleteToken)",
            "toString(...)"
        )
}
