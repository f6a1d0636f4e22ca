package com.naver.ads.internal.video

/**
 * Written from its caller (VastCommon): the macro names of the IAB VAST 4 macro list that a URL
 * template may carry. A listed macro the SDK has no value for is sent as -1 ("unknown"); other
 * bracketed text is left as it is.
 */
internal object ReservedMacros {
    val reservedNames: Set<String> = setOf(
        "TIMESTAMP", "CACHEBUSTING", "CONTENTPLAYHEAD", "MEDIAPLAYHEAD", "BREAKPOSITION", "BLOCKEDADCATEGORIES",
        "ADCATEGORIES", "ADCOUNT", "TRANSACTIONID", "PLACEMENTTYPE", "ADTYPE", "UNIVERSALADID", "BREAKMAXDURATION",
        "BREAKMINDURATION", "BREAKMAXADS", "BREAKMINADLENGTH", "BREAKMAXADLENGTH", "IFA", "IFATYPE", "CLIENTUA",
        "SERVERUA", "DEVICEUA", "SERVERSIDE", "DEVICEIP", "LATLONG", "DOMAIN", "PAGEURL", "APPBUNDLE", "VASTVERSIONS",
        "APIFRAMEWORKS", "MEDIAMIME", "PLAYERCAPABILITIES", "CLICKTYPE", "PLAYERSTATE", "PLAYERSIZE", "ADPLAYHEAD",
        "ASSETURI", "CONTENTID", "CONTENTURI", "PODSEQUENCE", "ADSERVINGID", "CLICKPOS", "LIMITADTRACKING",
        "REGULATIONS", "GDPRCONSENT", "ERRORCODE", "REASON",
    )
}
