package com.naver.ads.internal.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.naver.ads.NasLogger
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.AdVideoPlayer2
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.SelectedAd
import app.ads.core.ClickHandler
import app.ads.core.DelayedTask
import app.ads.core.DelayedTask2
import ads.vast.model.ResolvedAdMediaInfo
import ads.render.CompanionAdEvent
import ads.render.AdSlot
import ads.render.AdView
import ads.render.CompanionAdViewGroup2
import ads.render.FullScreenEvent
import ads.render.NonLinearAdResult
import ads.render.ResolvedIconHolder
import ads.render.UiEventProvider
import ads.render.VideoAdDisplayContainer
import report.AdReportEvent
import report.AdErrorReporter
import ads.video.AdErrorType
import ads.video.ErrorCategory
import ads.video.LoadException
import ads.video.PlayException
import ads.video.PlaybackState
import ads.video.QuartileEvent
import ads.video.AdEvent
import ads.video.VideoAdException
import ads.video.VideoAdsRenderingOptions
import ads.video.VideoProgressUpdate
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 비디오 광고 재생을 관리하는 핵심 클래스
 *
 * 주요 기능:
 * - 광고 로드, 재생, 일시정지, 재개, 스킵 등 전체 라이프사이클 관리
 * - 광고 재생 타이밍 및 타임오프셋(timeOffset) 관리
 * - 광고 재생 상태 및 컨텐츠 재생 상태 동기화
 * - 광고 관련 이벤트 추적 및 트래킹 처리
 */
