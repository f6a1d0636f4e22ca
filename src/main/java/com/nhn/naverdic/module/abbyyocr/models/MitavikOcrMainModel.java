/*
 * Runs a camera OCR screen. Once the preview surface exists, it opens the camera, feeds each
 * preview frame to a real-time text capture service and posts results and stability status on
 * EventBus; when the surface goes away, it closes the camera and stops capture. The latest raw
 * frame is kept in mPreviewBuffer and copied into mStablePreviewBuffer when results settle, so
 * callers can turn either frame into a Bitmap later. Still recognition of user-selected regions
 * crops from the Bitmap cached by obtainCurrentPreviewImg, so that method must run before
 * recSelectedArea. The class also plays TTS audio through one shared MediaPlayer, posts dictionary
 * search links, and uploads OCR logs, each on a background thread.
 */
package com.nhn.naverdic.module.abbyyocr.models;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.mitavik.mobile.rtr.Engine;
import com.mitavik.mobile.rtr.IRecognitionCoreAPI;
import com.mitavik.mobile.rtr.IRecognitionService;
import com.mitavik.mobile.rtr.ITextCaptureService;
import com.mitavik.mobile.rtr.Language;
import com.nhn.android.naverdic.baselibrary.eventbus.events.DictItemLoadEvent;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.ChannelGwLogSender;
import com.nhn.android.naverdic.baselibrary.util.TTSLangType;
import com.nhn.naverdic.module.abbyyocr.entities.MitavikOcrResult;
import com.nhn.naverdic.module.abbyyocr.entities.SendingLogEntity;
import com.nhn.naverdic.module.abbyyocr.eventbus.events.MediaPlayerEvent;
import com.nhn.naverdic.module.abbyyocr.eventbus.events.RealTimeRecResultEvent;
import com.nhn.naverdic.module.abbyyocr.eventbus.events.StillRecResultEvent;
import com.nhn.naverdic.module.abbyyocr.eventbus.events.SurfaceStatusEvent;
import com.nhn.naverdic.module.abbyyocr.utils.MitavikCameraManager;
import com.nhn.naverdic.module.abbyyocr.utils.MitavikCameraUtil;
import com.nhn.naverdic.module.abbyyocr.utils.MitavikOcrTypes;
import com.nhn.naverdic.module.abbyyocr.utils.MitavikOcrUtil;
import com.nhn.naverdic.module.abbyyocr.views.MaskView;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Ocr Main Activity Model
 */

public class MitavikOcrMainModel {

    private MitavikCameraManager mMitavikCameraManager;

    private Activity mActivity;

    /**
     * Loaded once in the constructor; it creates the capture service there and, lazily, the
     * still-image core API.
     */
    private Engine mEngine;

    /**
     * Created on the first recSelectedArea call and reused by later ones.
     */
    private IRecognitionCoreAPI mRecognitionCoreAPI;

    private ITextCaptureService mTextCaptureService;

    /**
     * Set under lock when a stop is requested and cleared on the main thread once the service stop
     * completes, so repeated stop requests while one is pending do nothing.
     */
    private boolean isRecognitionFinishing = false;

    // Surface 관련
    private SurfaceHolder mPreviewSurfaceHolder;

    // 카메라 미리보기 이미지 Byte 배열
    private byte[] mPreviewBuffer;

    // 인식 안정 시점의 프리뷰 버퍼 복사본
    private byte[] mStablePreviewBuffer;

    private static final String licenseFileName = "mitavik_license";

    /**
     * Applied to the capture service in the constructor, changeReclang and resetRtrRec, and to the
     * still-image API at each recSelectedArea call.
     */
    private Language[] mRecLang;

    /**
     * While true, onFrameProcessed drops every frame result.
     */
    private boolean realTimeRecHasBeenPaused;

    /**
     * Set once a TentativelyStable or Stable result is seen; it freezes the overlay and the stable
     * frame until resetRtrRec or resumeRealTimeRec clears it.
     */
    private boolean stableResultHasBeenReached;

