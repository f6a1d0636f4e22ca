/*
 * Opens a debugger screen for one ad unit's cached ads. start packs the ad unit id and an optional
 * file name into an Intent, and setupContent reads both back under the same keys and hands them to
 * a GfpPelnoFenCachedAdDetailHostFragment in the fragment container.
 */
package com.naver.gfpsdk.internal.debugger.ui.cachedads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.debugger.utils.ContextUtils
import debuggerui.BaseActivity

internal class GfpPelnoFenCachedAdDetailActivity : BaseActivity() {
    override fun setupContent(savedInstanceState: Bundle?) {
        // Both extras come back null when absent, and a null ad unit id makes the host fragment
        // return before loading anything.
        val adUnitId = intent.getStringExtra(EXTRA_AD_UNIT_ID)
        val targetFileName = intent.getStringExtra(EXTRA_TARGET_FILE_NAME)
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.gfp__ad__debugger_fragment_container,
                GfpPelnoFenCachedAdDetailHostFragment(adUnitId, targetFileName)
            )
            .commit()
    }

    companion object {
        const val EXTRA_AD_UNIT_ID = "AD_UNIT_ID"
        const val EXTRA_TARGET_FILE_NAME = "TARGET_FILE_NAME"

        /**
         * Does nothing while PelnoFen is disabled, so no Intent is built.
         */
        fun start(context: Context, adUnitId: String, targetFileName: String? = null) {
            if (PelnoFen.isEnabled()) {
                val intent =
                    Intent(context, GfpPelnoFenCachedAdDetailActivity::class.java).apply {
                        putExtra(EXTRA_AD_UNIT_ID, adUnitId)
                        // A null file name leaves the extra unset, so the host fragment stays on
                        // its first page.
                        targetFileName?.let { putExtra(EXTRA_TARGET_FILE_NAME, it) }
                    }
                ContextUtils.startActivitySafely(context, intent)
            }
        }
    }
}