internal class VideoAdsPlayManager(
    context: Context, // 애플리케이션 컨텍스트
    adsScheduler: AbstractVideoPlayer, // 광고 재생 스케줄러
    adsRequest: VideoAdsRequest, // 광고 요청 정보
    adDisplayContainer: VideoAdDisplayContainer // 광고 표시 컨테이너
) : AdVideoPlayer2.AdPlayerListener, // 광고 플레이어 이벤트 리스너
    AbstractVideoPlayer.FetchCallback { // 광고 가져오기 콜백

    companion object {
        /** 로그 태그 */
        private val LOG_TAG = VideoAdsPlayManager::class.java.simpleName

        /** 타임오프셋 허용 오차 (10초) - 광고 재생 시작 시간의 허용 범위 */
        private const val TIME_OFFSET_TOLERANCE_MILLIS = 10 * 1_000L

        /** 진행률 업데이트 간격 (100ms) - 재생 진행률 확인 주기 */
        private const val PROGRESS_POLL_INTERVAL_MS = 100L
        
        /** 1초 (1000ms) */
        private const val ONE_SECOND_MS = 1000L
    }

    /**
     * 광고 재생 이벤트 리스너 인터페이스
     * 광고 이벤트 및 오류 콜백을 제공
     */
    interface AdEventListener {
        /**
         * 광고 이벤트 발생 시 호출
         */
        fun onAdEvent(event: AdEvent)

        /**
         * 광고 오류 발생 시 호출
         */
        fun onAdError(error: VideoAdException)
    }

    // 컨텍스트 및 필수 컴포넌트
    private val context: Context // 애플리케이션 컨텍스트
    private val adsScheduler: AbstractVideoPlayer // 광고 재생 스케줄러
    private val adsRequest: VideoAdsRequest // 광고 요청 정보
    /**
     * true for in-stream requests. It decides whether content is paused or resumed around ads and
     * whether non-linear ads can be shown.
     */
    private val hasContentProgress: Boolean = adsRequest.inStreamAd // 인스트림 광고 여부

    private val adContainer: ViewGroup // 광고 컨테이너
    private val adPlayer: AdVideoPlayer2 // 광고 플레이어
    private val companionSlot: AdSlot? // 동반 광고 슬롯

    // 광고 컴포넌트
    private var adView: AdView? = null // 광고 화면
    private var endCardView: CompanionAdViewGroup2? = null // 종료 카드 뷰

    // 현재 광고 상태
    private var currentAd: OptimizedAdWithTracker.TypedOptimizedAd<*>? = null // 현재 재생 중인 광고
    /**
     * This lets startPlayback run once; release resets it.
     */
    private var isStarted = AtomicBoolean(false) // 광고 재생 시작 여부
    private var playbackState: PlaybackState = PlaybackState.STATE_NONE // 재생 상태

    // 광고 관리
    private val pendingAds = mutableListOf<OptimizedAdWithTracker.TypedOptimizedAd<*>>() // 재생 대기 중인 광고
    private var adEventListener: AdEventListener? = null // 광고 이벤트 리스너

    // 광고 표시 옵션 및 핸들러
    private var adsRendering: VideoAdsRenderingOptions = VideoAdsRenderingOptions() // 렌더링 옵션
    /**
     * The handler is read from the current options, so it follows initialize and release.
     */
    private val clickHandler: ClickHandler // 클릭 핸들러
        get() = adsRendering.clickHandler

    // 타이밍 및 진행률 관련
    private var mainHandler: Handler = Handler(Looper.getMainLooper()) // 메인 스레드 핸들러
    /**
     * The load timeout and the 100 ms progress poll both run on the main looper, so their
     * callbacks share the main thread.
     */
    private val timeoutTimer = DelayedTask2(mainHandler) // 타임아웃 타이머
    private val progressTimer = DelayedTask(
        mainHandler,
        0, // 초기 지연 시간
        PROGRESS_POLL_INTERVAL_MS // 업데이트 간격
    ) { updateProgress() } // 진행률 업데이트 콜백

    // 광고 재생 상태 플래그
    private val skipRequested = AtomicBoolean(false) // 스킵 요청 상태
    private val contentCompleted = AtomicBoolean(false) // 컨텐츠 완료 여부
    /**
     * While set, a fetched ad is queued without updateProgress or a LOADED event. pausePlayback
     * toggles it, and pausePlayback or resumeAd re-fire LOADED when they clear it.
     */
    private var isAdLoadPending: AtomicBoolean = AtomicBoolean(false) // 광고 로드 대기 상태

    // 컨텐츠 진행률
    private val contentProgress: VideoProgressUpdate
        get() = adsRequest.contentProgressProvider?.let { contentProgressProvider ->
            contentProgressProvider.getContentProgress() ?: VideoProgressUpdate.UNSET
        } ?: VideoProgressUpdate.UNSET
    internal val adProgress: VideoProgressUpdate
        get() = adPlayer.adProgress

    /** 광고 로드 타임아웃 시간 */
    private val mediaLoadTimeout: Long
        get() = adsRendering.loadVideoTimeout

    init {
        // 필수 컴포넌트 초기화
        this.adContainer = adDisplayContainer.adContainer // 광고 컨테이너 설정
        this.adPlayer = adDisplayContainer.adPlayer // 광고 플레이어 설정
        this.companionSlot = adDisplayContainer.companionAdSlot // 동반 광고 슬롯 설정
        this.adsScheduler = adsScheduler // 광고 스케줄러 설정
        this.adsRequest = adsRequest // 광고 요청 정보 설정
        this.context = context // 애플리케이션 컨텍스트 설정
    }

    /**
     * 광고 재생 관리자 초기화
     * @param adsRenderingOptions 광고 렌더링 옵션
     * @param adEventListener 광고 이벤트 리스너
     */
    fun initialize(adsRenderingOptions: VideoAdsRenderingOptions, adEventListener: AdEventListener) {
        this.adsRendering = adsRenderingOptions
        this.adEventListener = adEventListener
        val adOverlayView = adsRenderingOptions.adOverlayViewFactory.create(context)
        adContainer.addView(adOverlayView)
        adView = adOverlayView

        adsScheduler.callback = this
        adsScheduler.start(adsRenderingOptions)
    }

    /**
     * 광고 표시를 시작
     * - 인스트림 광고의 경우: 현재 선형 광고의 재생을 재개한다.
     * - 아웃스트림 광고의 경우: 재생 가능한 광고가 있으면 로드한다.
     */
    fun startPlayback() {
        // 이미 광고가 시작된 경우 중복 실행 방지
        if (!isStarted.compareAndSet(false, true)) return

        // 인스트림 광고의 경우
        if (hasContentProgress) {
            // 선형 광고가 있으면 재생을 재개하고, 없으면 로그만 남긴다.
            (currentAd as? LinearResolvedAd)?.let { linearAd ->
                adPlayer.resume(linearAd.mediaDescriptor)
            } ?: NasLogger.warn(LOG_TAG, "No playable ad.")
        } else {
            // 현재 재생 중인 광고가 있으면 처리하지 않음
            if (currentAd != null) {
                NasLogger.verbose(LOG_TAG, "There is already an ad in play.")
                return
            }

            pollPlayableAd()?.let { ad ->
                startAd(ad)
            }
        }
    }

    /**
     * 재생 가능한 첫 번째 광고를 대기 목록에서 제거하고 반환한다.
     * 광고의 시작 시간(timeOffset)이 현재 재생 위치와 맞지 않으면 null을 반환하여 광고가 로드되지 않도록 한다.
     *
     * @return 재생 가능한 광고 또는 null
     */
    private fun pollPlayableAd(): OptimizedAdWithTracker.TypedOptimizedAd<*>? {
        // 광고의 시작 시간이 현재 재생 시간과 일치하고, 최대 10초 지난 광고까지만 재생한다.
        val iterator = pendingAds.iterator()
        // Only the first playable ad is removed. Ads that are not yet playable stay queued in
        // their original order for a later poll. Removing through the iterator keeps the list
        // consistent during the walk.
        while (iterator.hasNext()) {
            val ad = iterator.next()
            if (isAdPlayable(ad)) {
                iterator.remove()
                return ad
            }
        }
        return null
    }

    /**
     * 재생 가능한 광고를 반환한다.
     * 광고의 시작 시간(timeOffset)이 현재 재생 위치와 다를 경우에는 null을 반환하여 광고가 로드되지 않도록 한다.
     *
     * @return 재생 가능한 광고 또는 null
     */
    private fun peekPlayableAd(): OptimizedAdWithTracker.TypedOptimizedAd<*>? {
        // Unlike pollPlayableAd this leaves the ad queued, so a LOADED event fired for it here
        // does not stop it from being started later.
        val playableAd = pendingAds.firstOrNull { ad ->
            // 광고의 시작 시간이 현재 재생 시간과 일치하고, 최대 10초 지난 광고까지만 허용
            isAdPlayable(ad)
        }
        return playableAd
    }

    /**
     * 현재 광고를 스킵한다.
     * 스킵 이벤트를 추적하고, 종료 카드를 표시한다.
     */
    fun skipAd() {
        // 현재 진행 중인 타임아웃 및 진행상황 추적 중지
        cancelPendingTasks()

        // 스킵 요청 플래그 초기화 및 이벤트 추적
        if (skipRequested.compareAndSet(true, false)) {
            // skipRequested is true only after updateProgress saw the skip offset pass. Clearing
            // it with compareAndSet reports SKIPPED at most once, and only for an ad that was
            // skippable.
            currentAd?.let { ad ->
                dispatchAdEvent(ad, QuartileEvent.SKIPPED)
            }
        }

        // 종료 카드 표시 시도
        showEndCard()
    }

    /**
     * 종료 카드가 있으면 표시하고, 없으면 다음 광고를 재생한다.
     * 종료 카드가 닫히거나 실패하면 종료 카드를 정리하고 다음 광고를 재생한다.
     */
    fun showEndCard() {
        // The local copy allows the smart cast. The callback reads endCardView again because it
        // may have been replaced by then.
        val endCard = endCardView
        if (endCard != null) {
            // The end card is always torn down and the next ad started, whether it closed normally
            // or failed. A failure is reported first.
            endCard.showEndCardIfHasEndCard { error ->
                endCardView?.destroy()
                endCardView = null
                if (error != null) {
                    handleAdLoadError(
                        ad = currentAd,
                        error = PlayException(error.errorCode, "Failed to load companion ad."),
                        creative = error.resolvedCompanion
                    )
                }
                playNextAd()
            }
        } else {
            playNextAd()
        }
    }

    /**
     * 현재 광고를 일시정지한다.
     * - 비디오가 재생 중일 때는 비디오를 일시정지
     * - 비디오가 준비 중일 때는 광고 로드 대기 상태로 전환
     */
    fun pausePlayback() {
        // 비디오가 재생 중인 경우 일시정지
        (currentAd as? LinearResolvedAd)?.let { linearAd ->
            adPlayer.pause(linearAd.mediaDescriptor)
        } ?: apply {
            // 현재 광고가 재생 준비 상태이면
            if (isAdLoadPending.compareAndSet(true, false)) {
                // 재생 가능한 광고 시도
                peekPlayableAd()?.let { ad ->
                    // 광고 로드 이벤트 발생
                    dispatchAdEvent(ad, QuartileEvent.LOADED)
                }
            } else {
                // 다음 광고 로드 대기 상태로 설정
                isAdLoadPending.set(true)
            }
        }

        // 진행 중인 타이머 및 추적 중지
        timeoutTimer.cancel()
        // Both timers are cancelled on every path, including when there is no linear ad to pause.
        progressTimer.cancel()
    }

    /**
     * 종료 카드 뷰를 반환한다.
     *
     * @return 종료 카드 뷰 또는 null (존재하지 않는 경우)
     */
    internal fun getEndCardViewOrNull(): CompanionAdViewGroup2? {
        return endCardView
    }

    /**
     * 현재 재생 중인 광고를 반환한다.
     *
     * @return 현재 광고 또는 null (존재하지 않는 경우)
     */
    internal fun getCurrentAdOrNull(): OptimizedAdWithTracker.TypedOptimizedAd<*>? {
        return currentAd
    }

    /**
     * 광고 화면을 반환한다.
     *
     * @return 광고 화면 또는 null (존재하지 않는 경우)
     */
    internal fun getAdViewOrNull(): AdView? {
        return adView
    }

    /**
     * 종료 카드 뷰가 종료 카드를 가지고 있는지 확인한다.
     */
    fun hasEndCard(): Boolean {
        return endCardView?.hasEndCard() ?: false
    }

    //--------------- Callbacks --------------//

    override fun onMuteChanged(adMediaInfo: ResolvedAdMediaInfo, isMuted: Boolean) {
        val quartileEvent = if (isMuted) {
            QuartileEvent.MUTED
        } else {
            QuartileEvent.UNMUTED
        }
        dispatchAdEvent(currentAd, quartileEvent)
        updateProgress()
    }

    /**
     * Any ad state is cleared while buffering. The load timeout runs only when mediaLoadTimeout is
     * positive, so 0 or a negative value disables it.
     */
    override fun onBuffering(adMediaInfo: ResolvedAdMediaInfo) {
        setPlaybackState(PlaybackState.STATE_NONE)

        // Load 시작 후 Timeout 시간 이내에 Prepare 되지 않으면 Timeout 이벤트 처리
        if (mediaLoadTimeout > 0) {
            timeoutTimer.schedule(mediaLoadTimeout) {
                onMediaLoadTimeout()
            }
        }
        dispatchAdEvent(currentAd, QuartileEvent.AD_BUFFERING)
    }

    /**
     * Cancelling first keeps the load timeout from firing after the media is ready.
     */
    override fun onPrepared(adMediaInfo: ResolvedAdMediaInfo) {
        timeoutTimer.cancel()

        setPlaybackState(if (adPlayer.isPlaying()) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED)
        dispatchAdEvent(currentAd, QuartileEvent.MEDIA_LOADED)
    }

    override fun onResume(adMediaInfo: ResolvedAdMediaInfo) {
        setPlaybackState(PlaybackState.STATE_PLAYING)
        progressTimer.schedule()
        dispatchAdEvent(currentAd, QuartileEvent.RESUMED)
    }

    override fun onPause(adMediaInfo: ResolvedAdMediaInfo) {
        setPlaybackState(PlaybackState.STATE_PAUSED)
        progressTimer.cancel()
        dispatchAdEvent(currentAd, QuartileEvent.PAUSED)
    }

    /**
     * This starts progress polling like onResume, but without dispatching a RESUMED event.
     */
    override fun onPlay(adMediaInfo: ResolvedAdMediaInfo) {
        setPlaybackState(PlaybackState.STATE_PLAYING)
        progressTimer.schedule()
    }

    override fun onEnded(adMediaInfo: ResolvedAdMediaInfo) {
        // Polling stops first so no AD_PROGRESS is dispatched after completion.
        progressTimer.cancel()

        // In this branch cancelPendingTasks resets the state and unregisters from the player. The
        // end card is shown only if the request allows it without a skip; otherwise nothing
        // advances to the next ad here.
        if (adsRendering.autoPrepareNextAd) {
            cancelPendingTasks()
            dispatchAdEvent(currentAd, QuartileEvent.COMPLETED)

            // 종료 카드 표시
            if (adsRequest.companionAdWillDisplayWithOutSkip) {
                showEndCard()
            }
        } else {
            setPlaybackState(PlaybackState.STATE_ENDED)
            dispatchAdEvent(currentAd, QuartileEvent.COMPLETED)
        }
    }

    override fun onError(adMediaInfo: ResolvedAdMediaInfo, error: PlayException) {
        handleAdLoadError(currentAd, error, currentAd?.creative)
    }

    /**
     * contentCompleted must be set before playNextAd, or post-roll ads with a negative timeOffset
     * would not pass isAdPlayable.
     */
    override fun onContentComplete() {
        contentCompleted.set(true)
        playNextAd()
    }

    /**
     * 다음 광고를 재생한다.
     * - 현재 광고의 리스너를 해제하고 현재 광고를 비운다.
     * - 재생 가능한 다음 광고가 있으면 재생하고, 없으면 스케줄러에 다음 처리를 요청한다.
     */
    fun playNextAd() {
        // 현재 광고 초기화
        currentAd?.setListener(null) // 이전 광고의 이벤트 리스너 해제
        // The previous ad's listener is detached before the reference is dropped, so late events
        // from it are no longer dispatched.
        currentAd = null

        // 스킵 플래그 초기화
        skipRequested.set(false)

        // 다음 재생 가능한 광고 찾기
        pollPlayableAd()?.let { nextAd ->
            // 다음 광고가 있으면 즉시 재생 시작
            startAd(nextAd)
            // The scheduler is asked to render only when no queued ad is playable right now.
            return
        }

        // 다음 광고가 없으면 스케줄러에 다음 처리를 요청
        adsScheduler.startRendering()
    }

    // 비디오 광고 진행 상태를 업데이트한다.
    private fun updateProgress() {
        // In the linear branch this local carries the ad's own progress, not content progress.
        // That value is what the overlay and end card views are updated with below.
        var contentProgress: VideoProgressUpdate = VideoProgressUpdate.UNSET
        // 현재 재생 중인 광고가 없는 경우 다음 광고 확인
        if (currentAd == null) {
            // 재생 가능한 광고를 확인하여 재생
            val ad = pollPlayableAd()?.also { startAd(it) }
            // Any call to updateProgress, including the ones made from setPlaybackState,
            // onMuteChanged and onFetchSucceeded, can start the next pending ad when none is
            // current.
            currentAd = ad
        }

        // 현재 재생 가능한 광고가 있는 경우에만 진행 상태 업데이트
        currentAd?.let { ad ->
            when (ad) {
                is LinearResolvedAd -> {
                    val adProgress = adProgress
                    contentProgress = adProgress

                    // 광고 스킵 시간이 지났는지 확인
                    if (ad.skipOffset > 0 &&
                        adProgress.currentTimeMillis > ad.skipOffset &&
                        !skipRequested.get()
                    ) {
                        // This marks the ad as skippable once, on the first poll where progress is
                        // strictly past skipOffset. For example, with skipOffset 5000 the flag is
                        // set on the first 100 ms poll reading 5001 or more. A skipOffset of 0 or
                        // less never makes the ad skippable.
                        skipRequested.set(true)
                        // 스킵 가능 상태로 변경되었음을 알림
                        dispatchAdEvent(ad, QuartileEvent.SKIPPABLE_STATE_CHANGED)
                    }

                    // 광고 진행 상황 추적
                    dispatchAdEvent(ad, QuartileEvent.AD_PROGRESS)
                }

                is NonLinearAdParcel -> {
                    // This reads the property, which falls back to UNSET when the request has no
                    // content progress provider.
                    contentProgress = this.contentProgress
                }
            }

            // 광고에 현재 재생 위치 정보 업데이트
            ad.updateProgress(
                creative = ad.creative,
                progressUpdate = contentProgress,
                macros = emptyMap()
            )
        }

        adView?.update(playbackState, contentProgress, adPlayer.isMuted)
        endCardView?.update(playbackState, contentProgress, adPlayer.isMuted)
    }

    /**
     * 광고 로딩 시간 초과 발생 시
     */
    private fun onMediaLoadTimeout() {
        // Pending work is cancelled before reporting. Only linear ads produce a timeout error.
        cancelPendingTasks()

        currentAd?.let { ad ->
            (ad as? LinearResolvedAd)?.let {
                val error = LoadException(
                    errorCode = AdErrorType.VAST_MEDIA_LOAD_TIMEOUT, // 에러 코드
                    message = "Media file loading reached a timeout of $mediaLoadTimeout ms." // 에러 메시지
                )

                handleAdLoadError(ad, error, ad.creative)
            }
        }
    }

    /**
     * An end card that still has content is kept so that showEndCard can display it after a skip
     * or completion.
     */
    private fun cancelPendingTasks() {
        setPlaybackState(PlaybackState.STATE_NONE)
        // 종료 카드가 없다면 종료 카드 뷰 정리
        if (!hasEndCard()) {
            endCardView?.destroy()
            endCardView = null
        }

        // 로딩 타임아웃 타이머 취소
        timeoutTimer.cancel()

        // 광고 재생 정리
        (currentAd as? LinearResolvedAd)?.let { ad ->
            adPlayer.play(ad.mediaDescriptor)
            // Player callbacks stop reaching this manager for the finished ad. startAd registers
            // the listener again for the next linear ad.
            adPlayer.removeListener(this)
        }
    }

    // 광고 FetchCallback 리스너

    // 광고 로드 성공 시 호출
    override fun onFetchSucceeded(adWithTracker: OptimizedAdWithTracker.TypedOptimizedAd<*>) {
        // 재생 대기 중인 광고 목록에 추가
        pendingAds.add(adWithTracker)

        // 광고 로드 대기 상태가 아닌 경우에만 처리
        if (!isAdLoadPending.get()) {
            // 진행 상태 업데이트
            updateProgress()

            // 광고 로드 완료 이벤트 발생
            dispatchAdEvent(adWithTracker, QuartileEvent.LOADED)
        }
    }

    // 광고 로드 취소 시 호출됨.
    override fun onFetchCancelled() {
        // Content resume is requested only for in-stream requests with no ad showing and a
        // playback state already set.
        if (currentAd == null &&
            hasContentProgress &&
            playbackState != PlaybackState.STATE_NONE
        ) {
            // 인스트림 광고의 경우 컨텐츠 재생을 재개
            notifyAdEvent(null, QuartileEvent.CONTENT_RESUME_REQUESTED)
        }
    }

    // 광고 로드 실패 시 호출
    override fun onFetchFailed(adWithTracker: OptimizedAdWithTracker.ParcelableOptimizedAd?, error: LoadException) {
        // 이미 재생 중인 광고가 있는 경우
        if (currentAd != null) {
            // 트래킹 정보 업데이트
            adWithTracker?.trackError(
                creative = adWithTracker.creative, // 광고 소재 정보
                macros = mapOf("ERRORCODE" to error.errorCode.code.toString()) // 에러 코드
            )

            // 에러 로깅 이벤트 발생
            notifyAdEvent(adWithTracker, QuartileEvent.LOG, buildErrorParams(error))

            // 광고 재생 스케줄러 재시작
            adsScheduler.startRendering()
        } else {
            // 에러 처리
            handleAdLoadError(adWithTracker, error)
        }
    }

    // 광고 로더가 리셋될 때 호출
    override fun onFetchReset() {
        // 재생 중인 광고가 없는 경우에만 처리
        if (currentAd == null) {
            // Content is not asked to resume once it has completed. ALL_ADS_COMPLETED is still
            // sent whenever no ad is current.
            if (hasContentProgress &&
                !contentCompleted.get() &&
                playbackState != PlaybackState.STATE_NONE
            ) {
                // 컨텐츠 재개 요청 이벤트 발생
                notifyAdEvent(null, QuartileEvent.CONTENT_RESUME_REQUESTED)
            }

            // 모든 광고 완료 이벤트 발생
            notifyAdEvent(null, QuartileEvent.ALL_ADS_COMPLETED)
        }
    }

    /**
     * currentAd is set before the views and companions are initialized, so errors raised during
     * that setup are logged against this ad.
     */
    private fun startAd(ad: OptimizedAdWithTracker.TypedOptimizedAd<*>) {
        // 현재 재생 중인 광고 초기화
        currentAd = ad

        // UI 컴포넌트 초기화
        initializeAdView(ad)
        initializeCompanionAds(ad)

        // 광고 이벤트 리스너 설정
        ad.setListener { event ->
            dispatchAdEvent(ad, event)
        }

        // 광고 타입에 따른 재생 처리
        when (ad) {
            is LinearResolvedAd -> {
                // 인스트림 광고의 경우 컨텐츠 재생 일시정지 요청
                if (hasContentProgress) {
                    // Content is asked to pause before the ad media is prepared.
                    dispatchAdEvent(ad, QuartileEvent.CONTENT_PAUSE_REQUESTED)
                }

                // 광고 플레이어 설정 및 재생 준비
                adPlayer.addListener(this)
                // The listener is added before prepare so buffering, prepared and error callbacks
                // for this media are received.
                adPlayer.prepare(ad.mediaDescriptor, ad.adPodInfo)
            }
            is NonLinearAdParcel -> {
                // A non-linear ad needs content progress to be shown. Without it the ad is failed
                // at once. In-stream non-linear ads are left to the overlay view.
                if (!hasContentProgress) {
                    handleAdLoadError(
                        ad = ad,
                        error = PlayException(
                            errorCode = AdErrorType.NON_LINEAR_AD_RENDERING_FAILED,
                            message = "Unable to display NonLinearAd because content progress provider is null."
                        ),
                        creative = ad.creative
                    )
                }
            }
        }
    }

    // 렌더링 이벤트

    private fun handleEvent(adWithTracker: OptimizedAdWithTracker.TypedOptimizedAd<*>, event: UiEventProvider) {
        when (event) {
            is FullScreenEvent -> handleControlEvent(adWithTracker, event)
            is NonLinearAdResult -> handleNonLinearEvent(adWithTracker, event)
            is CompanionAdEvent -> handleCompanionEvent(adWithTracker, event)
            is ResolvedIconHolder -> handleIconEvent(adWithTracker, event)
        }
    }

    private fun handleControlEvent(adWithTracker: OptimizedAdWithTracker.TypedOptimizedAd<*>, event: FullScreenEvent) {
        when (event) {
            is FullScreenEvent.MuteEvent -> {
                // 음소거 및 트래킹
                adWithTracker.trackMute(adWithTracker.creative) // 음소거 트래킹

                dispatchAdEvent(adWithTracker, QuartileEvent.MUTE_CLICKED)
                adPlayer.mute(true) // 음소거 설정
            }
            is FullScreenEvent.UnmuteEvent -> {
                // 음소거 해제 및 트래킹
                adWithTracker.trackUnmute(adWithTracker.creative) // 음소거 해제 트래킹
                dispatchAdEvent(adWithTracker, QuartileEvent.UNMUTE_CLICKED)
                adPlayer.mute(false) // 음소거 해제
            }
            is FullScreenEvent.PauseEvent -> {
                adWithTracker.trackPause(adWithTracker.creative) // 일시정지 트래킹
                dispatchAdEvent(adWithTracker, QuartileEvent.PAUSE_CLICKED)
                pausePlayback()
            }
            is FullScreenEvent.ResumeEvent -> {
                adWithTracker.trackResume(adWithTracker.creative) // 재생 재개 트래킹
                dispatchAdEvent(adWithTracker, QuartileEvent.RESUME_CLICKED)
                resumeAd()
            }
            is FullScreenEvent.SkipEvent -> {
                // 스킵 가능한 상태일 때만 트래킹
                if (skipRequested.get()) {
                    adWithTracker.trackSkip(adWithTracker.creative) // 건너뛰기 트래킹
                }
                // skipAd runs even when the ad is not skippable. Only the skip tracking depends on
                // the flag.
                skipAd()
            }
            is FullScreenEvent.FullscreenEvent -> {
                adWithTracker.trackFullscreen(adWithTracker.creative)
            }
            is FullScreenEvent.ExitFullscreenEvent -> {
                adWithTracker.trackExitFullscreen(adWithTracker.creative)
            }
            is FullScreenEvent.ClickEvent -> {
                // The creative's click-through URL is used only when the request enables video
                // click tags. Otherwise every click ends as AD_CLICKED_BUT_NOT_WORK.
                val adClickUrl = if (adsRequest.useVideoClicksTag) {
                    adWithTracker.creative.clickThroughUrlTemplate
                } else {
                    null
                }

                // 광고 클릭 URL이 비어있는 경우에도 이벤트 전송
                if (adClickUrl.isNullOrBlank()) {
                    dispatchAdEvent(adWithTracker, QuartileEvent.AD_CLICKED_BUT_NOT_WORK)
                    return
                }

                // AD_CLICKED, and the click tracking it triggers in dispatchAdEvent, happen only
                // when the handler reports it handled the URL.
                val clickHandled = clickHandler.handle(context, adClickUrl)
                if (clickHandled) {
                    dispatchAdEvent(adWithTracker, QuartileEvent.AD_CLICKED)
                }
            }
            is FullScreenEvent.CloseEvent -> {
                dispatchAdEvent(currentAd, QuartileEvent.AD_CLOSE_REQUESTED)
            }
            is FullScreenEvent.RewindEvent -> {
                adWithTracker.trackRewind(adWithTracker.creative) // 되감기 트래킹
                dispatchAdEvent(adWithTracker, QuartileEvent.REWIND_CLICKED)
                rewindAd()
            }
            else -> {
                // 미정의 이벤트는 무시
            }
        }
    }

    /**
     * Non-Linear 광고 상태를 처리한다.
     *
     * @param adWithTracker 광고
     * @param event Non-Linear 광고 상태
     */
    private fun handleNonLinearEvent(adWithTracker: OptimizedAdWithTracker.TypedOptimizedAd<*>, event: NonLinearAdResult) {
        val resolvedNonLinear = event.resolvedNonLinear

        when (event) {
            is NonLinearAdResult.Clicked -> {
                // 클릭 URL 처리
                resolvedNonLinear.clickThroughUrlTemplate?.also { clickThroughUrl ->
                    if (clickHandler.handle(context, clickThroughUrl)) {
                        // 클릭 이벤트 발생
                        dispatchAdEvent(adWithTracker, QuartileEvent.AD_CLICKED)
                    }
                }
            }
            is NonLinearAdResult.Started -> {
                adWithTracker.trackImpression(resolvedNonLinear)
            }
            is NonLinearAdResult.Loaded -> {
                adWithTracker.trackLoaded(resolvedNonLinear)
            }
            is NonLinearAdResult.Skipped -> {
                adWithTracker.trackSkip(resolvedNonLinear)
            }
            is NonLinearAdResult.Paused -> {
                adWithTracker.trackPause(resolvedNonLinear)
            }
            is NonLinearAdResult.Completed -> {
                adWithTracker.trackComplete(resolvedNonLinear
                )
            }
            is NonLinearAdResult.Closed -> {
                adWithTracker.trackClose(resolvedNonLinear)
            }
            is NonLinearAdResult.Failed -> {
                handleAdLoadError(
                    ad = adWithTracker,
                    error = PlayException(event.errorCode, "Failed to load Non linear ad."),
                    creative = resolvedNonLinear
                )
            }
            else -> {
                // 미정의 이벤트는 무시
            }
        }
    }

    private fun handleCompanionEvent(adWithTracker: OptimizedAdWithTracker.TypedOptimizedAd<*>, event: CompanionAdEvent) {
        when (event) {
            is CompanionAdEvent.CompanionEmpty -> {
                endCardView?.initialize(event.resolvedCompanion, adsRequest, adsRendering)
            }
            is CompanionAdEvent.CompanionResolved -> {
                adWithTracker.trackClick(event.resolvedCompanion)

                // 동반 광고 슬롯의 클릭 리스너에 알림
                val companionSlot = companionSlot
                // Only a CompanionAdSlotImpl exposes click listeners. Other slot types are not
                // notified.
                if (companionSlot is CompanionAdSlotImpl) {
                    companionSlot.clickListeners?.forEach { clickListener ->
                        clickListener.onClick()
                    }
                }
            }
            is CompanionAdEvent.CompanionClicked -> {
                adWithTracker.trackImpression(event.resolvedCompanion)
            }
            is CompanionAdEvent.CompanionRendered -> {
                // Advancing to the next ad happens only while the end card still has content.
                // Otherwise this event changes nothing.
                if (hasEndCard()) {
                    setPlaybackState(PlaybackState.STATE_NONE)
                    endCardView?.destroy()
                    endCardView = null

                    adWithTracker.trackClose(adWithTracker.creative)

                    playNextAd()
                }
            }
            is CompanionAdEvent.CompanionError -> {
                // The end card is removed before reporting. Companion error codes are only logged
                // by handleAdLoadError, so playback is not interrupted.
                endCardView?.destroy()
                endCardView = null

                handleAdLoadError(
                    ad = adWithTracker,
                    error = PlayException(event.errorCode, "Failed to load companion ad."),
                    creative = event.resolvedCompanion
                )
            }
            else -> {
                // 미정의 이벤트는 무시
            }
        }
    }

    private fun handleIconEvent(adWithTracker: OptimizedAdWithTracker.TypedOptimizedAd<*>, event: ResolvedIconHolder) {
        val icon = event.resolvedIcon

        with(adWithTracker.tracker) {
            when (event) {
                is ResolvedIconHolder.PrimaryIcon -> {
                    fireIconClickTracking(icon)
                    dispatchAdEvent(adWithTracker, QuartileEvent.ICON_CLICKED)
                }

                is ResolvedIconHolder.SecondaryIcon -> {
                    fireIconImpressions(icon)
                }
            }
        }
    }

    /**
     * 현재 광고에 대한 재생 재개 요청.
     * 선형 광고가 없으면 로드 대기 상태일 때 재생 가능한 광고의 로드 이벤트를 발생시킨다.
     */
    fun resumeAd() {
        (currentAd as? LinearResolvedAd)?.let { linearAd ->
            if (!adPlayer.isPlaying()) {
                adPlayer.resume(linearAd.mediaDescriptor)
            }
        } ?: apply {
            // 로드 대기 상태인 경우 상태를 리셋하고 로드 이벤트 발생
            if (isAdLoadPending.compareAndSet(true, false)) {
                // This clears the pending flag and re-announces the first playable ad. Unlike
                // pausePlayback, resuming never sets the flag.
                peekPlayableAd()?.let { ad ->
                    dispatchAdEvent(ad, QuartileEvent.LOADED)
                }
            }
        }
    }

    /**
     * 현재 광고에 대한 되감기 요청.
     * - 광고의 시작 시간으로 되감기
     * - 되감기 후 자동으로 재생 시작
     */
    fun rewindAd() {
        (currentAd as? LinearResolvedAd)?.let { ad ->

            // 광고 시작 시점으로 되감기
            adPlayer.seekTo(ad.mediaDescriptor, 0L)

            // 되감기 후 재생 시작
            adPlayer.resume(ad.mediaDescriptor)
        }
    }

    /**
     * 재생 상태가 바뀌면 상태를 저장하고 진행 상태를 갱신한다.
     */
    private fun setPlaybackState(newState: PlaybackState) {
        // Setting the same state again does not refresh progress.
        if (playbackState != newState) {
            playbackState = newState
            updateProgress()
        }
    }

    private fun initializeAdView(ad: OptimizedAdWithTracker.TypedOptimizedAd<*>) {
        // Before initialize has created the overlay view, no UI events are wired for the ad.
        adView?.let { adView ->
            // 광고 컨테이너의 이벤트 받아옴
            adView.setEventListener { event ->
                handleEvent(ad, event)
            }
            adView.initialize(ad, adsRequest, adsRendering)
        }
    }

    private fun initializeCompanionAds(ad: OptimizedAdWithTracker.TypedOptimizedAd<*>) {
        // An end card is created only when the ad has companions and the container has a companion
        // slot. A VideoAdException from the factory is reported as an ad error.
        if (ad.companions.isNotEmpty() && companionSlot != null) {
            try {
                endCardView = adsRendering.companionAdViewFactory.create(
                    context,
                    companionSlot,
                    ad.companions
                ).also { endCardView ->
                    endCardView.setEventListener { event ->
                        handleEvent(ad, event)
                    }
                }
            } catch (e: VideoAdException) {
                handleAdLoadError(ad, e)
            }
        } else {
            // Without a slot or without companions, an ad that declares ALL or ANY required
            // companions is reported as a companion rendering failure.
            if (ad.companions?.any { it.required == ResolvedCompanion.Required.ALL || it.required == ResolvedCompanion.Required.ANY } == true) {
                handleAdLoadError(
                    ad = ad,
                    error = PlayException(
                        errorCode = AdErrorType.COMPANION_AD_REQUIRED_COMPANION_RENDERING_FAILED,
                        message = "Failed to display required companion."
                    )
                )
            }
        }
    }

    // 광고 에러 처리
    private fun handleAdLoadError(
        ad: OptimizedAdWithTracker?,
        error: VideoAdException,
        creative: ResolvedCreative? = null
    ) {
        // 에러 트래킹
        ad?.trackError(
            creative = creative,
            macros = mapOf("ERRORCODE" to error.errorCode.code.toString())
        )

        val errorCustomKeyValues = buildErrorParams(error)

        // Companion errors are only logged and never stop the current ad or skip to the next one.
        when (error.errorCode) {
            AdErrorType.COMPANION_AD_RENDERING_FAILED,
            AdErrorType.COMPANION_AD_REQUIRED_COMPANION_RENDERING_FAILED,
            AdErrorType.COMPANION_AD_FETCHING_FAILED,
            AdErrorType.COMPANION_ASSET_MISMATCH -> {
                // 동반 광고 에러는 로그만 전송
                notifyAdEvent(
                    ad = currentAd,
                    event = QuartileEvent.LOG,
                    customKey = errorCustomKeyValues
                )
            }
            else -> {
                // Recovery follows this order. If the scheduler has an ad ready, the next ad is
                // played. Otherwise, if an ad is playing, content is asked to resume. Only when
                // neither holds does the error reach the listener.
                if (adsScheduler.isAdReady) {
                    // 로그 전송 후 다음 광고 재생
                    notifyAdEvent(
                        ad = currentAd,
                        event = QuartileEvent.LOG,
                        customKey = errorCustomKeyValues
                    )
                    playNextAd()
                } else if (adsScheduler.isAdPlaying) {
                    notifyAdEvent(
                        ad = currentAd,
                        event = QuartileEvent.LOG,
                        customKey = errorCustomKeyValues
                    )

                    notifyAdEvent(
                        ad = currentAd,
                        event = QuartileEvent.CONTENT_RESUME_REQUESTED,
                    )
                } else {
                    // 에러 콜백
                    notifyAdError(error)
                }
            }
        }

        // PLAY errors on a linear ad with a media descriptor are also reported with the media URL,
        // type and delivery. A missing delivery is reported as "Unknown".
        if (error.errorType == ErrorCategory.PLAY) {
            (ad as? LinearResolvedAd)?.let { ad ->
                val mediaDesc = ad.mediaDescriptor ?: return@let
                val adErrorInfo = mutableMapOf<String, String>().apply {
                    put("mediaUrl", mediaDesc.mediaUrl)
                    put("mediaType", mediaDesc.mediaType)
                    put("mediaDelivery", mediaDesc.mediaDelivery?.name ?: "Unknown")
                }
                AdErrorReporter.logError(AdReportEvent.VIDEO_ERROR, error, adErrorInfo)
            }
        }
    }

    /**
     * 광고가 재생 가능한지 확인한다.
     * - timeOffset이 0: 즉시 재생
     * - timeOffset이 음수: 컨텐츠가 완료된 상태에서만 재생
     * - timeOffset이 양수: 현재 재생 시간이 timeOffset부터 허용 오차 이내에 있는 경우 재생
     *
     * @param ad 확인할 광고
     * @return 광고가 재생 가능하면 true
     */
    private fun isAdPlayable(ad: OptimizedAdWithTracker.TypedOptimizedAd<*>): Boolean {
        // 광고 시작 시간(timeOffset)과 비교
        val contentProgress = contentProgress
        val currentMillis = contentProgress.currentTimeMillis
        // An ad is playable when timeOffsetMillis is 0 (at once), negative (only after
        // onContentComplete has set contentCompleted), or positive with content progress in the
        // closed window [offset, offset + 10 s]. For example, an offset of 30000 is playable from
        // 30000 through 40000 ms and no longer at 40001.
        return when (ad.adPodInfo.timeOffsetMillis) {
            0L -> true
            in (Long.MIN_VALUE until 0) -> {
                // 컨텐츠가 완료된 상태인 경우 - post-roll
                contentCompleted.get()
            }
            else -> {
                // 현재 재생 시간과 광고 시작 시간의 차이가 허용 오차 이내인 경우 - 지정된 시간에 최대 10초 까지만 재생
                currentMillis >= ad.adPodInfo.timeOffsetMillis &&
                        currentMillis <= ad.adPodInfo.timeOffsetMillis + TIME_OFFSET_TOLERANCE_MILLIS
            }
        }
    }

    /**
     * 이벤트를 전달한다. 리스너가 존재하면 QuartileEvent를 전달한다.
     */
    private fun notifyAdEvent(ad: SelectedAd?, event: QuartileEvent, customKey: Map<String, String> = emptyMap()) {
        // Without a listener the event is dropped. Tracking done by dispatchAdEvent still happens.
        VideoAdEventImpl(ad, event, customKey).also { adEvent ->
            // 광고 이벤트 리스너에 이벤트 전달
            adEventListener?.onAdEvent(adEvent)
        }
    }

    /**
     * 광고 관련 이벤트를 디스패치하고 필요한 트래킹을 처리합니다.
     */
    private fun dispatchAdEvent(
        ad: OptimizedAdWithTracker.TypedOptimizedAd<*>?,
        event: QuartileEvent,
        customKey: Map<String, String> = emptyMap()
    ) {
        // 광고 객체가 존재할 때만 트래킹 처리
        ad?.let { currentAd ->
            when (event) {
                // 광고 시작 이벤트
                QuartileEvent.STARTED -> {
                    // Only STARTED, AD_CLICKED, MEDIA_LOADED and COMPLETED fire tracking. Tracking
                    // runs before the listener is notified, and a null ad is still notified.
                    currentAd.trackImpression(currentAd.creative)
                }

                // 광고 클릭 이벤트
                QuartileEvent.AD_CLICKED -> {
                    currentAd.trackClick(currentAd.creative)
                }

                // 광고 로드 완료 이벤트
                QuartileEvent.MEDIA_LOADED -> {
                    currentAd.trackLoaded(currentAd.creative)
                }

                // 광고 완료 이벤트
                QuartileEvent.COMPLETED -> {
                    currentAd.trackComplete(currentAd.creative)
                }

                // 그 외 이벤트는 트래킹하지 않음
                else -> {
                }
            }
        }

        // 광고 이벤트 알림
        notifyAdEvent(ad, event, customKey)
    }

    // 광고 오류시 호출
    private fun notifyAdError(error: VideoAdException) {
        this.adEventListener?.onAdError(error)
    }

    /**
     * A null exception message is reported as "Unknown error.".
     */
    private fun buildErrorParams(error: VideoAdException): Map<String, String> {
        return mapOf(
            "type" to error.errorType.name,
            "errorCode" to error.errorCode.code.toString(),
            "errorMessage" to (error.message ?: "Unknown error."),
        )
    }

    /**
     * The scheduler listener is detached first so no fetch callbacks arrive during teardown. After
     * release, initialize must be called again before use.
     */
    fun release() {
        // 광고 플레이어 설정 제거
        adsScheduler.callback = null

        // 콜백 취소, 플레이어 해제, 리스너 제거 
        cancelPendingTasks()
        // The player is released and then unregistered from, so no further playback callbacks
        // reach this manager.
        adPlayer.release()
        adPlayer.removeListener(this)

        // 광고 재생 상태 초기화
        isStarted.set(false)

        // UI 컴포넌트 정리 
        setPlaybackState(PlaybackState.STATE_NONE)
        // The overlay view is detached from the container. The view and end card references are
        // cleared so they are not updated again.
        adContainer.removeView(adView)
        adView = null
        endCardView?.destroy()
        endCardView = null

        // 광고 및 콜백 초기화
        currentAd?.setListener(null)
        currentAd = null
        // Queued ads and the listener are dropped, so no further events are delivered after
        // release.
        pendingAds.clear()
        adEventListener = null
        // 기본값 설정
        adsRendering = VideoAdsRenderingOptions()

        // 타이머 및 플래그 초기화
        timeoutTimer.cancel()
        progressTimer.cancel()
        skipRequested.set(false)
        contentCompleted.set(false)
        isAdLoadPending.set(false)
    }
}
