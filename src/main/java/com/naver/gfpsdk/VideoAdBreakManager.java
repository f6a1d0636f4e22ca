/*
 * Runs the ad breaks of one content video. createAdBreaks builds one AdBreakSession for each
 * AdSource of each AdBreak. A timer built on the main-looper handler with TIMER_INTERVAL_MILLIS
 * calls processAdBreaks. Each call starts the sessions whose prefetch window holds the playback
 * position, then plays a loaded session or shows a non-linear ad once its time comes. Each session
 * moves forward through AdBreakState as its VideoAdView calls back, and it reports to the
 * GfpVideoAdScheduleManager listener. Shared flags gate the timer, hold the content position while
 * a break runs and route pause, resume, skip and click to the ad being played. Call initialize or
 * start first, then startPreRoll, and destroy at the end.
 */
package com.naver.gfpsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.NasLogger;
import com.naver.gfpsdk.VideoScheduleResponse.AdBreak;
import com.naver.gfpsdk.VideoScheduleResponse.AdSource;
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse;
import com.naver.gfpsdk.mediation.AdVideoPlayer;

import app.ads.core.CollectionUtils;
import app.ads.core.DelayedTask;
import query.ListQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 동영상 내부에서 재생되는 광고 구간(AdBreak)들을 관리
 */
public class VideoAdBreakManager {
    // 타이머 실행 간격
    public static final long TIMER_INTERVAL_MILLIS = 250;
    // mid-roll 재생 허용 오차
    public static final long MID_ROLL_TOLERANCE_MILLIS = 10_000;
    // 컨텐츠 종료 전 비선형 광고를 표시하지 않는 마진
    public static final long END_MARGIN_MILLIS = 5_000;

    public static final String TAG = "VideoAdBreakManager";
    /**
     * Gets the schedule callbacks: onScheduleComplete on the first start request while no position
     * is saved, onScheduleSkipped when a non-post-roll break ends or there is no pre-roll, and
     * onScheduleReady when nothing is left to do; each session's event listener forwards its
     * per-ad events here.
     */
    @VisibleForTesting
    public final GfpVideoAdScheduleManager listener;
    /**
     * Added to the player in the constructor and removed in destroy; it is the only place that
     * sets contentCompleted.
     */
    public final AdVideoPlayer.PlayerCallback playerCallback;
    /**
     * Passed to the timer and used for delayed session starts, so removeCallbacksAndMessages(null)
     * in destroy drops both kinds of pending work.
     */
    @VisibleForTesting
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Inverted flag: false means a setter changed a layout or overlay setting, and refreshOverlays
     * must push it to the sessions on the next tick; refreshOverlays and destroy set it back to
     * true.
     */
    @VisibleForTesting
    public boolean needsRefresh = true;
    /**
     * While true, processAdBreaks neither starts nor plays sessions, but its end-of-schedule check
     * still runs.
     */
    @VisibleForTesting
    public boolean paused = false;
    /**
     * Set by playAd and cleared when the session being played finishes; it allows one ad at a time
     * and makes the player's completion callback be ignored.
     */
    @VisibleForTesting
    public boolean adPlaying = false;
    /**
     * Lets post-rolls play, fixes the reported position at the content end, and limits the
     * end-of-schedule check to post-rolls.
     */
    @VisibleForTesting
    public boolean contentCompleted = false;
    /**
     * Kept so that refreshOverlays can apply the overlay visibility again to every session.
     */
    @VisibleForTesting
    public boolean overlayHidden = false;
    /**
     * Checked when a break ends, so a container the caller hid is not shown again.
     */
    @VisibleForTesting
    public boolean adViewHidden = false;
    /**
     * Content position in milliseconds, captured on the first start request of a break and
     * reported instead of the player position until the break ends; -1 means none is saved.
     */
    @VisibleForTesting
    public long savedPosition = -1;
    /**
     * Parent of the shared adViewContainer for non-linear ads; it is also handed to each session's
     * VideoAdView.
     */
    @VisibleForTesting
    public FrameLayout videoLayout;
    /**
     * Created lazily by createAdView and reused by every non-linear ad.
     */
    @VisibleForTesting
    public FrameLayout adViewContainer;
    @VisibleForTesting
    public FrameLayout overlayLayout;
    @VisibleForTesting
    public IconStyle overlay;
    /**
     * Read only when a session starts, so a value set later does not reach a session that has
     * already started.
     */
    @VisibleForTesting
    public AdEventListener2 adOptions;
    public final AdVideoPlayer player;
    /**
     * Sessions in the order createAdBreaks builds them; null until initialize runs and emptied by
     * destroy.
     */
    @VisibleForTesting
    public List<AdBreakSession> adBreaks;
    /**
     * Sessions built from a live-content source call setMuted(true) on this object.
     */
    public GfpVideoAdOptions adBreakListener;
    /**
     * Created once in startPreRoll; it is cancelled when nothing is left to process, or by
     * destroy.
     */
    @VisibleForTesting
    public DelayedTask timer;
    /**
     * Non-linear ad info from the latest supported load; while it is active, a newly loaded info
     * is ignored.
     */
    public NonLinearAdInfo nonLinearAdInfo;
    /**
     * True from a session's clicked callback until its completed or error callback; while it is
     * set, content completion is ignored.
     */
    public AtomicBoolean adLoading = new AtomicBoolean(false);
    /**
     * Content duration in seconds, because getPlaybackPositionMillis and isNonLinearAdDue multiply
     * it by 1000.
     */
    @VisibleForTesting
    public long duration;
    /**
     * VideoAdView of the session being played; pause, resume, skip, click and overlay calls go to
     * it, and it is cleared when that session finishes.
     */
    @VisibleForTesting
    public VideoAdView currentVideoAdManager;

