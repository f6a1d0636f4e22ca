package com.naver.ads

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.naver.ads.internal.SdkInitializer

/**
 * Starts the ads runtime when the app process starts: the manifest declares this provider, and its
 * meta-data names the plugins (such as com.naver.gfpsdk.GfpInitializer) that AdsInitializers
 * creates. It serves no data.
 */
class NasInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        val context = context ?: return false
        SdkInitializer.initialize(context.applicationContext ?: context)
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
