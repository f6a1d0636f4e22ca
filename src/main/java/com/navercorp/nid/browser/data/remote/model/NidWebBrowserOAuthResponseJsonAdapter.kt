/*
 * Reads and writes the top-level login response by handing each of its four keys to a nested
 * adapter that the constructor gets from the given Moshi instance. fromJson walks the object once,
 * matches each key by its position in options, skips keys it does not know, and then builds the
 * response. login_info and additional_user_info are required and throw when null or absent, while
 * oauth_v1_result and rsakey may stay null. toJson writes all four keys in the same order as
 * options.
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

public class NidWebBrowserOAuthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NidWebBrowserOAuthResponse>() {
    /**
     * Position in this list is what selectName returns, so login_info is 0 and rsakey is 3;
     * reordering the names without reordering the when branches in fromJson would send values to
     * the wrong adapter.
     */
    @JvmField
    val options: JsonReader.Options

    @JvmField
    val loginInfoAdapter: JsonAdapter<NidWebBrowserOAuthResponse.LoginInfo>

    @JvmField
    val userInfoAdapter: JsonAdapter<NidWebBrowserOAuthResponse.UserInfo>

    /**
     * Typed as nullable, so fromJson stores its result without a null check; rsaKeyAdapter is
     * treated the same way.
     */
    @JvmField
    val oauthAdapter: JsonAdapter<NidWebBrowserOAuthResponse.OAuth?>

    @JvmField
    val rsaKeyAdapter: JsonAdapter<NidWebBrowserOAuthResponse.RSAKey?>

    init {
        options = JsonReader.Options.of(
            "login_info",
            "additional_user_info",
            "oauth_v1_result",
            "rsakey",
        )

        loginInfoAdapter = JsonAdapters.adapter(
            moshi,
            NidWebBrowserOAuthResponse.LoginInfo::class.java,
            "loginInfo",
            "adapter(...)",
        )
        userInfoAdapter = JsonAdapters.adapter(
            moshi,
            NidWebBrowserOAuthResponse.UserInfo::class.java,
            "userInfo",
            "adapter(...)",
        )
        oauthAdapter = JsonAdapters.adapter(
            moshi,
            NidWebBrowserOAuthResponse.OAuth::class.java,
            "oauth",
            "adapter(...)",
        )
        rsaKeyAdapter = JsonAdapters.adapter(
            moshi,
            NidWebBrowserOAuthResponse.RSAKey::class.java,
            "rsaKey",
            "adapter(...)",
        )
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): NidWebBrowserOAuthResponse {
        // All four start null. After the loop, a null in loginInfo or userInfo can only mean the
        // key never appeared, because a present null already threw inside the loop.
        var loginInfo: NidWebBrowserOAuthResponse.LoginInfo? = null
        var userInfo: NidWebBrowserOAuthResponse.UserInfo? = null
        var oauth: NidWebBrowserOAuthResponse.OAuth? = null
        var rsaKey: NidWebBrowserOAuthResponse.RSAKey? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its full value, nested objects included, are consumed so
                    // the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // If login_info appears twice, the later value replaces the earlier one.
                    loginInfo = loginInfoAdapter.fromJson(reader)
                    if (loginInfo == null) {
                        // Catches a key that is present with a null value; an absent key is caught
                        // after the loop by missingProperty.
                        throw Util.unexpectedNull("loginInfo", "login_info", reader)
                    }
                }

                1 -> {
                    userInfo = userInfoAdapter.fromJson(reader)
                    if (userInfo == null) {
                        throw Util.unexpectedNull(
                            "userInfo",
                            "additional_user_info",
                            reader,
                        )
                    }
                }

                2 -> {
                    // An explicit null and an absent key both leave oauth null.
                    oauth = oauthAdapter.fromJson(reader)
                }

                3 -> {
                    rsaKey = rsaKeyAdapter.fromJson(reader)
                }
            }
        }
        // The required checks run only after the closing brace is consumed. Example: an object
        // holding only login_info ends the loop with userInfo null and throws missingProperty for
        // userInfo.
        reader.endObject()
        if (loginInfo == null) {
            throw Util.missingProperty("loginInfo", "login_info", reader)
        }
        if (userInfo == null) {
            throw Util.missingProperty("userInfo", "additional_user_info", reader)
        }
        return NidWebBrowserOAuthResponse(
            loginInfo = loginInfo,
            userInfo = userInfo,
            oauth = oauth,
            rsaKey = rsaKey,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: NidWebBrowserOAuthResponse?) {
        // A null response has no object form here; callers that need null output must wrap this
        // adapter, as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login_info")
        loginInfoAdapter.toJson(writer, value_.loginInfo)
        writer.name("additional_user_info")
        userInfoAdapter.toJson(writer, value_.userInfo)
        writer.name("oauth_v1_result")
        // oauth and rsaKey may be null and are passed to their adapters unchanged.
        oauthAdapter.toJson(writer, value_.oauth)
        writer.name("rsakey")
        rsaKeyAdapter.toJson(writer, value_.rsaKey)
        writer.endObject()
    }

    public override fun toString(): String =
        StringUtils.build(48, "GeneratedJsonAdapter(NidWebBrowserOAuthResponse)", "toString(...)")
}
