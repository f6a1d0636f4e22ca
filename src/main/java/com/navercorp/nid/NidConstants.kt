/*
 * Holds the package names the SDK compares against. naverappPackageNameList groups the main app
 * package with its variants.
 */
package com.navercorp.nid

import androidx.annotation.Keep

@Keep
internal class NidConstants {

    @Keep
    companion object {

        internal const val PACKAGE_NAME_NID_SAMPLE: String = "com.navercorp.nid.sample"
        internal const val facebookPackageName: String = "com.facebook.katana"
        internal const val chromePackageName: String = "com.android.chrome"
        internal const val naverAppPackageName: String = "com.nhn.android.search"
        /**
         * Not const because a List cannot be a compile-time constant. Its first entry matches
         * naverAppPackageName.
         */
        val naverappPackageNameList: List<String> = listOf(
            "com.nhn.android.search",
            "com.nhn.android.search.universe",
            "com.nhn.android.search.demo",
            "com.nhn.android.search.demo1",
            "com.nhn.android.search.demo2",
            "com.nhn.android.search.demo3",
        )
        internal const val webViewPackageName: String = "com.google.android.webview"
    }

}
