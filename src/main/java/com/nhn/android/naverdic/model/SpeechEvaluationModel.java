/*
 * Records, plays back and gets server evaluations of audio for text items held as entities keyed
 * by id, with one entity treated as current. Starting a recording or a playback stores the entity
 * id as the ongoing id and reads or writes a per-id .wav file in a directory that is wiped each
 * time a model is built. The singleton recorder, recognizer and player report status as messages
 * on three handlers, which update the ongoing, playing and pending ids and forward events to the
 * listener. The constructor's recorder mode fixes which recording source and handler are used for
 * the model's life. Evaluation and log upload run on new threads and post results through
 * EventBus.
 */
package com.nhn.android.naverdic.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.naver.speech.clientapi.SpeechConfig;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.media.SpeechEvaluationPlayer;
import com.nhn.android.media.SpeechEvaluationRecorder;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.ChannelGwLogSender;
import com.nhn.android.naverdic.baselibrary.util.WeakHandler;
import com.nhn.android.naverdic.entities.SpeechEvaluationEntity;
import com.nhn.android.naverdic.eventbus.events.SpeechEvaluationResultEvent;
import com.nhn.android.naverdic.module.voicerec.util.GeneralVoiceRecognizer;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechEvaluationModel {
    /**
     * Mode values are only compared with each other; the constructor treats any value other than
     * VOICE_REC_RECORDER_MODE as the common recorder.
     */
    public static final int VOICE_REC_RECORDER_MODE = 272;
    public static final int COMMON_RECORDER_MODE = 273;
    private int mCurrentRecorderMode = COMMON_RECORDER_MODE;
    private SpeechEvaluationRecCallback mSpeechEvaluationRecCallback;
    private String mAudioRecordedDirPath;
    /**
     * Cache of entities by the "id" read in settingCurrentEntity, so results and recorded flags
     * survive switching between items until resetAllEntities clears it.
     */
    private HashMap<String, SpeechEvaluationEntity> mExistingEntities;
    @Nullable
    private SpeechEvaluationEntity mCurrentEntity;
    @Nullable
    private String mOnGoingEntityId;
    private RecPlayStatusChangeListener mRecPlayStatusChangeListener;
    /**
     * The next three fields are per-recording state, reset by the record-started message: an
     * unchanged-sample counter with its previous sample for auto-stop, and a running volume
     * average for isEffectiveVolume.
     */
    private int mVoiceNotChangeTimesCount = 0;
    private double mPreviousVoiceDecibelValue = 0d;
    private double mAverageDecibelValue = 0d;
    @Nullable
    private String mOnPendingPlayEntityId;
    @Nullable
    private String mOnPlayingEntityId;
    private Activity mActivity;

    private WeakHandler mCommonPlayerHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1793: // play started
                    if (mRecPlayStatusChangeListener != null) {
                        mRecPlayStatusChangeListener.onPlayStart(mOnGoingEntityId);
                    }
                    break;
                case 1794: // playing, msg.obj carries the decibel value
                    if (mRecPlayStatusChangeListener != null) {
                        float voicePlayDecibels;
                        // Readings of 50 or less map to 0 and higher ones drop by 50, then the
                        // listener gets a fraction of 30; for example 65 gives 15 and then 0.5, 80
                        // gives 1.0, and anything above 80 exceeds 1.
                        if ((voicePlayDecibels = ((Double) msg.obj).floatValue()) > 50f) {
                            voicePlayDecibels -= 50f;
                        } else {
                            voicePlayDecibels = 0f;
                        }
                        mRecPlayStatusChangeListener.onPlaying(mOnGoingEntityId, voicePlayDecibels / 30);
                    }
                    break;
                case 1795: // play finished
                    // Captured before clearing so the listener receives the id that actually
                    // finished.
                    String finishedPlayId = mOnPlayingEntityId;
                    mOnPlayingEntityId = null;
                    if (mRecPlayStatusChangeListener != null) {
                        mRecPlayStatusChangeListener.onPlayFinish(finishedPlayId);
                    }
                    // A recording started after this playback was stopped keeps its ongoing id.
                    if (mOnGoingEntityId != null && !mOnGoingEntityId.equals(finishedPlayId)) {
                        break;
                    }
                    // The ongoing id must be null before playAudioById runs, or the pending id
                    // would differ from it and be queued again instead of played.
                    mOnGoingEntityId = null;
                    if (mOnPendingPlayEntityId != null) {
                        playAudioById(mOnPendingPlayEntityId);
                    }
                    mOnPendingPlayEntityId = null;
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    private WeakHandler mCommonRecorderHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1537: // record started
                    if (mRecPlayStatusChangeListener != null) {
                        mRecPlayStatusChangeListener.onRecordStart(mOnGoingEntityId);
                        mRecPlayStatusChangeListener.onRecordReady(mOnGoingEntityId);
                    }
                    // Fresh state for each recording, so the average and the auto-stop counter
                    // never carry over from an earlier take.
                    mAverageDecibelValue = 0d;
                    mVoiceNotChangeTimesCount = 0;
                    mPreviousVoiceDecibelValue = 0d;
                    break;
                case 1538: // recording, msg.obj carries the decibel value
                    float voiceRecordDecibels;
                    if ((voiceRecordDecibels = ((Double) msg.obj).floatValue()) > 50f) {
                        voiceRecordDecibels -= 50f;
                    } else {
                        voiceRecordDecibels = 0f;
                    }
                    if (voiceRecordDecibels > 10f) {
                        // Each sample above 10 moves the average halfway toward it: from 0,
                        // samples of 20 and then 30 give 10 and then 20. Quieter samples are
                        // ignored, so silence does not pull the average down.
                        mAverageDecibelValue = (mAverageDecibelValue + voiceRecordDecibels) / 2;
                    }
                    if (mRecPlayStatusChangeListener != null) {
                        mRecPlayStatusChangeListener.onRecording(mOnGoingEntityId, voiceRecordDecibels / 30);
                    }
                    // Silence scales to 0 on every sample, so a long quiet stretch stops the
                    // recording automatically.
                    if (checkVoiceNoChange(voiceRecordDecibels)) {
                        stopRecord();
                    }
                    break;
                case 1539: // record finished
                    // Only this handler marks the entity as recorded, which is what
                    // checkSuccessfulRecStatusById reads.
                    if (mCurrentEntity != null) {
                        mCurrentEntity.setRecorded(true);
                    }
                    if (mRecPlayStatusChangeListener != null) {
                        mRecPlayStatusChangeListener.onRecordFinish(mOnGoingEntityId);
                    }
                    mOnGoingEntityId = null;
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    /**
     * Handler for the voice recognition mode; unlike the common handler it has no auto-stop on
     * unchanged volume and, besides a network error, reports a recognized-text event.
     */
    private WeakHandler mVoiceRecRecorderHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 24592: // record started
                    if (mRecPlayStatusChangeListener != null) {
                        mRecPlayStatusChangeListener.onRecordStart(mOnGoingEntityId);
                    }
                    // Only the average is reset here because the unchanged-sample check is not
                    // used in this mode.
                    mAverageDecibelValue = 0d;
                    break;
                case 24593: // record ready
                    if (mRecPlayStatusChangeListener != null) {
                        mRecPlayStatusChangeListener.onRecordReady(mOnGoingEntityId);
                    }
                    break;
                case 24594: // recording, msg.obj carries the decibel value
                    float voiceRecordDecibels;
                    if ((voiceRecordDecibels = ((Double) msg.obj).floatValue()) > 50f) {
                        voiceRecordDecibels -= 50f;
                    } else {
                        voiceRecordDecibels = 0f;
                    }
                    if (voiceRecordDecibels > 10f) {
                        mAverageDecibelValue = (mAverageDecibelValue + voiceRecordDecibels) / 2;
                    }
                    if (mRecPlayStatusChangeListener != null) {
                        mRecPlayStatusChangeListener.onRecording(mOnGoingEntityId, voiceRecordDecibels / 30);
                    }
                    break;
                case 24595: // record finished
                    if (mRecPlayStatusChangeListener != null) {
                        mRecPlayStatusChangeListener.onRecordFinish(mOnGoingEntityId);
                    }
                    mOnGoingEntityId = null;
                    break;
                case 24596: // recognition result, msg.obj carries the recognized text
                    if (mCurrentEntity != null) {
                        mCurrentEntity.setRecognizedContent((String) msg.obj);
                    }
                    if (mRecPlayStatusChangeListener != null) {
                        mRecPlayStatusChangeListener.onRecordAudioRecognized(mOnGoingEntityId);
                    }
                    mOnGoingEntityId = null;
                    break;
                case 24597: // network error
                    // The ongoing id is cleared only after the listener call, so the network-error
                    // callback still receives the affected id.
                    stopRecord();
                    if (mRecPlayStatusChangeListener != null) {
                        mRecPlayStatusChangeListener.onRecordNetworkError(mOnGoingEntityId);
                    }
                    mOnGoingEntityId = null;
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Only creates the entity map; the public constructor chains here before using it.
     */
    private SpeechEvaluationModel() {
        mExistingEntities = new HashMap<>();
    }

    /**
     * mActivity must be set before prepareAudioRecordedDir, which reads the files directory
     * through it.
     */
    public SpeechEvaluationModel(Activity activity, int recorderMode) {
        this();
        this.mActivity = activity;
        this.mCurrentRecorderMode = recorderMode;
        prepareAudioRecordedDir();
        if (mCurrentRecorderMode == VOICE_REC_RECORDER_MODE) {
            mSpeechEvaluationRecCallback = new SpeechEvaluationRecCallback(mVoiceRecRecorderHandler);
            // The recognizer is set up with the application context, English, and a callback that
            // forwards recognizer events to the voice recognition handler.
            GeneralVoiceRecognizer.getSingletonRecognizer().initializeRecognizer(activity.getApplicationContext());
            GeneralVoiceRecognizer.getSingletonRecognizer().setLanguageType(SpeechConfig.LanguageType.ENGLISH);
            GeneralVoiceRecognizer.getSingletonRecognizer().setCallback(mSpeechEvaluationRecCallback);
        } else {
            SpeechEvaluationRecorder.getSingletonRecorder().setRecordStatusNotifyingHandler(mCommonRecorderHandler);
        }
        // The player handler is registered in both modes, since playback works the same either
        // way.
        SpeechEvaluationPlayer.getSingletonPlayer().setPlayStatusNotifyingHandler(mCommonPlayerHandler);
    }

    /**
     * Deletes any files left in the directory and recreates it empty, so each new model starts
     * without earlier recordings.
     */
    private void prepareAudioRecordedDir() {
        String workingDir = mActivity.getApplicationContext().getFilesDir().getPath();
        mAudioRecordedDirPath = workingDir + "/evaluatingAudioFiles";
        File evaluatingAudioFilesDir = new File(mAudioRecordedDirPath);
        if (evaluatingAudioFilesDir.exists()) {
            BaseUtil.deleteDir(evaluatingAudioFilesDir);
        }
        evaluatingAudioFilesDir.mkdirs();
    }

    /**
     * For example id "a1" gives <filesDir>/evaluatingAudioFiles/a1.wav; the id is used as is,
     * without checks.
     */
    public String getAudioPathById(String entityId) {
        return mAudioRecordedDirPath + "/" + entityId + ".wav";
    }

    /**
     * Ongoing, playing and pending ids are left untouched.
     */
    public void resetAllEntities() {
        mExistingEntities.clear();
        mCurrentEntity = null;
    }

    /**
     * Clears the previous take's results while keeping the entity cached; an empty evaluated
     * result makes doSpeechEvaluationAction contact the server again.
     */
    public void resetCurrentEntity() {
        if (mCurrentEntity != null) {
            mCurrentEntity.setEvaluatedResult("");
            mCurrentEntity.setRecognizedContent("");
            mCurrentEntity.setAudioPath("");
            mCurrentEntity.setRecorded(false);
        }
    }

    /**
     * Returns false for an id that is not cached as well as for one not yet recorded.
     */
    public boolean checkSuccessfulRecStatusById(String entityId) {
        SpeechEvaluationEntity entity = mExistingEntities.get(entityId);
        return entity != null && entity.isRecorded();
    }

    public void syncCurrentEntityById(String entityId) {
        mCurrentEntity = mExistingEntities.get(entityId);
    }

    /**
     * getString throws JSONException when "id" or "content" is missing; for an id already cached
     * the stored content is kept and the new content is ignored.
     */
    public void settingCurrentEntity(JSONObject contentJson) throws JSONException {
        String recordedId = contentJson.getString("id");
        String recordedContent = contentJson.getString("content");
        SpeechEvaluationEntity existingEntity = mExistingEntities.get(recordedId);
        if (existingEntity != null) {
            mCurrentEntity = existingEntity;
        } else {
            SpeechEvaluationEntity speechEvalEntity = new SpeechEvaluationEntity();
            speechEvalEntity.setId(recordedId);
            speechEvalEntity.setOrgContent(recordedContent);
            mExistingEntities.put(recordedId, speechEvalEntity);
            mCurrentEntity = speechEvalEntity;
        }
    }

    /**
     * Playback is stopped and old results cleared before the new recording reuses the same per-id
     * file path.
     */
    public void startRecord() {
        SpeechEvaluationPlayer.getSingletonPlayer().stopPlay();
        resetCurrentEntity();
        if (mCurrentEntity != null) {
            mOnGoingEntityId = mCurrentEntity.getId();
            mCurrentEntity.setAudioPath(getAudioPathById(mCurrentEntity.getId()));
            if (mCurrentRecorderMode == VOICE_REC_RECORDER_MODE) {
                // In this mode the recording path goes to the recognizer callback rather than
                // straight to a recorder.
                mSpeechEvaluationRecCallback.setAudioPath(mCurrentEntity.getAudioPath());
                GeneralVoiceRecognizer.getSingletonRecognizer().startRecognize(mActivity.getApplicationContext());
            } else {
                SpeechEvaluationRecorder.getSingletonRecorder().startRecord(mCurrentEntity.getAudioPath());
            }
        }
    }

    /**
     * Stopping is asynchronous; the finish event comes later as a handler message.
     */
    public void stopRecord() {
        if (mCurrentRecorderMode == VOICE_REC_RECORDER_MODE) {
            GeneralVoiceRecognizer.getSingletonRecognizer().stopRecognize();
        } else {
            SpeechEvaluationRecorder.getSingletonRecorder().stopRecord();
        }
    }

    public String getOnGoingId() {
        return mOnGoingEntityId;
    }

    /**
     * Plays the path stored on the current entity, which resetCurrentEntity sets to "" and
     * startRecord sets again.
     */
    public void startPlay() {
        if (mCurrentEntity != null) {
            mOnGoingEntityId = mCurrentEntity.getId();
            mOnPlayingEntityId = mOnGoingEntityId;
            SpeechEvaluationPlayer.getSingletonPlayer().startPlay(mCurrentEntity.getAudioPath());
        }
    }

    /**
     * When another id is ongoing, that playback is stopped and this id queued; the finish message
     * then calls back here with the ongoing id cleared. Otherwise the file derived from the id
     * plays at once, and an uncached id is ignored.
     */
    public void playAudioById(String entityId) {
        if (mOnGoingEntityId != null && !mOnGoingEntityId.equals(entityId)) {
            mOnPendingPlayEntityId = entityId;
            SpeechEvaluationPlayer.getSingletonPlayer().stopPlay();
        } else {
            SpeechEvaluationEntity entity = mExistingEntities.get(entityId);
            if (entity != null) {
                mOnGoingEntityId = entity.getId();
                mOnPlayingEntityId = mOnGoingEntityId;
                SpeechEvaluationPlayer.getSingletonPlayer().startPlay(getAudioPathById(entity.getId()));
            }
        }
    }

    /**
     * Pauses only if the id matches the ongoing one, so a stale request for another item has no
     * effect.
     */
    public void pauseAudioById(String entityId) {
        if (mOnGoingEntityId != null && mOnGoingEntityId.equals(entityId)) {
            SpeechEvaluationPlayer.getSingletonPlayer().pausePlay();
        }
    }

    public boolean isPause() {
        return SpeechEvaluationPlayer.getSingletonPlayer().isPauseStatus();
    }

    public void pausePlay() {
        SpeechEvaluationPlayer.getSingletonPlayer().pausePlay();
    }

    public void stopPlay() {
        SpeechEvaluationPlayer.getSingletonPlayer().stopPlay();
    }

    /**
     * Math.round makes 10.4 give 10 and false, while 10.5 gives 11 and true.
     */
    public boolean isEffectiveVolume() {
        return Math.round(mAverageDecibelValue) > 10;
    }

    public void doSpeechEvaluationAction() {
        // Snapshot taken so the background thread evaluates and updates this entity even if the
        // current entity changes meanwhile.
        final SpeechEvaluationEntity currentEntity = mCurrentEntity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (currentEntity == null) {
                    return;
                }
                String orgAudioEvaluatedResult = currentEntity.getEvaluatedResult();
                // A cached result is posted without contacting the server again.
                if (!TextUtils.isEmpty(orgAudioEvaluatedResult)) {
                    EventBus.getDefault().post(new SpeechEvaluationResultEvent(orgAudioEvaluatedResult));
                } else {
                    String evaluatingAudioPath = getAudioPathById(currentEntity.getId());
                    String evaluatingUrl = SpeechEvaluationHelper.obtainAudioEvaluatingUrl(
                            currentEntity.getOrgContent(),
                            currentEntity.getId()
                    );
                    // An empty evaluation URL is reported as a null result.
                    if (!TextUtils.isEmpty(evaluatingUrl)) {
                        String evaluatedResult = SpeechEvaluationHelper.
                                evaluateAudio(evaluatingAudioPath, evaluatingUrl);
                        if (!TextUtils.isEmpty(evaluatedResult)) {
                            // Each line break becomes a backslash followed by a newline, and each
                            // single quote gets a backslash in front.
                            evaluatedResult = evaluatedResult.replaceAll("\r\n|\n|\r", "\\\\\n")
                                    .replace("'", "\\'");
                        }
                        // Stored on the entity that was evaluated, even if the current entity
                        // changed while the evaluation was running.
                        currentEntity.setEvaluatedResult(evaluatedResult);
                        EventBus.getDefault().post(new SpeechEvaluationResultEvent(evaluatedResult));
                    } else {
                        EventBus.getDefault().post(new SpeechEvaluationResultEvent(null));
                    }
                }
            }
        }).start();
    }

    /**
     * May be left null; each handler checks for null before every callback.
     */
    public void setRecPlayStatusChangeListener(RecPlayStatusChangeListener recPlayStatusChangeListener) {
        this.mRecPlayStatusChangeListener = recPlayStatusChangeListener;
    }

    /**
     * In voice recognition mode playback keeps running; only the common mode also stops the
     * player.
     */
    public void onActivityStop() {
        if (mCurrentRecorderMode == VOICE_REC_RECORDER_MODE) {
            GeneralVoiceRecognizer.getSingletonRecognizer().stopRecognize();
        } else {
            SpeechEvaluationRecorder.getSingletonRecorder().stopRecord();
            SpeechEvaluationPlayer.getSingletonPlayer().stopPlay();
        }
    }

    /**
     * Only the player handler is removed; recorder and recognizer registrations stay as set in the
     * constructor.
     */
    public void onActivityDestroy() {
        SpeechEvaluationPlayer.getSingletonPlayer().removePlayStatusNotifyingHandler();
    }

    public boolean isCurrentStatusSynchronized(String entityId) {
        return mCurrentEntity != null
                && entityId != null
                && entityId.equals(mCurrentEntity.getId());
    }

    /**
     * The thread returns silently if any argument is empty, the id is not cached or the entity has
     * no audio path, as after resetCurrentEntity.
     */
    public void sendLog(final String serviceCode, final String entityId, final String logContent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(serviceCode)
                        || TextUtils.isEmpty(entityId)
                        || TextUtils.isEmpty(logContent)) {
                    return;
                }
                SpeechEvaluationEntity entity = mExistingEntities.get(entityId);
                if (entity != null) {
                    String audioPath = entity.getAudioPath();
                    if (TextUtils.isEmpty(audioPath)) {
                        return;
                    }
                    String fullId = NLoginManager.getNaverFullId();
                    // The upload response is JSON whose data.filePath is appended to the log
                    // content after "|||"; parse errors are printed and the log is not sent.
                    String logFileContent = ChannelGwLogSender.uploadFileToLogServer(
                            serviceCode, fullId, "voice", "audio/wav", "tmp.wav", null, audioPath);
                    if (!TextUtils.isEmpty(logFileContent)) {
                        try {
                            JSONObject jsonObject = new JSONObject(logFileContent);
                            String logFilePath = jsonObject.getJSONObject("data").getString("filePath");
                            ChannelGwLogSender.sendLogContentToServer(serviceCode, fullId,
                                    logContent + "|||" + logFilePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Counts consecutive samples equal to the previous one; since the previous sample starts at 0,
     * 151 straight silent samples from the start push the counter to 151 and return true.
     */
    private boolean checkVoiceNoChange(double currentVoiceDecibelValue) {
        if (currentVoiceDecibelValue == mPreviousVoiceDecibelValue) {
            mVoiceNotChangeTimesCount++;
        } else {
            mVoiceNotChangeTimesCount = 0;
        }
        mPreviousVoiceDecibelValue = currentVoiceDecibelValue;
        return mVoiceNotChangeTimesCount > 150; // more than 150 consecutive unchanged samples
    }

    /**
     * Callbacks run from the handlers' message handling; volume values are the scaled ones, with 0
     * for quiet input and 1.0 at a reading of 80.
     */
    public interface RecPlayStatusChangeListener {
        void onRecordStart(String entityId);

        void onRecordReady(String entityId);

        void onRecording(String entityId, float volume);

        void onRecordFinish(String entityId);

        void onRecordNetworkError(String entityId);

        void onRecordAudioRecognized(String entityId);

        void onPlayStart(String entityId);

        void onPlaying(String entityId, float volume);

        void onPlayFinish(String entityId);
    }
}
