/*
 * Maps the rsakey object to RSAKey, whose nvalue, evalue and keyname entries are all strings
 * handled by a single string adapter. fromJson accepts the keys in any order, skips names it does
 * not list and requires none of them, so any absent key stays null. toJson writes the three keys
 * in options order.
 */
package com.navercorp.nid.browser.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import util.JsonAdapters
import util.StringUtils

public class NidWebBrowserOAuthResponse_RSAKeyJsonAdapter(moshi: Moshi) :
    JsonAdapter<NidWebBrowserOAuthResponse.RSAKey>() {
    @JvmField
    val options: JsonReader.Options

    @JvmField
    val stringAdapter: JsonAdapter<String>

    init {
        // Indices 0, 1 and 2 select the nvalue, evalue and keyName branches in fromJson, so this
        // list and those branches must change together.
        options = JsonReader.Options.of("nvalue", "evalue", "keyname")

        stringAdapter = JsonAdapters.adapter(
            moshi,
            String::class.java,
            "nvalue",
            "adapter(...)",
        )
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): NidWebBrowserOAuthResponse.RSAKey {
        // No check follows the loop, so an object holding only keyname yields an RSAKey with
        // nvalue and evalue null.
        var nvalue: String? = null
        var evalue: String? = null
        var keyName: String? = null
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
                    nvalue = stringAdapter.fromJson(reader)
                }

                1 -> {
                    evalue = stringAdapter.fromJson(reader)
                }

                2 -> {
                    // The JSON name keyname fills the property keyName, and toJson writes it back
                    // under keyname.
                    keyName = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return NidWebBrowserOAuthResponse.RSAKey(
            nvalue = nvalue,
            evalue = evalue,
            keyName = keyName,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, key: NidWebBrowserOAuthResponse.RSAKey?) {
        if (key == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nvalue")
        stringAdapter.toJson(writer, key.nvalue)
        writer.name("evalue")
        stringAdapter.toJson(writer, key.evalue)
        writer.name("keyname")
        stringAdapter.toJson(writer, key.keyName)
        writer.endObject()
    }

    public override fun toString(): String = StringUtils.build(
        55,
        "GeneratedJsonAdapter(NidWebBrowserOAuthResponse.RSAKey)",
        "toString(...)",
    )
}