    // 실시간 인식 overlay에 활용하기 위한 최종 인식이미지
    private Bitmap mCapturedImg;

    // 현재 화면의 프리뷰 화면 이미지(정지 이미지 인식용)
    private Bitmap mCurrentPreviewImg;

    /**
     * A zero-length array used only as a monitor, so playWithUrl threads set up and start the
     * player one at a time.
     */
    private final byte[] mMediaPlayerlock = new byte[0];

    // 현재 Media Player
    private MediaPlayer mMediaPlayer;

    private SharedPreferences mMitavikOcrModulePre;

    // 정지 이미지 인식결과 저장 List
    private ArrayList<MitavikOcrResult> mStillRecResultList;

    /**
     * Subscription of the running region recognition; cancelScratchRec unsubscribes it.
     */
    private Subscription mScratchRecSubscription;

    /**
     * Checked by the subscriber's terminal callbacks so a cancelled run posts no FINISH event.
     */
    private boolean isScratchRecCancel = false;

    /**
     * Monitor for the check-and-set of isRecognitionFinishing in stopRealTimeRec.
     */
    private final Object[] lock = new Object[]{};

    /**
     * Kept private so an instance always has an activity, languages and a surface.
     */
    private MitavikOcrMainModel() {
    }

    /**
     * Registering the surface callback here is what starts the camera later: nothing is opened
     * until surfaceCreated fires.
     */
    public MitavikOcrMainModel(Activity activity, Language[] recLang, SurfaceHolder surfaceHolder) {
        this.mActivity = activity;
        this.mRecLang = recLang;
        this.mPreviewSurfaceHolder = surfaceHolder;
        this.mPreviewSurfaceHolder.addCallback(mSurfaceCallback);
        this.mMitavikOcrModulePre = activity.getSharedPreferences("abbyyocr_module", Context.MODE_PRIVATE);

        // If the engine fails to load, the exception is only printed, and mEngine,
        // mTextCaptureService and mMitavikCameraManager stay null.
        try {
            mEngine = Engine.load(mActivity.getApplicationContext(), licenseFileName);
            // Create text-capture service and set callback for it:
            mTextCaptureService = mEngine.createTextCaptureService(mTextCaptureCallback);

            // Setup text-capture service. Set recognition language:
            mTextCaptureService.setRecognitionLanguage(mRecLang);
            mMitavikCameraManager = new MitavikCameraManager();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the languages to the live capture service at once; still recognition picks them up
     * at its next run.
     */
    public void changeReclang(Language[] reclang) {
        this.mRecLang = reclang;
        mTextCaptureService.setRecognitionLanguage(this.mRecLang);
    }

    /**
     * 현재 화면의 프리뷰 화면 이미지(정지 이미지 분석 용)
     */
    public Bitmap obtainCurrentPreviewImg() {
        // Converts the latest preview frame at the camera's preview size and caches it, because
        // recSelectedArea crops its regions from this cached Bitmap.
        Camera.Size previewSize = mMitavikCameraManager.getPreviewSize();
        mCurrentPreviewImg = MitavikCameraUtil.convertYUV2Bitmap(mPreviewBuffer,
                new Point(previewSize.width, previewSize.height));
        return mCurrentPreviewImg;
    }

    // Mitavik 최종 인식이미지 획득
    public Bitmap obtainCapturedImg() {
        // Same conversion, but from the frame copied when the real-time result became stable, so
        // it matches the text that was on the overlay.
        Camera.Size previewSize = mMitavikCameraManager.getPreviewSize();
        mCapturedImg = MitavikCameraUtil.convertYUV2Bitmap(mStablePreviewBuffer,
                new Point(previewSize.width, previewSize.height));
        return mCapturedImg;
    }

    public MitavikCameraManager getMitavikCameraManager() {
        return mMitavikCameraManager;
    }

    public void enableFlash(boolean isOn) {
        mMitavikCameraManager.enableFlash(isOn);
    }

    /**
     * 두개의 포인트 사이의 세로 거리에 따라 텍스트 사이즈 지정
     */
    public float caculateResultTextSize(Point[] point) {

        float textSize;
        // Only the vertical distance between the first two points is used. For y values 50 and 180
        // the height is 130, giving 30f. Heights 100 to 200 inclusive give 30f, 99 gives 20f, and
        // 201 gives 40f.
        int layerHeight = Math.abs(point[0].y - point[1].y);
        if (layerHeight < 100) {
            textSize = 20f;
        } else if (layerHeight >= 100 && layerHeight <= 200) {
            textSize = 30f;
        } else {
            textSize = 40f;
        }

        return textSize;
    }

    // 실시간 인식 재실행
    public void resetRtrRec() {
        // Clearing the flag lets onFrameProcessed deliver frames again, and the event with null
        // lines and NotReady clears the overlay.
        mTextCaptureService.setRecognitionLanguage(mRecLang);
        stableResultHasBeenReached = false;
        // 실시간 인식 Layer 초기화
        EventBus.getDefault().post(new RealTimeRecResultEvent(null, IRecognitionService.ResultStabilityStatus.NotReady));
    }

    /**
     * 선택된 영역 이미지 분석
     */
    public void recSelectedArea(final MaskView maskView) {
        // Reset first so the new run's results are delivered even after an earlier cancel.
        isScratchRecCancel = false;
        // 선택된 인식영역
        ArrayList<RectF> rectF = maskView.getMaskArea();

        // 인식 영역 정렬
        rectF = MitavikOcrUtil.sortRecArea(rectF);
        if (mRecognitionCoreAPI == null) {
            mRecognitionCoreAPI = mEngine.createRecognitionCoreAPI();
        }
        mRecognitionCoreAPI.getTextRecognitionSettings().setRecognitionLanguage(mRecLang);

        // START is posted before the region count is checked.
        EventBus.getDefault().post(new StillRecResultEvent(StillRecResultEvent.Status.START, null));

        if (rectF.size() > 0) {

            RectF[] recFRect = rectF.toArray(new RectF[rectF.size()]);
            // A fresh list for each run; onNext appends to it, and the same list is handed out
            // with FINISH.
            mStillRecResultList = new ArrayList<>();

            // Each region is cropped from the cached preview Bitmap and recognized on computation
            // threads. The resulting text blocks are observed on the main thread, so the result
            // list is only mutated there.
            mScratchRecSubscription = Observable.from(recFRect).observeOn(Schedulers.computation())
                    .map(new Func1<RectF, Bitmap>() {
                        @Override
                        public Bitmap call(RectF rectF) {
                            // With no cached preview image, every region maps to null and the next
                            // step skips recognition for it.
                            return mCurrentPreviewImg != null ? MitavikOcrUtil.cutRecArea(rectF,
                                    mCurrentPreviewImg, maskView) : null;
                        }
                    }).observeOn(Schedulers.computation()).map(new Func1<Bitmap, IRecognitionCoreAPI.TextBlock[]>() {
                        @Override
                        public IRecognitionCoreAPI.TextBlock[] call(Bitmap bitmap) {
                            // The recognition callback ignores orientation and errors and only
                            // answers progress.
                            return (bitmap != null ? mRecognitionCoreAPI.recognizeText(bitmap, new IRecognitionCoreAPI.TextRecognitionCallback() {
                                @Override
                                public void onTextOrientationDetected(int orientation) {

                                }

                                @Override
                                public boolean onProgress(int percentage, IRecognitionCoreAPI.Warning warning) {
                                    return false;
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            }) : null);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<IRecognitionCoreAPI.TextBlock[]>() {
                @Override
                public void onCompleted() {
                    if (!isScratchRecCancel) {
                        EventBus.getDefault().post(new StillRecResultEvent(StillRecResultEvent.Status.FINISH, mStillRecResultList));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Even after an error, the lines collected so far are delivered with FINISH.
                    if (!isScratchRecCancel) {
                        EventBus.getDefault().post(new StillRecResultEvent(StillRecResultEvent.Status.FINISH, mStillRecResultList));
                    }
                }

                @Override
                public void onNext(IRecognitionCoreAPI.TextBlock[] textBlocks) {
                    // Each text line of each block becomes one result, holding its text and
                    // quadrangle.
                    if (textBlocks != null) {
                        for (IRecognitionCoreAPI.TextBlock textBlock : textBlocks) {
                            IRecognitionCoreAPI.TextLine[] textLines = textBlock.TextLines;
                            for (IRecognitionCoreAPI.TextLine item : textLines) {
                                MitavikOcrResult mitavikOcrResult = new MitavikOcrResult(item.Text, item.Quadrangle);
                                mStillRecResultList.add(mitavikOcrResult);
                            }
                        }
                    }
                }
            });
        }
    }

    public void cancelScratchRec() {
        // The flag is set before unsubscribing, so a terminal callback that still arrives posts
        // nothing.
        isScratchRecCancel = true;
        if (mScratchRecSubscription != null && !mScratchRecSubscription.isUnsubscribed()) {
            mScratchRecSubscription.unsubscribe();
        }
    }

    // 카메라 프리뷰 엔진 중지
    public void stopPreview() {
        mMitavikCameraManager.stopPreview();
    }

    public void pauseRealTimeRec() {
        // Stopping the preview halts new frames, and the flag makes onFrameProcessed drop any
        // frame result still in flight.
        mMitavikCameraManager.stopPreview();
        realTimeRecHasBeenPaused = true;
    }

    public void resumeRealTimeRec() {
        // Restarts the preview with the same frame callback and clears both flags, so fresh
        // results reach the overlay again.
        mMitavikCameraManager.startPreview(mPreviewSurfaceHolder, mPreviewCallback);
        realTimeRecHasBeenPaused = false;
        stableResultHasBeenReached = false;
    }

    /**
     * 실시간 인식 시작
     */
    private void startRealTimeRec() {
        // Keeps the display on for as long as the surface shows the capture preview.
        mPreviewSurfaceHolder.setKeepScreenOn(true);
        // new Rect copies the interest area, so the service gets its own instance.
        Rect areaOfInterest = new Rect(mMitavikCameraManager.getInterestArea());
        Camera.Size previewSize = mMitavikCameraManager.getPreviewSize();
        int orientation = mMitavikCameraManager.getOrientation();
        // Starts the service with the preview width, height and orientation; from then on it asks
        // for frames through onRequestLatestFrame.
        mTextCaptureService.start(previewSize.width, previewSize.height, orientation, areaOfInterest);
    }

    private void stopRealTimeRec() {
        synchronized (lock) {
            if (!isRecognitionFinishing) {
                isRecognitionFinishing = true;
                // The service stop runs on a computation thread so the caller, surfaceDestroyed,
                // is not blocked; the flag is reset on the main thread when it completes.
                Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        mTextCaptureService.stop();
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                isRecognitionFinishing = false;
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Void aVoid) {

                            }
                        });
            }
        }
    }

    /**
     * 콘텐츠 검색
     */
    public void searchContentInDictHomePage(String content) {
        try {
            // If encoding throws, the raw content is used in the query.
            content = URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The link is posted as a DictItemLoadEvent for a subscriber to load.
        String searchLink = "https://m.search.naver.com/search.naver?where=m_ldic&sm=msv_hty&query=" + content;
        EventBus.getDefault().post(new DictItemLoadEvent(searchLink));
    }

    /**
     * 중단 재생
     */
    public void stopPlay() {
        if (mMediaPlayer != null) {
            try {
                // stop followed by reset returns the player to its idle state so playWithUrl can
                // reuse it; an IllegalStateException from a wrong player state is only logged.
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 플레이어 해제
     */
    public void releasePlayer() {
        if (mMediaPlayer != null) {
            try {
                // stop can throw IllegalStateException in some player states; it is logged and
                // release still runs.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
        }
    }

    /**
     * TTS 재생
     *
     * @param langCode
     * @param ttsContent
     */
    public void playTTS(final String langCode, final String ttsContent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The language code is mapped to a TTS type on a background thread; if the
                // resulting URL is empty, nothing is played.
                TTSLangType ttsLangType = MitavikOcrTypes.OCR_LANGUAGE_MAPPING_TTS_API_TYPES.get(langCode);
                String url = BaseUtil.INSTANCE.getTtsUrl(ttsContent, ttsLangType.getValue());
                if (!TextUtils.isEmpty(url)) {
                    playWithUrl(url);
                }
            }
        }).start();
    }

    /**
     * tts url 재생
     *
     * @param url
     */
    public void playWithUrl(final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (MitavikOcrMainModel.this.mMediaPlayerlock) {
                    // An existing player is stopped and reset for reuse; otherwise one is created
                    // on the first call.
                    if (mMediaPlayer != null) {
                        try {
                            mMediaPlayer.stop();
                            mMediaPlayer.reset();
                        } catch (IllegalStateException illegalException) {
                            illegalException.printStackTrace();
                        }
                    } else {
                        mMediaPlayer = new MediaPlayer();
                    }
                    // The listeners are set again on every call. Because onError returns false,
                    // MediaPlayer also calls the completion listener, so an ERROR event is
                    // followed by COMPLETE.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.PlayStatus.COMPLETE));
                        }
                    });

                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.PlayStatus.ERROR));
                            return false;
                        }
                    });

                    try {

                        mMediaPlayer.setDataSource(mActivity.getApplicationContext(), Uri.parse(url));
                        // prepare is synchronous and blocks until the stream is ready, which is
                        // why this runs off the main thread; any failure here posts ERROR.
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();

                    } catch (Exception e) {
                        EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.PlayStatus.ERROR));
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * OCR 로그 전송
     *
     * @param sendingLogEntity
     */
    public void sendOcrLog(final SendingLogEntity sendingLogEntity) {

        // Logging takes two steps: the image is uploaded as PNG, the returned file path is stored
        // on the entity, and then the built log content is sent. Nothing happens if the entity or
        // image is null or the service code is empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sendingLogEntity != null) {
                    Bitmap img = sendingLogEntity.getCompressedImg();
                    String serviceCode = sendingLogEntity.getServiceLogType();
                    if (img != null && !TextUtils.isEmpty(serviceCode)) {
                        // 이미지 업로드로 파일 경로를 받은 후, 로그 전송함.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument has no effect on the bytes.
                        img.compress(Bitmap.CompressFormat.PNG, 80, baos);
                        byte[] imgByte = baos.toByteArray();
                        String userId = sendingLogEntity.getUserId();
                        String result = ChannelGwLogSender.uploadFileToLogServer(serviceCode,
                                userId, "img",
                                "image/png", "tmp.png", imgByte, null);
                        try {
                            // If the response is not JSON or lacks data.filePath, the exception is
                            // logged and no log content is sent.
                            JSONObject resultJson = new JSONObject(result);
                            String filePath = resultJson.getJSONObject("data").getString("filePath");
                            if (!TextUtils.isEmpty(filePath)) {
                                sendingLogEntity.setImgPath(filePath);
                                String logContent = sendingLogEntity.buildSendingLogContent();
                                ChannelGwLogSender.sendLogContentToServer(serviceCode,
                                        userId, logContent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    // region 实时识别监听

    /**
     * 实时识别监听 Callback
     */
    private ITextCaptureService.Callback mTextCaptureCallback = new ITextCaptureService.Callback() {
        // These counters live in the callback instance and persist across frames.
        int sameRecCount = 0;
        int preLinesLength = 0;

        @Override
        public void onRequestLatestFrame(byte[] buffer) {
            // Hands the service's buffer to the camera manager so the next preview frame can be
            // written into it.
            mMitavikCameraManager.addCallbackBuffer(buffer);
        }

        @Override
        public void onFrameProcessed(ITextCaptureService.TextLine[] lines, IRecognitionService.ResultStabilityStatus resultStatus,
                                     IRecognitionService.Warning warning) {
            // While paused or after a stable result, frames change nothing, including the saved
            // stable frame.
            if (realTimeRecHasBeenPaused || stableResultHasBeenReached) {
                return;
            }

            // 실시간 인식 결과 Layer를 그리기 위해 이벤트 송신함.
            if (resultStatus == IRecognitionService.ResultStabilityStatus.Verified
                    || resultStatus == IRecognitionService.ResultStabilityStatus.Available
                    || resultStatus == IRecognitionService.ResultStabilityStatus.TentativelyStable
                    || resultStatus == IRecognitionService.ResultStabilityStatus.Stable) {
                if (lines != null) {
                    int currentLinesNum = lines.length;
                    // For three or more lines, sameRecCount counts consecutive frames with the
                    // same line count. If 6 lines repeat, the first frame sets the count to 0 and
                    // the 17th reaches 16, which is over 15, so the status is forced to Stable.
                    // With 3 to 5 lines the count must pass 30, which takes 32 frames.
                    if (currentLinesNum > 2) {//当识别结果至少3行的时候才做准确度判断
                        if (currentLinesNum == preLinesLength) {
                            sameRecCount++;
                        } else {
                            sameRecCount = 0;
                        }

                        if ((sameRecCount > 15 && currentLinesNum > 5) || (sameRecCount > 30 && currentLinesNum > 2)) {
                            resultStatus = IRecognitionService.ResultStabilityStatus.Stable;
                        }
                    }
                    // Null lines reset both counters, so the run of equal counts starts over.
                    preLinesLength = lines.length;
                } else {
                    sameRecCount = 0;
                    preLinesLength = 0;
                }

                // The status sent here may have been upgraded to Stable by the line-count rule.
                EventBus.getDefault().post(new RealTimeRecResultEvent(lines, resultStatus));
            } else {
                // 结果不可用时仅发送状态
                EventBus.getDefault().post(new RealTimeRecResultEvent(null, resultStatus));
            }

            // 稳定状态时保存当前预览帧
            if (resultStatus == IRecognitionService.ResultStabilityStatus.TentativelyStable
                    || resultStatus == IRecognitionService.ResultStabilityStatus.Stable) {
                // The counters are reset and the latest preview frame is copied, because
                // mPreviewBuffer keeps being replaced by later frames; obtainCapturedImg converts
                // this copy.
                sameRecCount = 0;
                preLinesLength = 0;
                stableResultHasBeenReached = true;
                mStablePreviewBuffer = new byte[mPreviewBuffer.length];
                System.arraycopy(mPreviewBuffer, 0, mStablePreviewBuffer, 0, mPreviewBuffer.length);
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }
    };
    // endregion

    // region SurfaceHolder CallBack

    /**
     * 预览帧回调
     */
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            // Each frame goes to the service and is also kept as the latest preview for
            // obtainCurrentPreviewImg and the stable copy.
            mTextCaptureService.submitRequestedFrame(bytes);
            mPreviewBuffer = bytes;
        }
    };

    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {

            mPreviewSurfaceHolder = surfaceHolder;
            mPreviewSurfaceHolder.addCallback(mSurfaceCallback);

            // If opening the camera or starting the preview throws, the error is only logged;
            // capture is still started and CREATED is still posted.
            try {
                mMitavikCameraManager.openCamera(mActivity);
                mMitavikCameraManager.startPreview(mPreviewSurfaceHolder, mPreviewCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Start text capturing
            startRealTimeRec();


            EventBus.getDefault().post(new SurfaceStatusEvent(SurfaceStatusEvent.Status.CREATED));
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // Ignore
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // The camera is closed first, then the service stop is requested asynchronously.
            mPreviewSurfaceHolder = null;
            mMitavikCameraManager.closeCamera();
            stopRealTimeRec();

        }
    };
    // endregion

}