    /**
     * Adds playerCallback right away, so content completion can be recorded even before initialize
     * runs.
     */
    public VideoAdBreakManager(@NonNull GfpVideoAdScheduleManager listener, @NonNull AdVideoPlayer player) {
        this.player = player;
        playerCallback = new PlayerCallbackListener();
        player.addPlayerCallback(playerCallback);
        this.listener = listener;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * ID로 구분되는 중복 광고 소재들의 연속된 광고 세션들
     */
    public class AdBreakSession implements Comparable<AdBreakSession> {
        /**
         * Shared by all sessions built from one AdBreak; isPending and getIdsAtState group
         * siblings by this id.
         */
        public String adBreakId;
        public AdBreakType adBreakType;
        public VideoAdView videoAdManager;
        /**
         * Sort key set by parseOrder and compared by compareTo.
         */
        public int order;
        public VideoScheduleResponse.AdSource adSource;
        /**
         * Content position where the break plays; both the prefetch window and the mid-roll play
         * window are measured from it.
         */
        public long timeOffsetMillis;
        public long preFetchMillis;
        /**
         * createAdBreaks passes the schedule duration here; it also feeds the time offset and the
         * request parameters.
         */
        public long startPosition;
        /**
         * Used by getWaitMillis as the lead time before a mid-roll.
         */
        public long noticeDurationMillis;
        /**
         * When present, start hands it to the VideoAdView instead of loading a new ad.
         */
        @Nullable
        public AdCallResponse adCallResponse;
        /**
         * Starts as IDLE and only moves forward, through updateState.
         */
        public AdBreakState state = AdBreakState.IDLE;

        public final void parseOrder() {
            // Keeps the digits and dots of the source id and parses them, so an id such as src3
            // gives 3; if no digits remain or a dot is left, parsing throws and order keeps 0.
            // Adding 100, 200 or 300 by type makes a mid-roll from src3 become 203, so pre-rolls
            // sort first while the parsed numbers stay below 100.
            try {
                order = Integer.parseInt(adSource.getId().replaceAll("[^\\d.]", ""));
            } catch (Exception ignored) {
            }
            switch (adBreakType) {
                case PRE_ROLL:
                    order += 100;
                    break;
                case MID_ROLL:
                    order += 200;
                    break;
                case POST_ROLL:
                    order += 300;
                    break;
            }
        }

        /**
         * Builds the request parameters for this source on top of the builder's requestOptions,
         * and creates the VideoAdView that loads and plays it; parseOrder runs last because it
         * reads adSource and adBreakType.
         */
        public AdBreakSession(AdBreakBuilder builder) {
            adBreakId = builder.adBreak.getId();
            adBreakType = builder.adBreak.getLinearAdType();
            startPosition = builder.playbackPosition;
            timeOffsetMillis = builder.adBreak.getTimeOffsetMillis(startPosition);
            preFetchMillis = builder.adBreak.getPreFetchMillis();
            adSource = builder.adSource;
            // Converts seconds to milliseconds; for example, 5 becomes 5000.
            noticeDurationMillis = builder.noticeDuration * 1000;
            adCallResponse = builder.adCallResponse;
            AdParam requestOptions = builder.requestOptions.buildUpon()
                    .setAdUnitId(builder.adBreak.getAdUnitId())
                    .setVsi(builder.scheduleResponse.getVideoAdScheduleIdValue())
                    .setVri(builder.scheduleResponse.getRequestIdValue())
                    .setVcl(startPosition)
                    .setVsd(builder.adBreak.getStartDelay())
                    .setVrr(adSource.getWithRemindAd()).build();
            videoAdManager = new VideoAdView(
                    builder.context,
                    requestOptions,
                    builder.player,
                    builder.layout,
                    adBreakType,
                    timeOffsetMillis);
            // The builder's listener is the shared adBreakListener from createAdBreaks, so muting
            // it affects every session that uses that object.
            if (adSource.isLiveContent()) {
                builder.listener.setMuted(true);
            }
            videoAdManager.setVideoAdOptions(builder.listener);
            parseOrder();
        }

        // 현재 재생/복귀 지점이 개시 구간안에 있는지 검사
        @VisibleForTesting
        public boolean isInPreFetchWindow(long currentPositionMillis) {
            // Inclusive range; with offset 60000 and preFetch 10000, it matches 50000 through
            // 60000, and no load starts once the offset has passed.
            return currentPositionMillis >= (timeOffsetMillis - preFetchMillis) && currentPositionMillis <= timeOffsetMillis;
        }

        // 광고 세션이 IDLE 상태인지 검사
        @VisibleForTesting
        public boolean isIdle() {
            return this.state == AdBreakState.IDLE;
        }

        // 재생/복귀 지점이 광고 세션 시간과 일치하는지 검사
        @VisibleForTesting
        public boolean shouldPlay(long currentPositionMillis) {
            // Only a LOADED session can play; any later state means it is already playing or has
            // finished.
            if (this.state != AdBreakState.LOADED) {
                return false;
            }
            if (adBreakType == AdBreakType.MID_ROLL) {
                // With notice 5000 and offset 60000, and no sibling ready, the window is 55000 to
                // 70000; once a sibling reaches READY_TO_START, it becomes 60000 to 70000.
                return currentPositionMillis >= (timeOffsetMillis - getWaitMillis())
                        && currentPositionMillis <= (timeOffsetMillis + MID_ROLL_TOLERANCE_MILLIS);
            }
            if (adBreakType == AdBreakType.POST_ROLL) {
                // 컨텐츠 완료 이후에 재생
                return contentCompleted;
            }
            // Pre-rolls play as soon as they are loaded.
            return true;
        }

        // 광고준비상태에 따라 상태 업데이트
        @VisibleForTesting
        public void updateState(AdBreakState newState) {
            // cumulate returns the later of the two states, so an older or repeated update leaves
            // the state as it is and skips everything below.
            AdBreakState changed = this.state.cumulate(newState);
            if (changed != this.state) {
                this.state = changed;
                // Frees the play slot only if this session is the one being played, so the next
                // tick can choose another ad.
                if (isFinished() && currentVideoAdManager == videoAdManager) {
                    currentVideoAdManager = null;
                    adPlaying = false;
                }
                // isPending also counts this session, so it is true only after this session and
                // all its siblings are ERROR or COMPLETED.
                if (isPending()) {
                    // 같은 광고 구간의 세션이 모두 종료됨
                    if (adViewContainer != null && !adViewHidden && adViewContainer.getVisibility() == View.GONE) {
                        // 광고 출력용 프레임 노출
                        adViewContainer.setVisibility(View.VISIBLE);
                    }
                    if (adBreakType != AdBreakType.POST_ROLL) {
                        // 동영상 시작 요청.
                        // PostRoll 제외. 광고 재생 시작 시 컨텐츠 Complete 이후로 간주
                        listener.onScheduleSkipped();
                        // Resetting to -1 makes getPlaybackPositionMillis read the player again.
                        savedPosition = -1;
                    }
                }
            }
        }

        // 광고 세션이 완료 또는 에러 상태인지 검사
        @VisibleForTesting
        public boolean isFinished() {
            return this.state == AdBreakState.COMPLETED || this.state == AdBreakState.ERROR;
        }

        // 같은 광고 구간의 모든 세션이 종료되었는지 확인
        @VisibleForTesting
        public boolean isPending() {
            // Keeps siblings with the same id whose state value is below ERROR, and is true when
            // none is left.
            return CollectionUtils.isNullOrEmpty(
                    new ListQuery<>(adBreaks)
                            .filter(b -> b.adBreakId.equals(adBreakId))
                            .filter(b -> b.state.getValue() < AdBreakState.ERROR.getValue())
                            .toList()
            );
        }

        // 같은 광고 구간에 재생 준비된 세션이 있는지 검사
        @VisibleForTesting
        public boolean hasReadyToStart() {
            return CollectionUtils.isNotNullOrEmpty(getIdsAtState(AdBreakState.READY_TO_START));
        }

        // 지정된 상태까지 완료된 아이디에 대한 검색 결과 준비
        @VisibleForTesting
        public List<String> getIdsAtState(AdBreakState stateToCumulate) {
            // State values are single bits in rising order, so >= picks siblings that reached the
            // given state or any later one, including ERROR and COMPLETED; this session is also
            // included.
            return new ListQuery<>(adBreaks)
                    .filter(b -> this.adBreakId.equals(b.adBreakId))
                    .filter(b -> b.state.getValue() >= stateToCumulate.getValue())
                    .map(b -> b.adSource.getId());
        }

        // 중간광고 표시 시간 계산
        @VisibleForTesting
        public long getWaitMillis() {
            // Non-zero only for a mid-roll before any session of its break has reached
            // READY_TO_START, so the notice applies to the first ad of the break only.
            return adBreakType == AdBreakType.MID_ROLL
                    && (this.state != AdBreakState.READY_TO_START && !hasReadyToStart())
                    ? noticeDurationMillis : 0;
        }

        // 요청에 응답하여 광고 재생 요청한 갯수
        @VisibleForTesting
        public int countRequestedToStart() {
            // Counts this session too, so right after its own REQUESTED_TO_START update the count
            // is at least 1.
            return getIdsAtState(AdBreakState.REQUESTED_TO_START).size();
        }

        // VideoAdManager의 생명주기에 따라 세션 갱신. 상태를 전이
        public final VideoAdEventListener createListener() {

            // Maps VideoAdView callbacks to steps: paused moves the session to LOADED, clicked to
            // STARTED, completed to COMPLETED and error to ERROR; started only forwards the event.
            return new VideoAdEventListener() {

                @Override
                public void onVideoAdStarted(@NonNull VideoAd videoAd) {
                    listener.onAdBreakStart(videoAd);
                }

                @Override
                public void onVideoAdPaused(@NonNull VideoAd videoAd) {
                    listener.onAdStart(videoAd);
                    updateState(AdBreakState.LOADED);
                    // Only a supported non-linear ad that is not an icon overlay replaces the held
                    // nonLinearAdInfo.
                    if (isLoadedPlayable(videoAd)) {
                        // The previous info's callback is detached only when that info is not
                        // being displayed.
                        if (nonLinearAdInfo != null && !nonLinearAdInfo.isActive()) {
                            // 남아있는 정보 제거
                            nonLinearAdInfo.setCallback(null);
                        }
                        if (nonLinearAdInfo != null && nonLinearAdInfo.isActive()) {
                            // 이전 광고가 표시되고 있는 도중에 다시 내려올 경우 무시
                            NasLogger.warn(TAG, "NonLinearAd was started already. Skip this loaded info.");
                            return;
                        }
                        nonLinearAdInfo = videoAd.getNonLinearAdInfo();
                    }
                }

                @Override
                public void onVideoAdClicked(@NonNull VideoAd videoAd) {
                    // Marks an ad as in progress, so the player's completion callback is not taken
                    // as the end of the content.
                    adLoading.set(true);
                    listener.onAdPaused(videoAd);
                    updateState(AdBreakState.STARTED);
                }

                @Override
                public void onVideoAdCompleted(@NonNull VideoAd videoAd) {
                    adLoading.set(false);
                    listener.onAdBreakEnd(videoAd);
                    updateState(AdBreakState.COMPLETED);
                }

                @Override
                public void onVideoAdError(@NonNull VideoAd videoAd, @NonNull GfpError error) {
                    adLoading.set(false);
                    listener.onAdError(videoAd, error);
                    updateState(AdBreakState.ERROR);
                }
            };
        }

        // 로드된 광고가 아이콘 오버레이가 아닌 지원되는 비선형 광고인지 검사
        @VisibleForTesting
        public boolean isLoadedPlayable(@NonNull VideoAd videoAd) {
            // Logs a warning only when the type is null; having no info or an icon overlay returns
            // false without a log.
            NonLinearAdInfo loadedInfo = videoAd.getNonLinearAdInfo();
            if (loadedInfo != null) {
                NonLinearAdType type = loadedInfo.getType();
                if (type == null) {
                    NasLogger.warn(TAG, "Loaded nonLinearAd is not supported. Skip this loaded info.");
                    return false;
                }
                if (type != NonLinearAdType.ICON_OVERLAY) {
                    return true;
                }
            }
            return false;
        }

        // 광고 세션간 비교를 위한 인덱스 번호
        @Override
        public int compareTo(AdBreakSession other) {
            // Ascending by order; two sessions with equal order compare as equal even when their
            // sources differ.
            return this.order - other.order;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof VideoAdBreakManager.AdBreakSession)) {
                return false;
            }
            AdBreakSession other = (AdBreakSession) o;
            // Uses the source id only, so sessions for the same source in different breaks are
            // equal, and hashCode matches.
            return this.adSource.getId().equals(other.adSource.getId());
        }

