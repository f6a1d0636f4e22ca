package com.naver.gfpsdk.internal.mediation

/**
 * 현재 기본 Mediation SDK가 지원하는 공급자 설정 정보를 정의하는 열거형(enum) 클래스입니다.
 *
 * 이 enum은 Mediation SDK가 기본적으로 지원하는 모든 공급자(Provider)의 설정 정보를 포함하고 있으며,
 * 각 공급자의 구성 클래스 이름과 사용자 친화적인 이름을 정의합니다.
 *
 * @property className 공급자의 설정 클래스의 전체 경로(Full Qualified Name).
 * @property friendlyName 공급자의 사용자 친화적인 이름(선택적).
 */
internal enum class AvailableProviderConfigurations(
    val className: String,
    val friendlyName: String = ""
) {
    // 광고 공급자별 Configuration 열거
    FAN_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.FanProviderConfiguration",
        friendlyName = "Meta Audience Network"
    ),
    /**
     * DFP and IMA are separate entries with separate configuration classes, so either can be
     * present without the other.
     */
    DFP_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.DfpProviderConfiguration",
        friendlyName = "DFP (Google Play Ad Service)"
    ),
    IMA_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.ImaProviderConfiguration",
        friendlyName = "Google IMA"
    ),
    INMOBI_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.InMobiProviderConfiguration",
        friendlyName = "InMobi"
    ),
    /**
     * NDA and NDA_VIDEO name separate configuration classes, so each has its own entry and its own
     * name in the set.
     */
    NDA_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.NdaProviderConfiguration",
        friendlyName = "Naver Ad"

    ),
    NDA_VIDEO_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.NdaVideoProviderConfiguration",
        friendlyName = "Naver Ad(InStream)"
        ),
    UNITY_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.UnityProviderConfiguration",
        friendlyName = "Unity Ads"
    ),
    APPLOVIN_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.AppLovinProviderConfiguration",
        friendlyName = "AppLovin"
    ),
    VUNGLE_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.VungleProviderConfiguration",
        friendlyName = "Vungle"
    ),
    DT_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.DtProviderConfiguration",
        friendlyName = "Digital Turbine"
    ),
    IRONSOURCE_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.IronSourceProviderConfiguration",
        friendlyName = "IronSource"
    ),
    APS_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.ApsProviderConfiguration",
        friendlyName = "Amazon Publisher Services"
    ),
    LAN_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.LanProviderConfiguration",
        friendlyName = "Line Ad Network"
    ),
    CHARTBOOST_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.ChartboostProviderConfiguration",
        friendlyName = "Chartboost"
    ),
    BIDMACHINE_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.BidMachineProviderConfiguration",
        friendlyName = "BidMachine"
    ),
    PANGLE_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.PangleProviderConfiguration",
        friendlyName = "Pangle"
    ),
    TEADS_PROVIDER_CONFIGURATION(
        className = "com.naver.gfpsdk.mediation.TeadsProviderConfiguration",
        friendlyName = "Teads"
    );

    companion object {
        /**
         * 현재 기본적으로 지원되는 모든 공급자의 className 값을 반환합니다.
         *
         * @return 각 공급자의 className이 포함된 Set<String>.
         */
        @JvmStatic
        fun getClassNameSet(): Set<String> {
            // Builds a new set on every call, holding one fully qualified class name per constant,
            // 17 in all. Adding a constant adds its name with no other change, and two constants
            // sharing a class name would collapse into one entry. friendlyName plays no part in
            // this set.
            return AvailableProviderConfigurations.values().map { it.className }.toSet()
        }
    }
}
