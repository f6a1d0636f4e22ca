/*
 * Maps the additional_user_info object to UserInfo, whose eleven entries are all strings read and
 * written through one string adapter from the given Moshi instance. fromJson matches each key by
 * its position in options, skips names not listed and requires none of them, so every absent key
 * stays null in the result. toJson writes all eleven keys in options order, under the same names
 * it reads. Entries such as junior, adult and isgroup are kept as strings and are not converted to
 * other types here.
 */
package com.navercorp.nid.browser.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import util.JsonAdapters
import util.StringUtils

public class NidWebBrowserOAuthResponse_UserInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<NidWebBrowserOAuthResponse.UserInfo>() {
    @JvmField
    val options: JsonReader.Options

    @JvmField
    val stringAdapter: JsonAdapter<String>

    init {
        // Each name's position selects its when branch in fromJson; for example, birthday is 6.
        // Adding or reordering a name means changing both places together.
        options = JsonReader.Options.of(
            "id",
            "id_no",
            "id_type",
            "junior",
            "nbpterms",
            "private_sign",
            "birthday",
            "adult",
            "confidential_id",
            "realname",
            "isgroup",
        )

        // One adapter serves all eleven keys, so every value goes through the same String
        // conversion.
        stringAdapter = JsonAdapters.adapter(moshi, String::class.java, "id", "adapter(...)")
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): NidWebBrowserOAuthResponse.UserInfo {
        // All start null and nothing is checked after the loop. Example: {"id":"a"} yields a
        // UserInfo with id "a" and the other ten entries null.
        var id: String? = null
        var idNo: String? = null
        var idType: String? = null
        var junior: String? = null
        var nbpterms: String? = null
        var privateSign: String? = null
        var birthday: String? = null
        var adult: String? = null
        var confidentialId: String? = null
        var realName: String? = null
        var isGroup: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names and their whole values are consumed so the loop resumes at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A repeated key keeps its last value.
                    id = stringAdapter.fromJson(reader)
                }

                1 -> {
                    idNo = stringAdapter.fromJson(reader)
                }

                2 -> {
                    idType = stringAdapter.fromJson(reader)
                }

                3 -> {
                    junior = stringAdapter.fromJson(reader)
                }

                4 -> {
                    nbpterms = stringAdapter.fromJson(reader)
                }

                5 -> {
                    privateSign = stringAdapter.fromJson(reader)
                }

                6 -> {
                    birthday = stringAdapter.fromJson(reader)
                }

                7 -> {
                    adult = stringAdapter.fromJson(reader)
                }

                8 -> {
                    confidentialId = stringAdapter.fromJson(reader)
                }

                9 -> {
                    // realname and isgroup fill realName and isGroup; toJson writes them back
                    // under the lowercase names.
                    realName = stringAdapter.fromJson(reader)
                }

                10 -> {
                    isGroup = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return NidWebBrowserOAuthResponse.UserInfo(
            id = id,
            idNo = idNo,
            idType = idType,
            junior = junior,
            nbpterms = nbpterms,
            privateSign = privateSign,
            birthday = birthday,
            adult = adult,
            confidentialId = confidentialId,
            realName = realName,
            isGroup = isGroup,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, info: NidWebBrowserOAuthResponse.UserInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output key names equal the names in options, so fromJson matches each written key again.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, info.id)
        writer.name("id_no")
        stringAdapter.toJson(writer, info.idNo)
        writer.name("id_type")
        stringAdapter.toJson(writer, info.idType)
        writer.name("junior")
        stringAdapter.toJson(writer, info.junior)
        writer.name("nbpterms")
        stringAdapter.toJson(writer, info.nbpterms)
        writer.name("private_sign")
        stringAdapter.toJson(writer, info.privateSign)
        writer.name("birthday")
        stringAdapter.toJson(writer, info.birthday)
        writer.name("adult")
        stringAdapter.toJson(writer, info.adult)
        writer.name("confidential_id")
        stringAdapter.toJson(writer, info.confidentialId)
        writer.name("realname")
        stringAdapter.toJson(writer, info.realName)
        writer.name("isgroup")
        stringAdapter.toJson(writer, info.isGroup)
        writer.endObject()
    }

    public override fun toString(): String = StringUtils.build(
        57,
        "GeneratedJsonAdapter(NidWebBrowserOAuthResponse.UserInfo)",
        "toString(...)",
    )
}
