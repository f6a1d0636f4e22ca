/*
 * Records the current wall-clock time as the last-read moment for notices, launching the write in
 * a coroutine that is cancelled with this view model.
 */
package com.nhn.android.naverdic.feature.lanrolia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class NoticeViewModel @Inject constructor(
    private val noticeManager: NoticeManager
) : ViewModel() {

    fun saveLastReadTime() {
        viewModelScope.launch {
            noticeManager.setLastReadTime(System.currentTimeMillis())
        }
    }
}
