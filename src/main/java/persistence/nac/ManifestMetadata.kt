package persistence.nac

import consent.PreferenceValue

/**
 * The ad SDK's settings that the app declares as `<meta-data>` in its manifest; read from the
 * meta-data only (flags 1) and never stored (mode -1), like NasFlags.allowLocationFlag.
 */
internal object ManifestMetadata {
    val publisherCd: PreferenceValue<String> =
        PreferenceValue.createStringValue("com.naver.gfpsdk.PUBLISHER_CD", "", 1, -1)
    val serviceCd: PreferenceValue<String> =
        PreferenceValue.createStringValue("com.naver.gfpsdk.SERVICE_CD", "", 1, -1)
    val autoInit: PreferenceValue<Boolean> =
        PreferenceValue.createBooleanValue("com.naver.gfpsdk.AUTO_INIT", true, 1, -1)
    val neloEnabled: PreferenceValue<Boolean> =
        PreferenceValue.createBooleanValue("com.naver.gfpsdk.NELO_ENABLED", true, 1, -1)
    val neloTextToken: PreferenceValue<String> =
        PreferenceValue.createStringValue("com.naver.gfpsdk.NELO_TEXT_TOKEN", "", 1, -1)
}
