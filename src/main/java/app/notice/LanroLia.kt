/*
 * Serializable notice record: display text, popup and forced-update flags, app link, version code.
 */
package app.notice

import kotlinx.serialization.Serializable

@Serializable
data class LanroLia(
	val id: Int,
	val title: String,
	val contents: String,
	val popupContent: String,
	val noticeType: NoticeType,
	val isPopup: Boolean,
	val isForceUpdate: Boolean,
	val appLink: String,
	val appUpdateStore: Boolean,
	val versionCode: Int,
	val regDate: String
) {
	/**
	 * Empty companion, so extension functions can be declared on it.
	 */
	companion object
}
