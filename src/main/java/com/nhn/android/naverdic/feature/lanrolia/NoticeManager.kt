package com.nhn.android.naverdic.feature.lanrolia

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import app.notice.LanroLia
import app.notice.NoticeType
import com.nhn.android.naverdic.core.data.preferences.lanrolia.LanroLiaPreferences
import com.nhn.android.naverdic.core.di.DispatcherQualifier
import com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase
import com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import logging.AppLog

/**
 * App notices of the notice service: whether a notice newer than the last visit to the notice
 * list exists (the "new" mark of the settings screen), and the popup notice to show at start,
 * with what happens when the user confirms or closes it.
 */
@Singleton
class NoticeManager @Inject constructor(
    @ApplicationContext private val context: Context,
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val compactBrowserComponentName: ComponentName,
    private val preferences: LanroLiaPreferences,
    private val getLatestNoticeUseCase: GetLatestNoticeUseCase,
    private val getPopupNoticesUseCase: GetPopupNoticesUseCase,
) {
    private val newNoticeState = MutableStateFlow<Boolean?>(null)
    private val popupNoticeState = MutableStateFlow<LanroLia?>(null)

    fun getNewNoticeState(): StateFlow<Boolean?> = newNoticeState.asStateFlow()

    fun getPopupNoticeState(): StateFlow<LanroLia?> = popupNoticeState.asStateFlow()

    /** A failed request leaves the state as it was. */
    suspend fun checkNewNotice() {
        val latest = getLatestNoticeUseCase(OS_CODE, Build.VERSION.RELEASE.orEmpty(), appVersionName())
            .onFailure { AppLog.e(it, "getLatestNotice failed") }
            .getOrNull() ?: return
        newNoticeState.value = parseRegDate(latest.regDate) > preferences.getLastReadTime()
    }

    /**
     * Shows the first popup notice that is meant for this app version and was not closed before.
     * An update notice counts only while the installed version is older than its version code; a
     * forced update shows even if it was closed.
     */
    suspend fun checkPopupNotice() {
        val notices = getPopupNoticesUseCase(OS_CODE, Build.VERSION.RELEASE.orEmpty(), appVersionName())
            .onFailure { AppLog.e(it, "getPopupNotices failed") }
            .getOrNull() ?: return
        notices.filter { it.noticeType == NoticeType.UPDATE }.maxOfOrNull { it.versionCode }
            ?.let { preferences.setLatestVersion(it) }
        val closedIds = preferences.getClosedPopupIds()
        val installedVersion = appVersionCode()
        popupNoticeState.value = notices.firstOrNull { notice ->
            notice.isPopup &&
                (notice.noticeType != NoticeType.UPDATE || notice.versionCode > installedVersion) &&
                (notice.isForceUpdate || notice.id.toString() !in closedIds)
        }
    }

    suspend fun setLastReadTime(time: Long) = withContext(dispatcher) {
        preferences.setLastReadTime(time)
        newNoticeState.value = false
    }

    fun handleNoticeAction(action: NoticeAction) {
        val notice = action.notice
        if (action is NoticeAction.Confirm) {
            openNotice(notice)
        }
        // A forced update stays until the app is updated.
        if (!notice.isForceUpdate) {
            preferences.addClosedPopupId(notice.id)
            popupNoticeState.value = null
        }
    }

    private fun openNotice(notice: LanroLia) {
        val intent = if (notice.noticeType == NoticeType.UPDATE && notice.appUpdateStore) {
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        } else if (notice.appLink.isNotBlank()) {
            Intent().setComponent(compactBrowserComponentName)
                .putExtra("COMPACT_BROWSER_URL_TAG", notice.appLink)
        } else {
            return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.e(e, "cannot open notice ${notice.id}")
        }
    }

    private fun parseRegDate(regDate: String): Long =
        runCatching { SimpleDateFormat(REG_DATE_FORMAT, Locale.US).parse(regDate)?.time }.getOrNull() ?: 0L

    private fun appVersionName(): String = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }.getOrNull().orEmpty()

    private fun appVersionCode(): Long = runCatching {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    }.getOrDefault(0L)

    companion object {
        const val OS_CODE = "aos"
        const val REG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    }
}
