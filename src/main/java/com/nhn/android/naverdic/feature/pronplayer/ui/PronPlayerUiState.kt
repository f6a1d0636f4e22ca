package com.nhn.android.naverdic.feature.pronplayer.ui

import com.nhn.android.naverdic.feature.pronplayer.player.PlaybackScope
import com.nhn.android.naverdic.feature.pronplayer.player.PlayerSetting
import com.nhn.android.naverdic.feature.pronplayer.player.RepeatMode
import app.pron.model.CountryCode

/**
 * Every property is a val, so a change means building a new instance with copy(). The all-default
 * instance means both players are hidden, nothing is queued, pronGroup and playMode are null,
 * speed is 0.8f and interval is 0.
 */
data class PronPlayerUiState(
    val showPlayer: Boolean = false,          // 미니 플레이어 보여줄지 여부
    val expandPlayer: Boolean = false,        // 확장 플레이어 보여줄지 여부

    val pronName: String = "",// 플레이 중인 숙어
    val pronQueueSize: Int = 0,// 플레이 대기 중인 숙어 개수
    val pronGroup: CountryCode? = null,// 플레이 국가코드
    val playingPronCpName: String = "", // 플레이 중인 숙어의 CP 이름
    val playingPronImgUrl: String = "", // 플레이 중인 숙어의 화자 이미지(URL)

    val playingIndex: Int = 0,//  현재 플레이 중인 전체 인덱스
    val repeatMode: RepeatMode = RepeatMode.NoRepeat.INSTANCE,// 플레이어 반복 모드
    val pronGroupUiInfos: List<PronGroupUiInfo> = emptyList(),// 플레이어 ui 구성을 위한 PronGroupUiInfo 목록
    val cpCount: Int = 0,//cp 개수

    val isPublisherOnly: Boolean = false,
    val isPlaying: Boolean = false,// 실제 플레이 여부
    val playMode: PlaybackScope? = null,// 플레이어 재생 모드
    val playerSpeed: PlayerSetting.Speed = PlayerSetting.Speed(0.8f),// 플레이어 재생 속도
    val playerInterval: PlayerSetting.Interval = PlayerSetting.Interval(0),// 플레이어 재생 인터벌
    val dictId: String = "",// 선택된 사전
)
