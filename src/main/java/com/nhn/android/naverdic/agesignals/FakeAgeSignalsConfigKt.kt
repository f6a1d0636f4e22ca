/*
 * Turns a fake age-signals config string into a FakeAgeSignalsConfig of raw integer codes.
 * parseConfig trims the input and returns null for blank text. Text that starts with a brace goes
 * to parseJson, and any other text is looked up as a preset name in FAKE_CONFIGS. parseJson
 * decodes a FakeAgeSignalsPayload and uses resolveToken to map each enum-name field to that enum's
 * raw value. Unknown tokens and bad JSON are logged as warnings and give null instead of throwing.
 */
@file:JvmName("FakeAgeSignalsConfigKt")

package com.nhn.android.naverdic.agesignals

import kotlinx.serialization.json.Json
import timber.log.Timber

private const val AGE_LOWER = 13

private const val AGE_UPPER = 17

private const val OBJECT_START = "{"

private val JSON = Json {
    // Unknown keys in the payload are skipped instead of failing the whole decode.
    ignoreUnknownKeys = true
}

// Preset configs selectable by token name, holding raw integer codes.
private val FAKE_CONFIGS = mapOf(
    "PENDING" to FakeAgeSignalsConfig(
        ageSignalsStatus = 1,
        significantChangeStatus = 2,
        ageRangeSource = 2,
        ageLower = AGE_LOWER,
        ageUpper = AGE_UPPER,
    ),
    "DECLINED" to FakeAgeSignalsConfig(
        ageSignalsStatus = 1,
        significantChangeStatus = 3,
        ageRangeSource = 2,
        ageLower = AGE_LOWER,
        ageUpper = AGE_UPPER,
    ),
    "VERIFICATION_REQUIRED" to FakeAgeSignalsConfig(
        ageSignalsStatus = 3,
    ),
    "NOT_SHARED" to FakeAgeSignalsConfig(
        ageSignalsStatus = 2,
    ),
)

internal fun parseConfig(rawConfig: String): FakeAgeSignalsConfig? {
    val trimmedConfig = rawConfig.trim()
    if (trimmedConfig.isEmpty()) {
        return null
    }
    if (trimmedConfig.startsWith(OBJECT_START)) {
        return parseJson(trimmedConfig)
    }

    // The lookup is exact and case-sensitive after trimming, so "pending" is not found and gives
    // null.
    val matchedConfig = FAKE_CONFIGS[trimmedConfig]
    if (matchedConfig == null) {
        Timber.w("AgeSignals: Unknown fakeAgeSignalsConfig token '$trimmedConfig'")
        return null
    }
    return matchedConfig
}

private fun parseJson(jsonText: String): FakeAgeSignalsConfig? {
    val payload = try {
        JSON.decodeFromString(FakeAgeSignalsPayload.serializer(), jsonText)
    } catch (throwable: IllegalArgumentException) {
        Timber.w("AgeSignals: Unparsable fakeAgeSignalsConfig JSON - ${throwable.message}")
        return null
    }

    // ageSignalsStatus is non-null, so a missing or unrecognised token defaults to 1. The other
    // token fields stay null in that case.
    return FakeAgeSignalsConfig(
        ageSignalsStatus = resolveToken(
            token = payload.ageSignalsStatus,
            entries = AgeSignalsAccessStatus.entries,
            fieldName = "ageSignalsStatus",
        ) ?: 1,
        significantChangeStatus = resolveToken(
            token = payload.significantChangeStatus,
            entries = SignificantChangeStatus.entries,
            fieldName = "significantChangeStatus",
        ),
        ageRangeSource = resolveToken(
            token = payload.ageRangeSource,
            entries = AgeRangeSource.entries,
            fieldName = "ageRangeSource",
        ),
        ageLower = payload.ageLower,
        ageUpper = payload.ageUpper,
        accessErrorCode = resolveToken(
            token = payload.accessException,
            entries = AgeSignalsAccessExceptionCode.entries,
            fieldName = "accessException",
        ),
    )
}

private fun <T> resolveToken(entries: List<T>, token: String?, fieldName: String): Int?
    where T : Enum<T>, T : AgeSignalsRawValueToken {
    if (token == null) {
        return null
    }
    // Compares the token with each constant's exact name and returns that constant's raw value.
    val enum = entries.firstOrNull { enum -> enum.name == token }
    if (enum != null) {
        return enum.value
    }

    Timber.w("AgeSignals: Unknown $fieldName token '$token' in fakeAgeSignalsConfig")
    return null
}