        @Override
        public int hashCode() {
            return adSource.getId().hashCode();
        }

        @VisibleForTesting
        public void start() {
            // FETCHING does nothing if processAdBreaks has already set it; the listeners are
            // attached before the load, so that callbacks from the load reach this session.
            updateState(AdBreakState.FETCHING);
            videoAdManager.setVideoAdEventListener(createListener());
            videoAdManager.setAdEventListener(adOptions);
            videoAdManager.setStartListener(v -> {
                // true means the ad asked to start: the first such request while no position is
                // saved holds the content position and calls onScheduleComplete; false ends the
                // session as COMPLETED.
                if (v) {
                    updateState(AdBreakState.REQUESTED_TO_START);
                    if (savedPosition < 0 && countRequestedToStart() > 0) {
                        savedPosition = getPlaybackPositionMillis();
                        listener.onScheduleComplete();
                    }
                } else {
                    updateState(AdBreakState.COMPLETED);
                }

            });
            videoAdManager.setAdStateHolder(listener.getAdStateHolder());
            if (adCallResponse != null) {
                videoAdManager.onAdCallResponse(adCallResponse);
            } else {
                videoAdManager.loadAd();
            }
        }

        // 광고 재생 준비 요청
        @VisibleForTesting
        public void playAd() {
            // adPlaying is set first, so the rest of the current processAdBreaks pass plays
            // nothing else; an exception becomes a playback error and ERROR, which frees the slot
            // again.
            adPlaying = true;
            currentVideoAdManager = videoAdManager;
            try {
                // The wait is computed before the state becomes READY_TO_START, so the first ad of
                // a mid-roll still gets the notice time.
                videoAdManager.setWaitMillis(getWaitMillis());
                listener.onAdSkipped(videoAdManager);
                updateState(AdBreakState.READY_TO_START);
            } catch (Exception e) {
                videoAdManager.handleError(GfpError.create(
                        AdErrorType.VIDEO_PLAYBACK_ERROR,
                        "GFP_INTERNAL_ERROR",
                        e.getMessage()));
                updateState(AdBreakState.ERROR);
            }
        }

