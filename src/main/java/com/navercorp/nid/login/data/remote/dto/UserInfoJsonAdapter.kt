/*
 * Reads and writes UserInfo as one flat JSON object of twelve string keys, all through a single
 * shared Moshi string adapter. fromJson keeps one nullable local per key and fills them as names
 * match, in any order. It skips everything else and builds UserInfo only after the closing brace,
 * so absent keys end up null. toJson writes all twelve keys back in a fixed order.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("ktlint")
class UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfo>() {
    /**
     * Each name's position is the index handled in fromJson, from id at 0 to same_login_env at 11.
     * Adding or reordering a name here means changing the matching branch too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "id_no", "id_type", "junior", "nbpterms", "private_sign", "birthday", "adult", "confidential_id", "realname", "isgroup", "same_login_env")

    /**
     * One adapter serves every field because all twelve are nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): UserInfo {
        var id: String? = null
        var idNo: String? = null
        var idType: String? = null
        var junior: String? = null
        var nbpTerms: String? = null
        var privateSign: String? = null
        var birthday: String? = null
        var adult: String? = null
        var confidentialId: String? = null
        var realName: String? = null
        var isGroup: String? = null
        var isSameLoginEnv: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> idNo = stringAdapter.fromJson(reader)
                2 -> idType = stringAdapter.fromJson(reader)
                3 -> junior = stringAdapter.fromJson(reader)
                4 -> nbpTerms = stringAdapter.fromJson(reader)
                5 -> privateSign = stringAdapter.fromJson(reader)
                6 -> birthday = stringAdapter.fromJson(reader)
                7 -> adult = stringAdapter.fromJson(reader)
                8 -> confidentialId = stringAdapter.fromJson(reader)
                9 -> realName = stringAdapter.fromJson(reader)
                10 -> isGroup = stringAdapter.fromJson(reader)
                11 -> isSameLoginEnv = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    // The value of an unknown key is discarded whole, including any nested object
                    // or array.
                    reader.skipValue()
                }
            }
        }
        // This call must follow the loop so the reader is left just past this object for whatever
        // encloses it.
        reader.endObject()
        return UserInfo(
            id = id,
            idNo = idNo,
            idType = idType,
            junior = junior,
            nbpTerms = nbpTerms,
            privateSign = privateSign,
            birthday = birthday,
            adult = adult,
            confidentialId = confidentialId,
            realName = realName,
            isGroup = isGroup,
            isSameLoginEnv = isSameLoginEnv
        )
    }

    override fun toJson(writer: JsonWriter, value: UserInfo?) {
        // A null UserInfo throws, so callers that may pass null must use a nullSafe() wrapper.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("id_no")
        stringAdapter.toJson(writer, value.idNo)
        writer.name("id_type")
        stringAdapter.toJson(writer, value.idType)
        writer.name("junior")
        stringAdapter.toJson(writer, value.junior)
        writer.name("nbpterms")
        stringAdapter.toJson(writer, value.nbpTerms)
        writer.name("private_sign")
        stringAdapter.toJson(writer, value.privateSign)
        writer.name("birthday")
        stringAdapter.toJson(writer, value.birthday)
        writer.name("adult")
        stringAdapter.toJson(writer, value.adult)
        writer.name("confidential_id")
        stringAdapter.toJson(writer, value.confidentialId)
        writer.name("realname")
        stringAdapter.toJson(writer, value.realName)
        writer.name("isgroup")
        stringAdapter.toJson(writer, value.isGroup)
        writer.name("same_login_env")
        stringAdapter.toJson(writer, value.isSameLoginEnv)
        // This closes the object opened above; every beginObject needs this matching call or the
        // writer's nesting is left open.
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserInfo)"
}
