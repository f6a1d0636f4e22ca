/*
 * Shows popup notices through the injected NoticeManager and saves a base64 data-URL image to the
 * public Downloads folder. saveImage runs at most one save job at a time. It decodes on the IO
 * dispatcher, then passes the outcome to the caller's callback once back on the scope's
 * dispatcher. decodeAndSaveImage picks JPEG or PNG from the data-URL header. It then writes
 * through MediaStore Downloads on Android Q and later, or writes a plain file and registers it
 * with MediaStore on older versions. Exceptions on the save path are logged and reported as false.
 */
package com.nhn.android.naverdic

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.notice.LanroLia
import com.nhn.android.naverdic.feature.lanrolia.NoticeAction
import com.nhn.android.naverdic.feature.lanrolia.NoticeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

@HiltViewModel
class MainViewModel @Inject constructor(
	@ApplicationContext private val context: Context,
	private val noticeManager: NoticeManager
) : ViewModel() {
	fun checkPopupNotices() {
		viewModelScope.launch {
			noticeManager.checkPopupNotice()
		}
	}

	fun observeNotices(): StateFlow<LanroLia?> = noticeManager.getPopupNoticeState()

	fun handleNoticeAction(action: NoticeAction) {
		noticeManager.handleNoticeAction(action)
	}

	companion object {
		const val DATA_PREFIX = "data:"
		const val MIME_JPEG = "image/jpeg"
		const val MIME_PNG = "image/png"
		const val JPEG_QUALITY = 95
	}

	private var saveJob: Job? = null

	fun saveImage(base64Image: String, fileName: String, onComplete: (Boolean) -> Unit) {
		// A call made while a save is still running is dropped, and its onComplete is never
		// invoked.
		if (saveJob?.isActive == true) return
		saveJob = viewModelScope.launch {
			var result = false
			withContext(Dispatchers.IO) {
				// Every decode path calls its callback synchronously before returning, so result
				// is set by the time withContext ends.
				decodeAndSaveImage(base64Image, fileName) { result = it }
			}
			onComplete(result)
		}
	}

	private fun decodeAndSaveImage(
		base64Image: String,
		fileName: String,
		onComplete: (Boolean) -> Unit
	) {
		try {
			val mimeType: String
			val baseName: String
			val format: Bitmap.CompressFormat

			// For example, "data:image/jpeg;base64,..." with fileName "photo.webp" gives
			// "photo.jpg". A name with no dot is kept whole, because substringBeforeLast returns
			// the input when the delimiter is missing.
			if (base64Image.startsWith("${DATA_PREFIX}${MIME_JPEG}", ignoreCase = true)) {
				mimeType = MIME_JPEG
				baseName = fileName.substringBeforeLast(".") + ".jpg"
				format = Bitmap.CompressFormat.JPEG
			} else if (base64Image.startsWith("${DATA_PREFIX}${MIME_PNG}", ignoreCase = true)) {
				mimeType = MIME_PNG
				baseName = fileName.substringBeforeLast(".") + ".png"
				format = Bitmap.CompressFormat.PNG
			} else {
				// Any other header, or raw base64 with no header, is rejected.
				onComplete(false)
				return
			}

			// Strip the data URL header regardless of its case
			val base64Data = if (base64Image.startsWith("${DATA_PREFIX}$mimeType", ignoreCase = true)) {
				// Takes everything after the first comma, which drops the ";base64" marker along
				// with the header.
				base64Image.substringAfter(",")
			} else {
				base64Image
			}

			val imageBytes = Base64.decode(base64Data, Base64.DEFAULT)
			// decodeByteArray returns null for bytes that are not a decodable image; the !! below
			// then throws, and the catch reports false.
			val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

			// Q is API 29, where scoped storage applies.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				saveImageScoped(bitmap!!, baseName, format, mimeType, onComplete)
			} else {
				saveImageLegacy(bitmap!!, baseName, format, mimeType, onComplete)
			}
		} catch (e: Exception) {
			AppLog.logger.e(e, "Error saving image to Downloads")
			onComplete(false)
		}
	}

	@Suppress("DEPRECATION")
	private fun saveImageLegacy(
		bitmap: Bitmap,
		fileName: String,
		format: Bitmap.CompressFormat,
		mimeType: String,
		onComplete: (Boolean) -> Unit
	) {
		try {
			val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
			if (!downloadsDir.exists()) {
				downloadsDir.mkdirs()
			}

			val file = File(downloadsDir, fileName)
			// Rejects names that resolve outside Downloads, such as "../x.png".
			if (!isInsideDirectory(file, downloadsDir)) {
				onComplete(false)
				return
			}
			// For PNG the quality argument is ignored, because the format is lossless.
			val saved = FileOutputStream(file).use { outputStream ->
				val written = bitmap.compress(format, JPEG_QUALITY, outputStream)
				outputStream.flush()
				written
			}
			val values = ContentValues().apply {
				put(MediaStore.Images.Media.DATA, file.absolutePath)
				put(MediaStore.Images.Media.MIME_TYPE, mimeType)
			}
			// The returned Uri is not checked, so the reported result depends only on whether
			// compress succeeded.
			context.contentResolver.insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values
			)

			onComplete(saved)
		} catch (e: Exception) {
			AppLog.logger.e(e, "Error saving image with legacy method")
			onComplete(false)
		}
	}

	private fun isInsideDirectory(file: File, dir: File): Boolean {
		// The trailing separator keeps a sibling folder such as "Download2" from matching the
		// prefix "Download".
		val basePath = dir.canonicalPath + File.separator
		return file.canonicalPath.startsWith(basePath)
	}

	@RequiresApi(Build.VERSION_CODES.Q)
	private fun saveImageScoped(
		bitmap: Bitmap,
		fileName: String,
		format: Bitmap.CompressFormat,
		mimeType: String,
		onComplete: (Boolean) -> Unit
	) {
		try {
			val resolver = context.contentResolver
			val contentValues = ContentValues().apply {
				put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
				put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
				put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
			}

			// insert can return null, and that case is reported as false below.
			val imageUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

			// A null output stream also yields false.
			imageUri?.let { uri ->
				val saved = resolver.openOutputStream(uri)?.use { outputStream ->
					val written = bitmap.compress(format, JPEG_QUALITY, outputStream)
					outputStream.flush()
					written
				} ?: false
				onComplete(saved)
			} ?: run {
				onComplete(false)
			}
		} catch (e: Exception) {
			AppLog.logger.e(e, "Error saving image with scoped storage")
			onComplete(false)
		}
	}
}
