/*
 * Turns a JSON object with "product" and "mall" arrays into a Parcelable tree of Product and Mall
 * entries, each holding one id string and a list of Value records. Each level's companion parses
 * only its own fields and hands each array element to the child type's createFromJsonObject
 * through toList. Parsing runs top-down: response, then Product or Mall, then Value.
 */
package com.naver.gfpsdk.internal.services.personalization.shopping

import android.os.Parcelable
import json.JsonUnmarshallable
import kotlin.jvm.JvmStatic
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize generates the Parcel code, which works because both lists hold types that are
 * themselves Parcelable.
 */
@Parcelize
internal data class PersonalizedShoppingResponse(
    val product: List<Product>,
    val mall: List<Mall>,
) : Parcelable {

    @Parcelize
    data class Mall(
        val accountId: String,
        val results: List<Value>,
    ) : Parcelable {

        companion object : JsonUnmarshallable<Mall> {
            const val ACCOUNT_ID_KEY = "accountId"
            const val RESULTS_KEY = "results"

            // Returns null when the object is missing or cannot be parsed.
            @JvmStatic
            override fun createFromJsonObject(json: JSONObject?) = json?.runCatching {
                // optString does not throw on a missing key, so a Mall without accountId still
                // builds; only an exception thrown inside this block makes runCatching give null.
                Mall(
                    accountId = optString(ACCOUNT_ID_KEY),
                    results = toList(optJSONArray(RESULTS_KEY)) { Value.createFromJsonObject(it) }
                )
            }?.getOrNull()
        }
    }

    @Parcelize
    data class Product(
        val mallPId: String,
        val results: List<Value>
    ) : Parcelable {

        companion object : JsonUnmarshallable<Product> {
            const val MALL_PID_KEY = "mallPId"
            const val RESULTS_KEY = "results"

            // Returns null when the object is missing or cannot be parsed.
            @JvmStatic
            override fun createFromJsonObject(json: JSONObject?) = json?.runCatching {
                Product(
                    mallPId = optString(MALL_PID_KEY),
                    results = toList(optJSONArray(RESULTS_KEY)) { Value.createFromJsonObject(it) }
                )
            }?.getOrNull()
        }

    }

    /**
     * All four fields are read with optString, so a Value always has every field set even when
     * keys are absent.
     */
    @Parcelize
    data class Value(
        val type: String,
        val format: String,
        val value: String,
        val formatted: String
    ) : Parcelable {

        companion object : JsonUnmarshallable<Value> {
            const val TYPE_KEY = "type"
            const val FORMAT_KEY = "format"
            const val VALUE_KEY = "value"
            const val FORMATTED_KEY = "formatted"

            // Returns null when the object is missing or cannot be parsed.
            @JvmStatic
            override fun createFromJsonObject(json: JSONObject?) = json?.runCatching {
                Value(
                    type = optString(TYPE_KEY),
                    format = optString(FORMAT_KEY),
                    value = optString(VALUE_KEY),
                    formatted = optString(FORMATTED_KEY)
                )
            }?.getOrNull()
        }

    }

    companion object : JsonUnmarshallable<PersonalizedShoppingResponse> {
        const val PRODUCT_KEY = "product"
        const val MALL_KEY = "mall"

        // Returns null when the object is missing or cannot be parsed.
        @JvmStatic
        override fun createFromJsonObject(json: JSONObject?) = json?.runCatching {
            // Product and Mall parsers catch their own exceptions and return null, so a failure
            // inside one entry does not reach this runCatching.
            PersonalizedShoppingResponse(
                product = toList(optJSONArray(PRODUCT_KEY)) { Product.createFromJsonObject(it) },
                mall = toList(optJSONArray(MALL_KEY)) { Mall.createFromJsonObject(it) }
            )
        }?.getOrNull()
    }

}
