/*
 * Maps the oauth_v1_result object to OAuth with the keys token and token_secret, both read and
 * written through one string adapter. Neither key is required: fromJson skips unknown names and
 * builds OAuth from whatever it found, leaving absent keys null, and toJson writes both keys in
 * options order.
 */
package com.navercorp.nid.browser.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import util.JsonAdapters
import util.StringUtils

public class NidWebBrowserOAuthResponse_OAuthJsonAdapter(moshi: Moshi) :
    JsonAdapter<NidWebBrowserOAuthResponse.OAuth>() {
    @JvmField
    val options: JsonReader.Options

    @JvmField
    val stringAdapter: JsonAdapter<String>

    init {
        // token is index 0 and token_secret is index 1, matching the when branches in fromJson.
        options = JsonReader.Options.of("token", "token_secret")

        stringAdapter = JsonAdapters.adapter(
            moshi,
            String::class.java,
            "token",
            "adapter(...)",
        )
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): NidWebBrowserOAuthResponse.OAuth {
        // No checks follow the loop, so an empty object {} yields an OAuth with token and
        // tokenSecret both null.
        var token: String? = null
        var tokenSecret: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names and their whole values are consumed so the loop moves on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    token = stringAdapter.fromJson(reader)
                }

                1 -> {
                    // A repeated key keeps its last value.
                    tokenSecret = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return NidWebBrowserOAuthResponse.OAuth(
            token = token,
            tokenSecret = tokenSecret,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, auth: NidWebBrowserOAuthResponse.OAuth?) {
        if (auth == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, auth.token)
        writer.name("token_secret")
        stringAdapter.toJson(writer, auth.tokenSecret)
        writer.endObject()
    }

    public override fun toString(): String = StringUtils.build(
        54,
        "GeneratedJsonAdapter(NidWebBrowserOAuthResponse.OAuth)",
        "toString(...)",
    )
}
