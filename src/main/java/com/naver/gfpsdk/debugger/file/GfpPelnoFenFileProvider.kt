/*
 * Shares files as content URIs through an androidx FileProvider subclass whose helper fixes the
 * authority.
 */
package com.naver.gfpsdk.debugger.file

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

open class GfpPelnoFenFileProvider : FileProvider() {
    companion object {
        fun getUriForFile(context: Context, file: File): Uri {
            // The authority must match this provider's manifest entry, or FileProvider fails with
            // an exception instead of returning a URI.
            return FileProvider.getUriForFile(
                context,
                "${context.packageName}.GfpPelnoFenFileProvider",
                file
            )
        }
    }
}
