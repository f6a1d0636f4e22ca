package jsonparse

import json.JsonHelpers
import org.json.JSONObject

/** Reads a model with `fromJson` (ad call response). */
interface JsonObjectParser<T> : JsonHelpers {
    fun fromJson(json: JSONObject?): T?
}