        @VisibleForTesting
        public void destroy() {
            // Clears the manager's shared nonLinearAdInfo field, whichever session it came from.
            videoAdManager.destroy();
            nonLinearAdInfo = null;
        }

        // 비선형 광고를 광고 출력용 프레임에 표시
        @VisibleForTesting
        public void showNonLinearAd() {
            // Reached only when nonLinearAdInfo is non-null, because the caller checks
            // isNonLinearAdDue first; with no callback nothing is shown, the info stays inactive
            // and later ticks try again.
            NonLinearAdCallback callback = nonLinearAdInfo.getCallback();
            if (callback != null) {
                createAdView(videoAdManager.getContext());
                // Removing first avoids adding the reused container to the same layout twice.
                videoLayout.removeView(adViewContainer);
                videoLayout.addView(adViewContainer, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER_VERTICAL));
                callback.attachFrame(adViewContainer);
                if (callback instanceof ResponseDataHandler) {
                    ResponseDataHandler rdh = (ResponseDataHandler) callback;
                    rdh.attachContainer(overlayLayout);
                    rdh.setRenderOptions(overlay);
                }
                // Marking it active makes isNonLinearAdDue false, so the ad is shown once, and
                // stops a newly loaded info from replacing it.
                nonLinearAdInfo.setActive(true);
                listener.onAdComplete(videoAdManager);
            }
        }

    }

    // 광고 세션 상태 (누적 가능한 비트 값)
    @VisibleForTesting
    public enum AdBreakState {
        /**
         * One bit for each state, doubling in lifecycle order, so comparing values compares
         * progress, and ERROR and COMPLETED rank above every active state.
         */
        IDLE(0b1),
        FETCHING(0b10),
        LOADED(0b100),
        READY_TO_START(0b1000),
        REQUESTED_TO_START(0b10000),
        STARTED(0b100000),
        ERROR(0b1000000),
        COMPLETED(0b10000000);

        private final int value;

        AdBreakState(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static AdBreakState[] allStates() {
            return new AdBreakState[]{
                    IDLE,
                    FETCHING,
                    LOADED,
                    READY_TO_START,
                    REQUESTED_TO_START,
                    STARTED,
                    ERROR,
                    COMPLETED,
            };
        }

        // 누적 값
        public AdBreakState cumulate(int value) {
            // ORs the bits and returns the state of the highest bit, which is the later state:
            // LOADED 0b100 with FETCHING 0b10 gives 0b110, which is still LOADED, and ERROR with
            // COMPLETED gives COMPLETED.
            int newValue = this.value | value;
            if (newValue >= COMPLETED.getValue()) {
                return COMPLETED;
            }
            if (newValue >= ERROR.getValue()) {
                return ERROR;
            }
            if (newValue >= STARTED.getValue()) {
                return STARTED;
            }
            if (newValue >= REQUESTED_TO_START.getValue()) {
                return REQUESTED_TO_START;
            }
            if (newValue >= READY_TO_START.getValue()) {
                return READY_TO_START;
            }
            if (newValue >= LOADED.getValue()) {
                return LOADED;
            }
            if (newValue >= FETCHING.getValue()) {
                return FETCHING;
            }
            return IDLE;
        }

        // 누적 값
        public AdBreakState cumulate(AdBreakState other) {
            return cumulate(other.getValue());
        }
    }

    // AdBreakSession 생성용 빌더
    public class AdBreakBuilder {
        /**
         * The session constructor dereferences adBreak, adSource, requestOptions and
         * scheduleResponse, so all of these must be set before build2.
         */
        public final AdBreak adBreak;
        public AdSource adSource;
        public AdParam requestOptions;
        public Context context;
        public long playbackPosition;
        public long noticeDuration;
        public AdVideoPlayer player;
        public GfpVideoAdOptions listener;
        public FrameLayout layout;
        @Nullable
        public AdCallResponse adCallResponse;
        public VideoScheduleResponse scheduleResponse;

        public AdBreakBuilder(AdBreak adBreak) {
            this.adBreak = adBreak;
        }

        // 광고 소스 설정
        public AdBreakBuilder setAdSource(AdSource adSource) {
            this.adSource = adSource;
            return this;
        }

        // 중간 광고 대기 시간
        public AdBreakBuilder setNoticeDuration(long noticeDuration) {
            this.noticeDuration = noticeDuration;
            return this;
        }

        // 광고 요청 파라미터 설정
        public AdBreakBuilder setRequestOptions(AdParam requestOptions) {
            this.requestOptions = requestOptions;
            return this;
        }

        // 광고 개시를 위한 context
        public AdBreakBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        // 비디오 플레이어 설정
        public AdBreakBuilder setPlayer(AdVideoPlayer player) {
            this.player = player;
            return this;
        }

        // 컨텐츠 재생 시간(초) 설정
        public AdBreakBuilder setPlaybackPosition(long playbackPosition) {
            // createAdBreaks passes the schedule duration here.
            this.playbackPosition = playbackPosition;
            return this;
        }

        // 광고 요청 응답 지정
        public AdBreakBuilder setAdCallResponse(@Nullable AdCallResponse adCallResponse) {
            this.adCallResponse = adCallResponse;
            return this;
        }

        // 비디오 광고용 리스너 지정
        public AdBreakBuilder setListener(GfpVideoAdOptions listener) {
            this.listener = listener;
            return this;
        }

        // 비디오 광고 레이아웃 설정
        public AdBreakBuilder setLayout(FrameLayout layout) {
            this.layout = layout;
            return this;
        }

        public AdBreakBuilder setScheduleResponse(VideoScheduleResponse response) {
          this.scheduleResponse = response;
          return this;
        }

        /**
         * Sessions are inner instances, so they read and change this manager's adBreaks, flags and
         * listener.
         */
        public AdBreakSession build2() {
            return new VideoAdBreakManager.AdBreakSession(this);
        }
    }


    // AdVideoPlayer에서 컨텐트 완료 여부 콜백
    public class PlayerCallbackListener implements AdVideoPlayer.PlayerCallback {

        @Override
        public void onCompleted() {
            // Content end is recorded only when no ad is being played and none is in progress.
            if (!adPlaying && !adLoading.get()) {
                contentCompleted = true;
            }
        }
    }

    /**
     * 광고 세션 초기화
     *
     * @param context          광고 개시를 위한 context
     * @param scheduleResponse 광고 요청 결과 응답
     * @param adParam          광고 요청 파라미터 정보
     * @param videoLayout      광고 출력을 위한 최상위 container
     * @param adSchedule       광고 스케줄 정보
     * @param adCallResponse   미리 받은 광고 요청 결과 응답
     */
    public void initialize(@NonNull Context context,
                           @NonNull VideoScheduleResponse scheduleResponse,
                           @NonNull AdParam adParam,
                           @NonNull FrameLayout videoLayout,
                           @NonNull AdSchedule adSchedule,
                           @Nullable AdCallResponse adCallResponse) {
        // videoLayout and duration are set before createAdBreaks because the builders read both
        // fields.
        this.videoLayout = videoLayout;
        duration = adSchedule.getDuration();
        adBreaks = createAdBreaks(
                context,
                scheduleResponse,
                adParam,
                adSchedule.getAdNoticeDurationSec(),
                adCallResponse
        );
    }

    public void start(@NonNull Context context,
                       @NonNull VideoScheduleResponse scheduleResponse,
                       @NonNull AdParam adParam,
                       @NonNull FrameLayout videoLayout,
                       @NonNull AdSchedule adSchedule) {
        // Same as initialize with no prefetched response, so each session loads its own ad.
        initialize(context, scheduleResponse, adParam, videoLayout, adSchedule, null);
    }

    /**
     * 광고 재개
     */
    public void resume() {
        NasLogger.info(TAG, "resume");
        // Clearing paused lets the next tick start and play sessions again.
        paused = false;
        if (currentVideoAdManager != null) {
            currentVideoAdManager.resume();
        }
    }

    @VisibleForTesting
    public void createAdView(@NonNull Context context) {
        if (adViewContainer == null) {
            adViewContainer = new FrameLayout(context);
        }
    }

    public void setVideoLayout(FrameLayout videoLayout) {
        // A null layout is stored but does not request a refresh.
        if (this.videoLayout != videoLayout) {
            this.videoLayout = videoLayout;
            if (videoLayout != null) {
                needsRefresh = false;
            }
        }
    }

    public void setOverlay(@NonNull IconStyle overlayRenderOptions) {
        this.overlay = overlayRenderOptions;
        // Clearing needsRefresh makes the next tick pass these options to the held non-linear ad.
        needsRefresh = false;
    }

    public void setOverlayLayout(@NonNull FrameLayout container) {
        this.overlayLayout = container;
        needsRefresh = false;
    }

    public void setAdOptions(AdEventListener2 adEventListener) {
        this.adOptions = adEventListener;
    }

    public void setAdBreakListener(@NonNull GfpVideoAdOptions adBreakListener) {
        this.adBreakListener = adBreakListener;
        // Sessions that already exist get the value now; sessions built later get it through
        // createAdBreaks.
        if (CollectionUtils.isNotNullOrEmpty(adBreaks)) {
            for (AdBreakSession b : adBreaks) {
                b.videoAdManager.setVideoAdOptions(adBreakListener);
            }
        }
        needsRefresh = false;
    }

    public void showAdView() {
        // The flag is also checked when a break ends, so the caller's choice holds across breaks.
        adViewHidden = false;
        if (adViewContainer != null) {
            adViewContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideAdView() {
        adViewHidden = true;
        if (adViewContainer != null) {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    public void showOverlay() {
        overlayHidden = false;
        needsRefresh = false;
        // Applies to the playing ad now; the cleared needsRefresh makes the next tick apply it to
        // every session.
        if (currentVideoAdManager != null) {
            currentVideoAdManager.showOverlayUi();
        }
    }

    public void hideOverlay() {
        overlayHidden = true;
        needsRefresh = false;
        if (currentVideoAdManager != null) {
            currentVideoAdManager.hideOverlayUi();
        }
    }

    /**
     * 광고 일시 중지
     */
    public void pause() {
        NasLogger.info(TAG, "pause");
        paused = true;
        if (currentVideoAdManager != null) {
            currentVideoAdManager.pause();
        } else {
            NasLogger.verbose(TAG, "pause - currentVideoAdManager is null");
        }
    }

    public void startPreRoll() {
        if (timer == null) {
            // Built only once; an exception from a tick is logged and not thrown further.
            timer = new DelayedTask(handler, 0, TIMER_INTERVAL_MILLIS, () -> {
                try {
                    processAdBreaks();
                } catch (Exception e) {
                    NasLogger.error(TAG, e.getMessage());
                }
            });
            timer.schedule();
        }

        if (adBreaks == null) {
            NasLogger.warn(TAG, "No AdBreak sessions.");
            return;
        }

        // With no pre-roll, content start is requested right away instead of after a break ends.
        if (CollectionUtils.isNullOrEmpty(
                new ListQuery<>(adBreaks)
                        .filter(b -> AdBreakType.PRE_ROLL == b.adBreakType)
                        .toList())) {
            NasLogger.verbose(TAG, "No PreRoll AdBreak.");
            listener.onScheduleSkipped();
            savedPosition = -1;
        }
    }

    // 광고 중단
    public void forceSkip() {
        NasLogger.info(TAG, "forceSkip");
        if (currentVideoAdManager != null) {
            currentVideoAdManager.forceSkip();
        }
    }

    // 광고 스킵
    public void skip() {
        NasLogger.info(TAG, "skip");
        if (currentVideoAdManager != null) {
            currentVideoAdManager.skip();
        }
    }

    // 광고 클릭
    public void clickAd() {
        NasLogger.info(TAG, "clickVideoAd");
        if (currentVideoAdManager != null) {
            currentVideoAdManager.clickVideoAd();
        }
    }

    // 광고 매니져 종료 및 리소스 해제
    public void destroy() {
        NasLogger.info(TAG, "destroy");
        // Puts every flag back to its starting value, so a new initialize starts from a clean
        // state.
        this.needsRefresh = true;
        this.paused = false;
        this.adPlaying = false;
        this.contentCompleted = false;
        this.overlayHidden = false;
        this.adViewHidden = false;
        this.nonLinearAdInfo = null;
        if (adBreaks != null) {
            for (AdBreakSession b : adBreaks) {
                // Each session is destroyed in its own try, so one failure does not stop the
                // others.
                try {
                    b.destroy();
                } catch (Exception ignored) {
                }
            }
            adBreaks.clear();
        }
        this.currentVideoAdManager = null;
        this.adOptions = null;
        this.overlay = null;
        if (timer != null) {
            timer.cancel();
        }
        // Also drops delayed session starts posted by processAdBreaks.
        handler.removeCallbacksAndMessages(null);

        if (player != null) {
            player.removePlayerCallback(playerCallback);
        }
        if (adViewContainer != null) {
            adViewContainer.removeAllViews();
        }
        if (videoLayout != null) {
            videoLayout.removeView(adViewContainer);
        }
        if (overlayLayout != null) {
            overlayLayout.removeAllViews();
            overlayLayout = null;
        }
    }

    public void refreshOverlays() {
        // Runs only after a setter has cleared needsRefresh and sessions exist; it pushes layout,
        // options and overlay visibility to each VideoAdView, reattaches the held non-linear ad's
        // overlay, and then skips later ticks.
        if (needsRefresh || CollectionUtils.isNullOrEmpty(adBreaks)) {
            return;
        }
        for (AdBreakSession b : adBreaks) {
            b.videoAdManager.setVideoLayout(videoLayout);
            b.videoAdManager.setVideoAdOptions(adBreakListener);
            if (overlayHidden) {
                b.videoAdManager.hideOverlayUi();
            } else {
                b.videoAdManager.showOverlayUi();
            }
        }
        if (nonLinearAdInfo != null && nonLinearAdInfo.getCallback() instanceof ResponseDataHandler) {
            ResponseDataHandler rdh = (ResponseDataHandler) nonLinearAdInfo.getCallback();
            rdh.attachContainer(overlayLayout);
            rdh.setRenderOptions(overlay);
        }
        needsRefresh = true;
    }

    @VisibleForTesting
    public void processAdBreaks() {
        // The start and play stages run only while no ad is playing and playback is not paused.
        if (!adPlaying && !paused) {
            refreshOverlays();
            List<AdBreakSession> args = new ListQuery<>(adBreaks).toList();
            for (AdBreakSession b : args) {
                // 개시존에 진입시 광고 로드/재생 준비 요청
                if (b.isInPreFetchWindow(getPlaybackPositionMillis()) && b.isIdle()) {
                    // FETCHING is set before any delay, so the session is no longer idle and later
                    // ticks do not start it again while the delayed start is waiting.
                    b.updateState(AdBreakState.FETCHING);
                    if (b.adSource.getDelayMills() > 0) {
                        // 지연 로딩 설정 반영
                        handler.postDelayed(()-> {
                            b.start();
                        }, b.adSource.getDelayMills());

                    } else {
                        b.start();
                    }
                }
                // 광고 재생 시작 지점과 일치
                if (!adPlaying && !paused) {
                    // Checked again in each loop pass because playAd earlier in this pass may have
                    // set adPlaying. If both infos are null they are equal, but isNonLinearAdDue
                    // is false, so the loaded check still runs.
                    if (nonLinearAdInfo == b.videoAdManager.getNonLinearAdInfo() && isNonLinearAdDue(getPlaybackPositionMillis())) {
                        // 비선형 광고 표시
                        b.showNonLinearAd();
                    } else if (b.shouldPlay(getPlaybackPositionMillis())) {
                        // 기본 비디오 광고 표시
                        b.playAd();
                    }
                }
            }
        }

        // Before content end every session counts, and after it only post-rolls do; once none of
        // those is unfinished and no ad is playing, the timer stops and onScheduleReady is called,
        // even while paused.
        if (!adPlaying
                && CollectionUtils.isNullOrEmpty(
                new ListQuery<>(adBreaks)
                        .filter(b -> !contentCompleted || AdBreakType.POST_ROLL.equals(b.adBreakType))
                        .filter(b -> !b.isFinished())
                        .toList())) {
            NasLogger.verbose(TAG, "No more AdBreak to process.");
            if (timer != null) {
                timer.cancel();
            }
            listener.onScheduleReady();
        }

    }

    @VisibleForTesting
    public boolean isNonLinearAdDue(long playbackPositionMillis) {
        // 비선형 광고 노출 시점 이후인지 검사
        boolean midRollValid = nonLinearAdInfo != null &&  playbackPositionMillis >= nonLinearAdInfo.getOffsetMillis();
        // 실제 재생시간보다 end margin 적은 시간 전.
        if (duration > 0) {
            // With duration 120 the limit is 120000 - 5000 = 115000; a duration of 0 or less skips
            // this margin.
            midRollValid = midRollValid && (playbackPositionMillis < (duration * 1000) - END_MARGIN_MILLIS);
        }
        // An active info is already on screen, so it is not due again.
        return midRollValid && !nonLinearAdInfo.isActive();
    }

    // 광고 설정에 따라 광고 세션 생성
    @VisibleForTesting
    public List<AdBreakSession> createAdBreaks(
            @NonNull Context context,
            @NonNull VideoScheduleResponse scheduleResponse,
            @NonNull AdParam adParam,
            long adNoticeDurationSec,
            @Nullable AdCallResponse adCallResponse
    ) {
        // A break with no sources adds no session; every session gets the same context,
        // parameters, player, layout, listener and prefetched response, with duration as its
        // playback position.
        List<AdBreakSession> result = new ArrayList<>();
        List<AdBreak> breaks = scheduleResponse.getAdBreakList();
        for (AdBreak adBreak : breaks) {
            List<AdSource> adSources = adBreak.getAdSources();
            if (CollectionUtils.isNotNullOrEmpty(adSources)) {
                for (AdSource adSource : adSources) {
                    result.add(new AdBreakBuilder(adBreak)
                            .setAdSource(adSource)
                            .setContext(context)
                            .setPlaybackPosition(duration)
                            .setNoticeDuration(adNoticeDurationSec)
                            .setScheduleResponse(scheduleResponse)
                            .setRequestOptions(adParam)
                            .setPlayer(player)
                            .setLayout(videoLayout)
                            .setListener(adBreakListener)
                            .setAdCallResponse(adCallResponse)
                            .build2()
                    );
                }
            }
        }
        return result;
    }

    // 컨텐츠 재생 위치를 밀리초로 반환
    @VisibleForTesting
    public long getPlaybackPositionMillis() {
        // After content end the position is fixed at the end, e.g. duration 120 gives 120000, so
        // post-roll and end checks see the finished content.
        if (contentCompleted) {
            return duration * 1000;
        }
        // A saved position stands in for the player while a break runs; 0 counts as unset and
        // falls through to the player.
        if (savedPosition > 0) {
            return savedPosition;
        }
        return player.getCurrentPosition();
    }

}
