/*
 * Passes settings-screen notice requests to NoticeManager. The check methods launch the manager's
 * calls in viewModelScope, so those calls are cancelled when the ViewModel is cleared. Results
 * come back through the StateFlows returned by the getters, not as return values. Callers trigger
 * a check and then observe the matching flow.
 */
package com.nhn.android.naverdic.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notice.LanroLia
import com.nhn.android.naverdic.feature.lanrolia.NoticeAction
import com.nhn.android.naverdic.feature.lanrolia.NoticeManager
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * 설정화면 - Viewmodel
 */
@HiltViewModel
class SettingViewModel @Inject constructor(
    private val  noticeManager: NoticeManager,
) : ViewModel(){

    /**
     * Returns at once; the result appears later in getNewNoticeState().
     */
    fun checkNewNotice(){
        viewModelScope.launch {
            noticeManager.checkNewNotice()
        }
    }
    fun getNewNoticeState(): StateFlow<Boolean?> {
        return noticeManager.getNewNoticeState()
    }

    fun checkPopupNotices(){
        viewModelScope.launch {
            noticeManager.checkPopupNotice()
        }
    }

    fun getPopupNoticeState(): StateFlow<LanroLia?> {
        return noticeManager.getPopupNoticeState()
    }

    /**
     * Runs synchronously on the caller's thread, with no coroutine.
     */
    fun handleNoticeAction(action: NoticeAction){
        noticeManager.handleNoticeAction(action)
    }
}
