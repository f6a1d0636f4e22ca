/*
 * Runs a camera text-recognition screen with two routes to a result: live recognition, which
 * freezes once the recognizer reports a stable or tentatively stable reading, and a still mode,
 * where the user paints an area over a frozen preview frame and only that area is recognized. Two
 * scene fields, changed only through updateSceneType, record the current and previous step. Back
 * keys, button handlers and async callbacks branch on them, and the result screen's back action
 * uses the previous scene to choose between area selection and live recognition. The models report
 * back through EventBus, so the subscriber methods run on the main thread only between onStart and
 * onStop. Recognized lines become editable fields whose joined text can be copied, spoken,
 * searched or returned to the launching activity as JSON, and tapping a word on the frozen live
 * overlay opens a dictionary tooltip popup.
 */
package com.nhn.naverdic.module.abbyyocr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavik.mobile.rtr.IRecognitionService;
import com.mitavik.mobile.rtr.ITextCaptureService;
import com.mitavik.mobile.rtr.Language;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.navercorp.nid.login.NidLoginManager;
import com.nhn.android.naverdic.baselibrary.eventbus.events.DictItemLoadEvent;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.NclickSender;
import app.ui.scroll.RotatableLayout;
import com.nhn.naverdic.module.abbyyocr.databinding.TooltipLayerBinding;
import com.nhn.naverdic.module.abbyyocr.entities.MitavikOcrResult;
import com.nhn.naverdic.module.abbyyocr.entities.FetchedResultInfo;
import com.nhn.naverdic.module.abbyyocr.entities.SendingLogEntity;
import com.nhn.naverdic.module.abbyyocr.entities.TooltipMeanItem;
import com.nhn.naverdic.module.abbyyocr.entities.TooltipResult;
import com.nhn.naverdic.module.abbyyocr.eventbus.events.MediaPlayerEvent;
import com.nhn.naverdic.module.abbyyocr.eventbus.events.RealTimeRecResultEvent;
import com.nhn.naverdic.module.abbyyocr.eventbus.events.ResultClickEvent;
import com.nhn.naverdic.module.abbyyocr.eventbus.events.StillRecResultEvent;
import com.nhn.naverdic.module.abbyyocr.eventbus.events.SurfaceStatusEvent;
import com.nhn.naverdic.module.abbyyocr.eventbus.events.TooltipResultEvent;
import com.nhn.naverdic.module.abbyyocr.models.MitavikOcrMainModel;
import com.nhn.naverdic.module.abbyyocr.models.TooltipModel;
import com.nhn.naverdic.module.abbyyocr.utils.MitavikOcrTypes;
import com.nhn.naverdic.module.abbyyocr.utils.ToolTipUtil;
import com.nhn.naverdic.module.abbyyocr.views.CameraSurfaceView;
import com.nhn.naverdic.module.abbyyocr.views.CustomEditText;
import com.nhn.naverdic.module.abbyyocr.views.MaskView;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MitavikOcrActivity extends AppCompatActivity {

    /**
     * Extra keys: processIntent reads the language, dictionary-type and log-type keys, and the
     * result key carries the JSON string built in feedbackOCRResult.
     */
    public static final String ABBYYOCR_INTENT_RESULT_TAG = "ABBYYOCR_INTENT_RESULT_TAG";
    public static final String ABBYYOCR_INTENT_ORIGINAL_LANG_TAG = "ABBYYOCR_INTENT_ORIGINAL_LANG_TAG";
    public static final String ABBYYOCR_INTENT_TARGET_LANG_TAG = "ABBYYOCR_INTENT_TARGET_LANG_TAG";
    public static final String ABBYYOCR_INTENT_DICT_TYPE_TAG = "ABBYYOCR_INTENT_DICT_TYPE_TAG";
    public static final String ABBYYOCR_INTENT_SERVICE_LOG_TYPE_TAG = "ABBYYOCR_INTENT_SERVICE_LOG_TYPE_TAG";
    /**
     * Used when the launching intent has no log-type extra or an empty one.
     */
    public static final String APP_DEFAULT_SERVICE_LOG_TYPE = "102001001";

    public static final int ABBYYOCR_ACTIVITY_REQUEST_CODE = 0x900;
    /**
     * A launching activity has to compare the returned code with ABBYYOCR_ACTIVITY_RESULT_OK_CODE,
     * not the platform RESULT_OK, because feedbackOCRResult passes this value to setResult.
     */
    public static final int ABBYYOCR_ACTIVITY_RESULT_OK_CODE = 0x901;

    private Context mContext;

    /**
     * Raw dictionary-type extra. It picks the search link used when the tooltip finds no meaning,
     * and onResultSearchBtnClick uses it to decide whether results are searched here or returned
     * to the caller.
     */
    private String mDictType;
    private MitavikOcrMainModel mMainModel;
    private TooltipModel mTooltipModel;
    private PopupWindow mTooltipPopupWindow;

    /**
     * Recognition language array, looked up from the mapping by the current code. It is set in
     * processIntent before the main model is built and replaced on each menu choice.
     */
    private Language[] mRecLang;

    /**
     * Codes offered in the language menu, in order. A menu item's id is its index here, and
     * onContextItemSelected relies on that to map the choice back to a code.
     */
    private Object[] mSupportingLangs;
    /**
     * Every key of the language mapping, in the map's own iteration order. processIntent falls
     * back to the keys at positions 2 and 1, so those defaults follow that order.
     */
    private Object[] mAllSupportingLangs = MitavikOcrTypes.OCR_LANGUAGE_MAPPING_OCR_API_TYPES.keySet().toArray();

    /**
     * Last snapped rotation seen by the orientation listener: 0, 90, 270, 360 (an alias of 0 used
     * while crossing the wrap point) or ORIENTATION_UNKNOWN.
     */
    private int mLastOrientation = 0;

    private CameraSurfaceView surfaceViewWithOverlay;
    private ImageView mCapturedImgView;

    private ViewGroup mTopContainer;
    private ImageView mTopFlashBtn;
    private ImageView mTopCloseBtn;
    private TextView mTopLangBtn;
    private Drawable mTopArrowDrable;

    private ViewGroup mControlBtnsLayer;
    private View mControlBtnSelectManually;
    private View mControlBtnTextRecognition;
    private View mControlBtnReset;

    private TextView mRecognizingHintLayer;
    private View mNotRecTopArea;
    private View mNotRecBottomArea;
    private RotatableLayout mNotSupportLandscapeHintLayer;

    private ViewGroup mResultContainer;
    private LinearLayout mResultContainerContentLayer;
    private View mResultTTSPlayBtn;
    private View mResultTopHint;

    private ViewGroup mScratchBottomContainer;
    private MaskView mScratchMaskView;
    private ViewGroup mScratchHintContainer;
    private ImageButton mScratchConfirmBtn;
    private ImageButton mScratchBackBtn;
    private View mScratchCancelBtn;
    private ViewGroup mScanLayer;
    private ImageView mScanBar;

    private ImageView mTootipPlayingBtn;  // 모달용 재생 버튼
    private TextView mTooltipPlayingPartOfSpeech;  // 播放ing时，高亮选中的part of speech

    /**
     * Lines from the latest stable live reading or finished still recognition.
     * showResultContainerLayer turns them into editable fields and treats null or empty as no
     * result.
     */
    private ArrayList<MitavikOcrResult> mOcrResultList;
    /**
     * Where the last tooltip tap landed on the surface view. It is stored when the tap hits a line
     * and read later, when the tooltip event arrives, to place the popup and its arrow.
     */
    private int toolTipTouchX = 0;
    private int toolTipTouchY = 0;
    /**
     * Cleared each time a tooltip popup opens. The next tap that misses every line only sets it
     * again instead of toasting the hint; the miss after that toasts, unless ToolTipUtil reports
     * taps as too frequent.
     */
    private boolean mTooltipClickHintDisplayable = true;
    /**
     * True from a pronunciation play request until a complete or error player event. The popup's
     * dismiss listener stops playback only while it is set.
     */
    private boolean isTooltipSoundPlaying = false;
    /**
     * Read once from the tooltip model in onCreate and not refreshed on language changes. It gates
     * word taps and the hint text shown after a stable reading.
     */
    private boolean isTooltipAvailable;

    /**
     * Collects the usage log for this session. onStop sends it only when copy or search flagged
     * it; onStart and the result back action clear the flag.
     */
    private SendingLogEntity mSendingLogEntity;

    /**
     * Current and previous scene. updateSceneType is their only writer and always shifts current
     * into previous, so previous is null until the second change.
     */
    private SceneType mCurrentSceneType;
    private SceneType mPreSceneType;

    /**
     * Created on the first onResume and reused afterwards; enabled in onResume and disabled in
     * onPause.
     */
    private OcrOrientationEventListener mOrientationEventListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mSendingLogEntity = new SendingLogEntity();

        // Order matters. Views must exist before processIntent writes the language tag and label,
        // and processIntent must run before the models are built because they read mRecLang and
        // the tag it sets.
        setContentView(R.layout.activity_abbyyocr);
        initViews();
        processIntent();

        mMainModel = new MitavikOcrMainModel(this, mRecLang, surfaceViewWithOverlay.getHolder());
        mTooltipModel = new TooltipModel(mDictType, (String) mTopLangBtn.getTag());
        // Cached here; the surface touch listener and switchToRecognizedMode read this copy.
        isTooltipAvailable = mTooltipModel.isTooltipAvailable();
        settingViews();

        // First scene change; it leaves mPreSceneType null.
        updateSceneType(SceneType.SCENE_REAL_TIME_RECOGNIZING);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("open_ocr", null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OcrOrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // Devices without a usable orientation sensor never get the landscape hint, since the
        // listener stays disabled.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to a frozen live reading restarts live recognition. Other scenes, such as
        // the result screen or area selection, are kept as they were.
        if (mCurrentSceneType == SceneType.SCENE_REAL_TIME_RECOGNIZED) {
            reInitialize();
        }

        // Clears any flag left from the previous session, so a log already sent in onStop is not
        // sent again unless copy or search sets the flag anew.
        mSendingLogEntity.setNeedSending(false);

        // Paired with the unregister in onStop; model events posted while the activity is stopped
        // reach no subscriber here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onResume always creates the listener before the first onPause, so it is non-null here.
        mOrientationEventListener.disable();
    }

    @Override
    protected void onStop() {
        // Unregistered first, so no subscriber method runs while the activity is stopping.
        EventBus.getDefault().unregister(this);

        // The log goes out only when copy or search flagged it and the network-type helper returns
        // 2. The signed-in user id is attached when one is available.
        if (mSendingLogEntity.isNeedSending() && BaseUtil.INSTANCE.getNetworkType(mContext) == 2) {
            String userId = NidLoginManager.INSTANCE.getNaverFullId();
            if (userId != null) {
                mSendingLogEntity.setUserId(userId);
            }
            mMainModel.sendOcrLog(mSendingLogEntity);
        }

        // Playback is stopped whenever the screen leaves view, not only on destroy.
        mMainModel.stopPlay();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The popup is a separate window, so it is dismissed before the activity is destroyed; the
        // player is released last.
        if (mTooltipPopupWindow != null && mTooltipPopupWindow.isShowing()) {
            mTooltipPopupWindow.dismiss();
        }
        mMainModel.releasePlayer();
        super.onDestroy();
    }

    private void initViews() {
        // Only looks up views; processIntent fills in the language button's tag and text later.
        surfaceViewWithOverlay = (CameraSurfaceView) findViewById(R.id.abbyyocr_main_preview);
        mCapturedImgView = (ImageView) findViewById(R.id.abbyyocr_captured_img_view);

        mControlBtnsLayer = (ViewGroup) findViewById(R.id.abbyyocr_control_btns_container);
        mControlBtnSelectManually = findViewById(R.id.abbyyocr_control_btn_select_manually);
        mControlBtnTextRecognition = findViewById(R.id.abbyyocr_control_btn_text_recognition);
        mControlBtnReset = findViewById(R.id.abbyyocr_control_btn_reset);

        mTopContainer = (ViewGroup) findViewById(R.id.abbyyocr_top_layer_container);
        mTopFlashBtn = (ImageView) findViewById(R.id.abbyyocr_top_flash_btn);
        mTopCloseBtn = (ImageView) findViewById(R.id.abbyyocr_top_close_btn);
        mTopLangBtn = (TextView) findViewById(R.id.abbyyocr_top_lang_btn);

        // The bounds shift the arrow 4dp right and 2dp up from its natural box, and
        // setCompoundDrawables uses them as given. For example, a 20x20px arrow with 4dp=8px and
        // 2dp=4px gets (8,-4)-(28,16). enableTopLangBtn reattaches this same drawable.
        mTopArrowDrable = getResources().getDrawable(R.drawable.abbyyocr_lang_arrow);
        int imgMarginLeft = BaseUtil.INSTANCE.dpToPx(mContext, 4);
        int imgMarginBottom = BaseUtil.INSTANCE.dpToPx(mContext, 2);
        mTopArrowDrable.setBounds(imgMarginLeft, -imgMarginBottom, imgMarginLeft + mTopArrowDrable.getMinimumWidth(),
                mTopArrowDrable.getMinimumHeight() - imgMarginBottom);
        mTopLangBtn.setCompoundDrawables(null, null, mTopArrowDrable, null);

        mNotRecTopArea = findViewById(R.id.abbyyocr_not_rec_top_area);
        mNotRecBottomArea = findViewById(R.id.abbyyocr_not_rec_bottom_area);
        mRecognizingHintLayer = (TextView) findViewById(R.id.abbyyocr_recognizing_hint_layer);
        mNotSupportLandscapeHintLayer =
                (RotatableLayout) findViewById(R.id.abbyyocr_not_support_landscape_hint_layer);

        mResultContainer = (ViewGroup) findViewById(R.id.abbyyocr_result_container);
        mResultContainerContentLayer =
                (LinearLayout) findViewById(R.id.abbyyocr_result_container_content_layer);
        mResultTTSPlayBtn = findViewById(R.id.abbyyocr_result_tts_play_btn);
        mResultTopHint = findViewById(R.id.abbyyocr_result_layer_top_hint);

        mScratchBottomContainer = (ViewGroup) findViewById(R.id.abbyyocr_scratch_bottom_container);
        mScratchMaskView = (MaskView) findViewById(R.id.abbyyocr_scratch_maskview);
        mScratchConfirmBtn = (ImageButton) findViewById(R.id.abbyyocr_scratch_bottom_confirm_btn);
        // Stays disabled until the first touch on the hint container starts a selection.
        mScratchConfirmBtn.setEnabled(false);
        mScratchBackBtn = (ImageButton) findViewById(R.id.abbyyocr_scratch_bottom_back_btn);
        mScratchHintContainer = (ViewGroup) findViewById(R.id.abbyyocr_scratch_hint_container);
        // The hint overlay sits over the mask. The first press on it switches to the scratch
        // state, removes the overlay and enables confirm. Returning false leaves the press
        // unconsumed by this listener.
        mScratchHintContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    updateSceneType(SceneType.SCENE_STILL_REC_SCRATCH_STATE);
                    mScratchHintContainer.setVisibility(View.GONE);
                    mScratchConfirmBtn.setEnabled(true);
                    // 드래그 sending
                    NclickSender.getInstance().send("ocr2.scratch");
                }
                return false;
            }
        });
        mScanLayer = (ViewGroup) findViewById(R.id.abbyyocr_scratch_scan_layer);
        mScanBar = (ImageView) findViewById(R.id.abbyyocr_scratch_scan_bar);
        mScratchCancelBtn = findViewById(R.id.abbyyocr_scratch_cancel_btn);
    }

    private void settingViews() {  // 给各个View设置listener
        // Initial control layout for live recognition: only the manual-selection button shows, and
        // recognize and reset appear once a stable reading arrives.
        mControlBtnsLayer.setVisibility(View.VISIBLE);
        mControlBtnSelectManually.setVisibility(View.VISIBLE);
        mControlBtnTextRecognition.setVisibility(View.GONE);
        mControlBtnReset.setVisibility(View.GONE);

        // Needed so that openContextMenu in onTopLangClick builds the language menu through
        // onCreateContextMenu.
        registerForContextMenu(mTopLangBtn);

        surfaceViewWithOverlay.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean eventConsumed = false;  // 事件是否要马上消耗掉并结束传播

                // 只在realtime的按try word到tooltip pop需要sending
                // 下面判断语句顺序不能错
                if (isTooltipAvailable && motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        && mCurrentSceneType == SceneType.SCENE_REAL_TIME_RECOGNIZED) {
                    int touchX = (int) motionEvent.getX();
                    int touchY = (int) motionEvent.getY();

                    // A press on the frozen reading that hits a recognized line consumes the
                    // event, saves the point for popup placement and looks up the word under its x
                    // coordinate. The popup is built later, in the TooltipResultEvent handler.
                    FetchedResultInfo fetchedResultInfo =
                            surfaceViewWithOverlay.fetchResultInfoByPosition(touchX, touchY);

                    if (fetchedResultInfo != null) {
                        eventConsumed = true;
                        toolTipTouchX = touchX;
                        toolTipTouchY = touchY;

                        String word = ToolTipUtil.obtainWordByPosition(fetchedResultInfo, touchX);
                        // With an empty word the event is still consumed, but no lookup or log
                        // happens.
                        if (!TextUtils.isEmpty(word)) {
                            mTooltipModel.doToolTipAction(word);
                            NclickSender.getInstance().send("ocr2.tapword");
                        }
                    } else if (mTooltipClickHintDisplayable) {
                        if (!ToolTipUtil.isClickTooFrequently()) {
                            ToolTipUtil.showToast(mContext, getResources().
                                    getString(R.string.abbyyocr_tooltip_word_click_hint));
                        }
                    } else {
                        mTooltipClickHintDisplayable = true;
                    }
                }
                // False unless a line was hit, so other touches on the surface keep their normal
                // handling.
                return eventConsumed;
            }
        });

    }

    private void processIntent() {
        String originalLang = getIntent().getStringExtra(ABBYYOCR_INTENT_ORIGINAL_LANG_TAG);
        String targetLang = getIntent().getStringExtra(ABBYYOCR_INTENT_TARGET_LANG_TAG);
        mDictType = getIntent().getStringExtra(ABBYYOCR_INTENT_DICT_TYPE_TAG);
        String serviceLogType = getIntent().getStringExtra(ABBYYOCR_INTENT_SERVICE_LOG_TYPE_TAG);
        // A missing or empty log type falls back to the app default.
        if (TextUtils.isEmpty(serviceLogType)) {
            serviceLogType = APP_DEFAULT_SERVICE_LOG_TYPE;
        }
        mSendingLogEntity.setServiceLogType(serviceLogType);

        // Codes absent from the mapping fall back to fixed positions in the key array: index 2 for
        // the source, index 1 for the target.
        if (TextUtils.isEmpty(originalLang)
                || BaseUtil.indexOfObject(mAllSupportingLangs, originalLang) < 0) {
            originalLang = (String) mAllSupportingLangs[2];
        }
        if (TextUtils.isEmpty(targetLang)
                || BaseUtil.indexOfObject(mAllSupportingLangs, targetLang) < 0) {
            targetLang = (String) mAllSupportingLangs[1];
        }

        // Menu contents: if either side is auto, every language is offered. Equal codes give a
        // one-item list, for which onCreateContextMenu adds nothing. Otherwise only the two are
        // offered, e.g. source "x" and target "y" give ["x", "y"].
        if (originalLang.equals("auto") || targetLang.equals("auto")) {
            mSupportingLangs = mAllSupportingLangs;
        } else {
            if (originalLang.equals(targetLang)) {
                mSupportingLangs = new String[]{originalLang};
            } else {
                mSupportingLangs = new String[]{originalLang, targetLang};
            }
        }

        // Only the source code drives recognition; the target code is used just to build the menu.
        mSendingLogEntity.setInitialLangCode(originalLang);

        mRecLang = MitavikOcrTypes.OCR_LANGUAGE_MAPPING_OCR_API_TYPES.get(originalLang);
        // From here on the button tag holds the current language code. The models, the menu check
        // mark, the TTS lookup, auto detection and the JSON result all read it.
        mTopLangBtn.setTag(originalLang);
        updateOcrLangLayer((String) mTopLangBtn.getTag());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Nothing is added for a single language or a non-TextView anchor, so the menu then has no
        // items.
        if (mSupportingLangs.length > 1 && v instanceof TextView) {
            int langTypeLength = mSupportingLangs.length;
            int itemId;
            for (int i = 0; i < langTypeLength; i++) {
                itemId = i;
                String langCode = (String) mSupportingLangs[i];
                // The label resource is looked up by the name abbyyocr_rec_lang_ plus the code; a
                // code without such a string gets the ko label.
                int menuItemStrId = getResources().
                        getIdentifier("abbyyocr_rec_lang_" + langCode, "string", getPackageName());  // maybe can use hashmap to prevent many times of reflection
                if (menuItemStrId == 0) {
                    menuItemStrId = R.string.abbyyocr_rec_lang_ko;
                }
                // The item id is the index into mSupportingLangs.
                menu.add(R.id.abbyyocr_lang_menu_group_id, itemId, 0, menuItemStrId);
            }

            // An exclusive checkable group, so at most one item carries the check. The current
            // tag's index gets it, and a tag outside the list leaves none checked.
            menu.setGroupCheckable(R.id.abbyyocr_lang_menu_group_id, true, true);

            String selectedLang = (String) v.getTag();
            int currentIndex = BaseUtil.indexOfObject(mSupportingLangs, selectedLang);
            if (currentIndex > -1) {
                menu.getItem(currentIndex).setChecked(true);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The item id is an index into mSupportingLangs, as assigned in onCreateContextMenu.
        String selectedLang = (String) mSupportingLangs[itemId];
        String currentLang = (String) mTopLangBtn.getTag();
        // A modified code is logged only when the choice differs; choosing the current language
        // leaves the logged value unchanged.
        if (!currentLang.equals(selectedLang)) {
            mSendingLogEntity.setModifiedLangCode(selectedLang);
        }
        // Both models receive the new language before the label updates.
        mTopLangBtn.setTag(selectedLang);
        mRecLang = MitavikOcrTypes.OCR_LANGUAGE_MAPPING_OCR_API_TYPES.get(selectedLang);
        mMainModel.changeReclang(mRecLang);
        mTooltipModel.changeLang(selectedLang);
        updateOcrLangLayer((String) mTopLangBtn.getTag());

        // A frozen live reading belongs to the old language, so live recognition restarts.
        if (mCurrentSceneType == SceneType.SCENE_REAL_TIME_RECOGNIZED) {
            reInitialize();
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back steps out one level per scene. Still-mode and result scenes run their own
                // back actions, and a frozen live reading first closes an open tooltip. Any other
                // scene, including live recognizing and still recognizing, finishes the activity.
                // Back is always reported as consumed; other keys go to the superclass.
                switch (mCurrentSceneType) {
                    case SCENE_STILL_REC_INITIAL_STATE:
                        doBackActionOnStillRecInitialState();
                        break;
                    case SCENE_STILL_REC_SCRATCH_STATE:
                        doBackActionOnStillRecScratchState();
                        break;
                    case SCENE_RESULT_SHOWING_STATE:
                        doBackActionOnResultShowingState();
                        break;
                    case SCENE_REAL_TIME_RECOGNIZED:
                        if (mTooltipPopupWindow != null && mTooltipPopupWindow.isShowing()) {
                            mTooltipPopupWindow.dismiss();
                        } else {
                            finish();
                        }
                        break;
                    default:
                        finish();
                        break;
                }
                retValue = true;
                break;
            default:
                retValue = super.onKeyDown(keyCode, event);
                break;
        }

        return retValue;
    }

    private void updateOcrLangLayer(String langTag) {
        // The label resource name is abbyyocr_rec_lang_ plus the code, with the en label as
        // fallback. In auto mode the result screen passes the detected code here while the tag
        // stays auto, and doBackActionOnResultShowingState restores the label from the tag.
        int ocrLangStrId = getResources().
                getIdentifier("abbyyocr_rec_lang_" + langTag, "string", getPackageName());  // maybe can use hashmap to prevent many times of reflection
        if (ocrLangStrId == 0) {
            ocrLangStrId = R.string.abbyyocr_rec_lang_en;
        }
        mTopLangBtn.setText(ocrLangStrId);
    }

    private void showCapturedImageView(Bitmap capturedImg) {
        // The shown bitmap is also stored in the log entity, so a later log carries the last frame
        // shown.
        mSendingLogEntity.setImg(capturedImg);
        mCapturedImgView.setImageBitmap(capturedImg);
        mCapturedImgView.setVisibility(View.VISIBLE);
    }

    private void showNoResultLayer() {  // 先简单实现
        // Plain notice; its button only sends a click log.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        alertBuilder.setMessage(R.string.abbyyocr_no_result_hint);
        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NclickSender.getInstance().send("ocr2.failrecog");
            }
        });
        alertBuilder.create().show();
    }

    private void showResultContainerLayer() {
        // The scene changes first so that mPreSceneType records where the results came from; the
        // back action uses that to choose its target.
        updateSceneType(SceneType.SCENE_RESULT_SHOWING_STATE);

        // With no lines, the screen backs out at once (to area selection or live recognition,
        // depending on the previous scene) and then shows the no-result dialog.
        if (mOcrResultList == null || mOcrResultList.size() < 1) {
            doBackActionOnResultShowingState();
            showNoResultLayer();
            return;
        }

        // The language cannot be changed while results are shown.
        enableTopLangBtn(false);

        mTopFlashBtn.setVisibility(View.GONE);
        mTopCloseBtn.setVisibility(View.GONE);
        mResultContainer.setVisibility(View.VISIBLE);

        // The TTS button first follows the tag; in auto mode the detection callback may update it.
        syncTTSBtnStatus((String) mTopLangBtn.getTag());

        for (final MitavikOcrResult item : mOcrResultList) {
            String resultText = item.getText();
            // Blank lines get no field, so getAllResult joins only non-empty texts.
            if (TextUtils.isEmpty(resultText)) {
                continue;
            }
            final CustomEditText resultItem = new CustomEditText(mContext);
            resultItem.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            resultItem.setFocusable(true);
            resultItem.setFocusableInTouchMode(true);
            resultItem.setTextColor(Color.WHITE);
            int paddingSpace = BaseUtil.INSTANCE.dpToPx(mContext, 2);
            resultItem.setPadding(paddingSpace, paddingSpace, paddingSpace, paddingSpace);
            resultItem.setBackgroundColor(Color.rgb(234, 27, 185));

            // The text size, in dip, comes from the line's quadrangle in the image.
            float resultTextSize = mMainModel.caculateResultTextSize(item.getQuadrangle());
            resultItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, resultTextSize);

            resultItem.setInputType(InputType.TYPE_CLASS_TEXT);
            resultItem.setImeOptions(EditorInfo.IME_ACTION_DONE);

            resultItem.setText(resultText);
            // The original content is the revert point for the back-key dialog below.
            resultItem.setOriginalContent(resultText);
            resultItem.setSingleLine(false);

            // Back pressed while editing opens a dialog. Its negative button keeps the edit and
            // makes it the new revert point; its positive button restores the last revert point.
            // Both end the edit and show the top hint again. The dialog cannot be cancelled, so
            // one of the two must be chosen.
            resultItem.setKeyPreImeActionListener(new CustomEditText.KeyPreImeActionListener() {
                @Override
                public boolean onBackKeyClick(final CustomEditText customEditText) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.abbyyocr_result_modify_alert_content);
                    builder.setNegativeButton(R.string.abbyyocr_btn_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            customEditText.setOriginalContent(customEditText.getText().toString());
                            customEditText.clearFocus();
                            NclickSender.getInstance().send("ocr2.edity");
                            mResultTopHint.setVisibility(View.VISIBLE);
                        }
                    });
                    builder.setPositiveButton(R.string.abbyyocr_btn_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            customEditText.setText(customEditText.getOriginalContent());
                            customEditText.clearFocus();
                            NclickSender.getInstance().send("ocr2.editn");
                            mResultTopHint.setVisibility(View.VISIBLE);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    return false;
                }
            });

            // Done moves focus to the container and hides the keyboard, ending the edit without
            // the dialog.
            resultItem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        mResultContainerContentLayer.requestFocus();
                        BaseUtil.INSTANCE.hideKeyboard(MitavikOcrActivity.this);
                        mResultTopHint.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });

            // Focus on any field hides the top hint; it returns when editing ends through either
            // path above.
            resultItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        mResultTopHint.setVisibility(View.GONE);
                        NclickSender.getInstance().send("ocr2.textinput");
                    }
                }
            });

            mResultContainerContentLayer.addView(resultItem);
        }

        // Snapshot of the unedited joined text; copy and search compare against it to log an
        // edited version.
        mSendingLogEntity.setRecResult(getAllResult());

        // Auto mode detects the language off the main thread and handles the answer on it. The
        // answer is used only if the screen is still showing results in auto mode, since the user
        // may have backed out meanwhile. An empty answer, or one with no recognition-language
        // mapping, shows the failure dialog. Otherwise the detected code is logged and drives the
        // label and TTS button while the tag stays auto.
        if ("auto".equals(mTopLangBtn.getTag())) {
            final String detectSource = getAllResult();
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    subscriber.onNext(BaseUtil.dectLang(detectSource));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (mCurrentSceneType == SceneType.SCENE_RESULT_SHOWING_STATE &&
                                    "auto".equals(mTopLangBtn.getTag())) {
                                if (TextUtils.isEmpty(s)) {
                                    showLangDetectFailedAlert();
                                } else {
                                    String ocrLang = MitavikOcrTypes.DECT_LANG_MAPPING_OCR_LANG.get(s);
                                    if (TextUtils.isEmpty(ocrLang)) {
                                        showLangDetectFailedAlert();
                                    } else {
                                        mSendingLogEntity.setDetectedLangCode(ocrLang);
                                        updateOcrLangLayer(ocrLang);
                                        syncTTSBtnStatus(ocrLang);
                                    }
                                }
                            }
                        }
                    });
        }

    }

    private void enableTopLangBtn(boolean enable) {
        // Disabling also removes the arrow, so the button no longer looks tappable. Enabling
        // reattaches the drawable with the bounds set in initViews.
        if (enable) {
            mTopLangBtn.setEnabled(true);
            mTopLangBtn.setCompoundDrawables(null, null, mTopArrowDrable, null);
        } else {
            mTopLangBtn.setEnabled(false);
            mTopLangBtn.setCompoundDrawables(null, null, null, null);
        }
    }

    private void showLangDetectFailedAlert() {
        // The detection callback can arrive after finish(), so no dialog is built for a finishing
        // activity. The dialog's button backs out of the result screen.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.abbyyocr_result_lang_dect_fail);
            builder.setPositiveButton(R.string.abbyyocr_result_lang_dect_fail_btn_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    doBackActionOnResultShowingState();
                    NclickSender.getInstance().send("ocr2.failrecoglang");
                }
            });
            builder.create().show();
        }
    }

    private void syncTTSBtnStatus(String langTag) {
        // The button shows only for codes with a TTS mapping, and its tag keeps that code for
        // onResultTTSBtnClick. A hidden button keeps its previous tag.
        if (MitavikOcrTypes.OCR_LANGUAGE_MAPPING_TTS_API_TYPES.get(langTag) != null) {
            mResultTTSPlayBtn.setVisibility(View.VISIBLE);
            mResultTTSPlayBtn.setTag(langTag);
        } else {
            mResultTTSPlayBtn.setVisibility(View.GONE);
        }
    }

    private String getAllResult() {
        // Joins the text of every EditText child in order, each followed by one space: fields "ab"
        // and "cd" give "ab cd ". Edits are included, and an empty container gives an empty
        // string.
        StringBuilder result = new StringBuilder();
        if (mResultContainerContentLayer != null) {
            int childCount = mResultContainerContentLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mResultContainerContentLayer.getChildAt(i);
                if (child instanceof EditText) {
                    result.append(((EditText) child).getText().toString() + " ");
                }
            }
        }
        return result.toString();
    }

    private void feedbackOCRResult(String result) {
        String ocrLang = (String) mTopLangBtn.getTag();
        // Builds {"ocrLang": tag, "content": result}. A failed put is only printed, and whatever
        // was added is still returned.
        JSONObject resultJsonObj = new JSONObject();
        try {
            resultJsonObj.put("ocrLang", ocrLang);
            resultJsonObj.put("content", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = resultJsonObj.toString();
        // Every single quote in the JSON text gets a backslash in front of it, so content it's
        // becomes it\'s. The doubled escaping is needed because a backslash is special in a regex
        // replacement.
        result = result.replaceAll("'", "\\\\'");

        Intent resultIntent = new Intent();
        resultIntent.putExtra(ABBYYOCR_INTENT_RESULT_TAG, result);
        // Returns the string to the launching activity with the custom OK code and closes the
        // screen.
        setResult(ABBYYOCR_ACTIVITY_RESULT_OK_CODE, resultIntent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ResultClickEvent resultClickEvent) {
        // Shows the clicked result as the dialog message. Yes returns it to the caller through
        // feedbackOCRResult; no just closes the dialog.
        final String result = resultClickEvent.getResult();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(result);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                feedbackOCRResult(result);
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TooltipResultEvent tooltipResultEvent) {
        TooltipResult tooltipResult = tooltipResultEvent.getTooltipResult();
        // A null result is ignored and a network error only toasts. Any other status hides the
        // recognizing hint and opens the popup.
        if (tooltipResult != null) {
            TooltipResult.RESULT_STATUS resultStatus = tooltipResult.getResultStatus();
            if (resultStatus == TooltipResult.RESULT_STATUS.RESULT_NETWORK_ERROR) {
                ToolTipUtil.showToast(mContext, getResources().getString(R.string.abbyyocr_tooltip_network_error));
            } else {
                mRecognizingHintLayer.setVisibility(View.GONE);
                showTooltipPopup(tooltipResult);
            }
        }
    }

    /**
     * 输入tooltipResult确保不为null
     *
     * @param tooltipResult
     */
    private void showTooltipPopup(TooltipResult tooltipResult) {
        // A new layout is inflated for every tooltip and swapped into the single reused
        // PopupWindow below.
        TooltipLayerBinding tooltipLayerBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.tooltip_layer, null, false);
        View quickSearchLayer = tooltipLayerBinding.getRoot();

        ArrayList<TooltipMeanItem> tooltipMeanItemArrayList = tooltipResult.getMeanItemsList();
        if (tooltipMeanItemArrayList != null && tooltipMeanItemArrayList.size() > 0) {
            // Only the first meaning item is shown; its descriptions are added as rows.
            TooltipMeanItem tooltipMeanItem = tooltipMeanItemArrayList.get(0);

            tooltipResult.setResultExisted(true);
            tooltipResult.setMoreDetailHintMessage(getResources().getString(R.string.abbyyocr_tooltip_more_detail));

            tooltipLayerBinding.setTooltipMean(tooltipMeanItem);
            // 释义
            LinearLayout meanDescriptionContainer = (LinearLayout)
                    quickSearchLayer.findViewById(R.id.tooltip_mean_description_container);
            ArrayList<String> meansDescriptions = tooltipMeanItem.getMeansDescriptions();
            int meansDescriptionsSize = meansDescriptions.size();
            if (meansDescriptionsSize > 0) {
                for (int i = 0; i < meansDescriptionsSize; i++) {
                    String description = meansDescriptions.get(i);
                    View descriptionItemLayer = getLayoutInflater().
                            inflate(R.layout.tooltip_layer_description_item, meanDescriptionContainer, false);
                    TextView descriptionNumTV = (TextView)
                            descriptionItemLayer.findViewById(R.id.description_num);
                    TextView descriptionContentTV = (TextView)
                            descriptionItemLayer.findViewById(R.id.description_content);
                    // Rows are numbered only when there are several: three descriptions get 1, 2,
                    // 3, while a single one shows no number.
                    if (meansDescriptionsSize > 1) {
                        descriptionNumTV.setVisibility(View.VISIBLE);
                        descriptionNumTV.setText(String.format(Locale.US, "%d", i + 1));
                    } else {
                        descriptionNumTV.setVisibility(View.GONE);
                    }
                    descriptionContentTV.setText(description);
                    meanDescriptionContainer.addView(descriptionItemLayer);
                }
            }
        } else {
            // With no meaning, the binding gets no-result texts. When the dictionary type has a
            // search prefix, it also gets a link made of the prefix plus the query.
            tooltipResult.setResultExisted(false);
            tooltipResult.setNoResultHintMessage(getResources().
                    getString(R.string.abbyyocr_tooltip_no_result_hint_endict));
            tooltipResult.setMoreDetailHintMessage(getResources().
                    getString(R.string.abbyyocr_tooltip_search_with_dict));
            String searchLink = ToolTipUtil.obtainSearchUrlByDictType(mDictType);
            if (!TextUtils.isEmpty(searchLink)) {
                tooltipResult.setMoreDetailUrl(searchLink + tooltipResult.getQuery());
            }
        }

        tooltipLayerBinding.setTooltipResult(tooltipResult);

        // The bottom area's top y is passed to the placement helper as the lower boundary,
        // together with a 15dp value.
        int bottomBoundaryY = (int) mNotRecBottomArea.getY();
        final ToolTipUtil.PopupWindowPositionInfo positionInfo =
                ToolTipUtil.calculatePopupWindowPos(toolTipTouchX, toolTipTouchY,
                        bottomBoundaryY, BaseUtil.INSTANCE.dpToPx(mContext, 15), quickSearchLayer);

        View arrowUp = quickSearchLayer.findViewById(R.id.tooltip_arrow_up);
        View arrowDown = quickSearchLayer.findViewById(R.id.tooltip_arrow_down);

        final View
                currentShownArrow;
        // A popup above the tap shows the down arrow pointing at it; one below shows the up arrow.
        if (positionInfo.isAboveAnchor()) {
            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.VISIBLE);
            currentShownArrow = arrowDown;
        } else {
            arrowUp.setVisibility(View.VISIBLE);
            arrowDown.setVisibility(View.GONE);
            currentShownArrow = arrowUp;
        }

        // Runs once after the popup is laid out, then removes itself. It slides the arrow to sit
        // under the tap: margin = touchX - popup left - 10dp, clamped to [0, width - 20dp - arrow
        // width]. With 10dp = 30px, width 1000px and arrow 40px, the maximum is 900. A tap at x 50
        // on a popup at left 0 gives 20; a tap at x 1200 is clamped to 900.
        quickSearchLayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] pos = new int[2];
                quickSearchLayer.getLocationOnScreen(pos);
                int popLeftPos = pos[0];
                int quickSearchLayerWidth = quickSearchLayer.getWidth();
                int quickSearchLayerHeight = quickSearchLayer.getHeight();
                int currentShownArrowWidth = currentShownArrow.getWidth();

                // Keep the arrow under the touched point, clamped inside the popup
                int arrowMaxLeftMargin = quickSearchLayerWidth -
                        BaseUtil.INSTANCE.dpToPx(mContext, 10) * 2 - currentShownArrowWidth;
                int arrowLeftMargin = toolTipTouchX - popLeftPos -
                        BaseUtil.INSTANCE.dpToPx(mContext, 10);
                if (arrowLeftMargin > arrowMaxLeftMargin) {
                    arrowLeftMargin = arrowMaxLeftMargin;
                }
                if (arrowLeftMargin < 0) {
                    arrowLeftMargin = 0;
                }

                LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams)
                        currentShownArrow.getLayoutParams();
                arrowParams.leftMargin = arrowLeftMargin;
                quickSearchLayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                quickSearchLayer.requestLayout();
                if (positionInfo.isAboveAnchor()) {  // 修改lp后需要重新update
                    // For a popup above the tap, windowPosY is treated as its bottom edge, so the
                    // measured height is subtracted: y 800 with height 300 puts the popup at 500.
                    int adjustedY = positionInfo.getWindowPosY() - quickSearchLayerHeight;
                    mTooltipPopupWindow.update(positionInfo.getWindowPosX(), adjustedY,
                            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        });

        // One window is created lazily and reused; each call replaces its content.
        if (mTooltipPopupWindow == null) {
            mTooltipPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mTooltipPopupWindow.setContentView(quickSearchLayer);
        // The window is not focusable, so back still reaches onKeyDown, which dismisses the popup.
        // The background together with outside-touchable lets a touch outside close it.
        mTooltipPopupWindow.setFocusable(false);
        mTooltipPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mTooltipPopupWindow.showAtLocation(surfaceViewWithOverlay,
                Gravity.NO_GRAVITY,
                positionInfo.getWindowPosX(), positionInfo.getWindowPosY());
        mTooltipPopupWindow.setOutsideTouchable(true);

        // The listener is replaced on each show. It stops playback only while a pronunciation is
        // playing, and it logs the close.
        mTooltipPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isTooltipSoundPlaying) {
                    mMainModel.stopPlay();
                }
                NclickSender.getInstance().send("ocr2.closebox");
            }
        });
        mTooltipPopupWindow.update();
        // Arms the hint logic so that the next missed tap only re-enables the hint.
        mTooltipClickHintDisplayable = false;
    }

    public void onTooltipMoreDetailBtnClick(View view) {
        // A String tag is a dictionary URL: it is posted as a DictItemLoadEvent and the screen
        // closes. The click log is chosen by the button text: the more-detail label marks the
        // found-meaning case, and anything else marks the search-in-dictionary case.
        Object moreDetailUrlObj = view.getTag();
        if (moreDetailUrlObj != null && moreDetailUrlObj instanceof String) {
            String moreDetailUrl = (String) moreDetailUrlObj;
            EventBus.getDefault().post(new DictItemLoadEvent(moreDetailUrl));
            finish();
        }

        if (view instanceof TextView) {  // sending
            TextView moreTextView = (TextView) view;
            String moreTextStr = moreTextView.getText().toString();
            if (moreTextStr.equals(getResources().
                    getString(R.string.abbyyocr_tooltip_more_detail))) {
                NclickSender.getInstance().send("ocr2.more");
            } else {
                NclickSender.getInstance().send("ocr2.gotodict");
            }
        }
    }

    public void onTooltipPlayBtnClick(View view) {
        // The tag is the audio URL. For an image button, the previous highlight is reset, this
        // button shows the on icon, and the matching part-of-speech label in the same parent is
        // coloured. pronunce_btn_02 pairs with part_of_speech_02; any other button pairs with
        // part_of_speech_01.
        Object tag = view.getTag();
        if (tag != null) {
            String url = (String) tag;
            if (view instanceof ImageView) {
                resetTooltipPlayingBtn();

                mTootipPlayingBtn = (ImageView) view;
                mTootipPlayingBtn.setImageResource(R.drawable.tooltip_player_on);

                int clickedBtnId = view.getId();
                int clickedPartOfSpeechId = R.id.part_of_speech_01;
                if (clickedBtnId == R.id.pronunce_btn_02) {
                    clickedPartOfSpeechId = R.id.part_of_speech_02;
                }
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    mTooltipPlayingPartOfSpeech = (TextView)
                            ((ViewGroup) parent).findViewById(clickedPartOfSpeechId);
                }
                if (mTooltipPlayingPartOfSpeech != null) {
                    mTooltipPlayingPartOfSpeech.setTextColor(Color.parseColor("#00c73c"));
                }
            }
            // Set before playing, so dismissing the popup or an end event can act on it.
            isTooltipSoundPlaying = true;
            mMainModel.playWithUrl(url);
            NclickSender.getInstance().send("ocr2.wordtts");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaPlayerEvent mediaPlayerEvent) {
        // Both completion and error end the playing state; other statuses change nothing.
        if (mediaPlayerEvent.getPlayStatus() == MediaPlayerEvent.PlayStatus.COMPLETE ||
                mediaPlayerEvent.getPlayStatus() == MediaPlayerEvent.PlayStatus.ERROR) {
            isTooltipSoundPlaying = false;
            resetTooltipPlayingBtn();
        }
    }

    private void resetTooltipPlayingBtn() {
        // Restores the off icon and grey text but keeps the references, which the next play
        // overwrites.
        if (mTootipPlayingBtn != null) {
            mTootipPlayingBtn.setImageResource(R.drawable.tooltip_player_off);
        }

        if (mTooltipPlayingPartOfSpeech != null) {
            mTooltipPlayingPartOfSpeech.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RealTimeRecResultEvent realTimeRecResultEvent) {
        IRecognitionService.ResultStabilityStatus resultStatus = realTimeRecResultEvent.getResultStatus();
        ITextCaptureService.TextLine[] ocrResultTextLines = realTimeRecResultEvent.getOcrResultTextLines();

        // The overlay is updated with every reading, stable or not.
        surfaceViewWithOverlay.setLines(ocrResultTextLines, resultStatus);

        // An unstable reading puts the screen back in the recognizing scene and hides recognize
        // and reset. A stable or tentatively stable one turns the flash off, freezes the screen in
        // recognized mode and keeps its lines for the result screen.
        if (resultStatus != IRecognitionService.ResultStabilityStatus.TentativelyStable &&
                resultStatus != IRecognitionService.ResultStabilityStatus.Stable) {
            updateSceneType(SceneType.SCENE_REAL_TIME_RECOGNIZING);

            if (mControlBtnsLayer.isShown()) {
                mControlBtnTextRecognition.setVisibility(View.GONE);
                mControlBtnReset.setVisibility(View.GONE);
            }
        } else {
            pauseCameraFlash();
            switchToRecognizedMode();

            mOcrResultList = realTimeRecResultEvent.getOcrResultList();
        }
    }

    private void switchToRecognizedMode() {
        // Shows recognize and reset alongside manual selection before the scene moves to
        // recognized.
        mControlBtnsLayer.setVisibility(View.VISIBLE);
        mControlBtnTextRecognition.setVisibility(View.VISIBLE);
        mControlBtnReset.setVisibility(View.VISIBLE);

        updateSceneType(SceneType.SCENE_REAL_TIME_RECOGNIZED);

        mMainModel.stopPreview();

        // With tooltips, the hint text switches to the tap-a-word hint; otherwise the hint is
        // hidden.
        if (isTooltipAvailable) {
            mRecognizingHintLayer.setText(R.string.abbyyocr_tooltip_usability_hint);
        } else {
            mRecognizingHintLayer.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StillRecResultEvent stillRecResultEvent) {
        StillRecResultEvent.Status status = stillRecResultEvent.getStatus();
        // Only FINISH is handled, and the scan layer and mask are cleared first. The scene is
        // still STILL_REC_RECOGNIZING here, so showResultContainerLayer stores it as previous and
        // back from results returns to area selection.
        if (status == StillRecResultEvent.Status.FINISH) {
            mOcrResultList = stillRecResultEvent.getOcrResults();
            resetScratchMode();
            showResultContainerLayer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SurfaceStatusEvent surfaceStatusEvent) {
        // Once the surface exists, the view's size and the model's adjusted preview size give the
        // overlay's x and y scales. An axis where either size is zero is skipped.
        if (surfaceStatusEvent.getStatus() == SurfaceStatusEvent.Status.CREATED) {

            int surfaceViewWidth = surfaceViewWithOverlay.getWidth();
            int previewWidth = mMainModel.getMitavikCameraManager().getAdjustedPreviewWidth();
            if (surfaceViewWidth > 0 && previewWidth > 0) {
                surfaceViewWithOverlay.setScaleX(surfaceViewWidth, previewWidth);
            }

            int surfaceViewHeight = surfaceViewWithOverlay.getHeight();
            int previewHeight = mMainModel.getMitavikCameraManager().getAdjustedPreviewHeight();
            if (surfaceViewHeight > 0 && previewHeight > 0) {
                surfaceViewWithOverlay.setScaleY(surfaceViewHeight, previewHeight);
            }
        }
    }

    public void onTopLangClick(View v) {
        if (!isFinishing()) {
            openContextMenu(v);
            // Click sending
            NclickSender.getInstance().send("ocr2.lang");
        }
    }

    public void onCameraFlashBtnClick(View v) {
        // A tag of null or 0 means off; 1 means on. The flash can be turned on only during live
        // recognizing, while turning it off works in any scene. The click log is sent either way,
        // even when nothing changed.
        Object tag = mTopFlashBtn.getTag();

        if (tag == null || tag.equals(0)) {  // open flash
            if (mCurrentSceneType == SceneType.SCENE_REAL_TIME_RECOGNIZING) {
                mTopFlashBtn.setImageResource(R.drawable.abbyyocr_btn_flash_on);
                mTopFlashBtn.setTag(1);
                mMainModel.enableFlash(true);
            }
        } else {  // close flash
            mTopFlashBtn.setImageResource(R.drawable.abbyyocr_btn_flash_off);
            mTopFlashBtn.setTag(0);
            mMainModel.enableFlash(false);
        }
        //modify sending
        NclickSender.getInstance().send("ocr2.flash");
    }

    private void pauseCameraFlash() {
        // The tag stays 1, so it records the user's choice rather than the lamp's state, and
        // resumeCameraFlash can switch the flash back on later.
        Object tag = mTopFlashBtn.getTag();
        if (tag != null && tag.equals(1)) {
            mMainModel.enableFlash(false);
        }
    }

    private void resumeCameraFlash() {
        Object tag = mTopFlashBtn.getTag();
        if (tag != null && tag.equals(1)) {
            mMainModel.enableFlash(true);
        }
    }

    public void onCloseBtnClick(View v) {
        finish();

        NclickSender.getInstance().send("ocr2.outjp");
    }

    public void onResultShowBtnClick(View v) {
        // Reached from a frozen live reading. The captured frame is shown under the result fields,
        // and the previous scene becomes REAL_TIME_RECOGNIZED, so back from results restarts live
        // recognition.
        mMainModel.pauseRealTimeRec();
        showCapturedImageView(mMainModel.obtainCapturedImg());
        mControlBtnsLayer.setVisibility(View.GONE);
        showResultContainerLayer();
        //modify sending
        NclickSender.getInstance().send("ocr2.recog");
    }

    public void onResetBtnClick(View v) {
        // Leaves the scene as it is; the next unstable reading moves it back to recognizing and
        // hides recognize and reset.
        mMainModel.resumeRealTimeRec();
        mMainModel.resetRtrRec();

        resumeCameraFlash();

        mRecognizingHintLayer.setText(R.string.abbyyocr_recognizing_hint);
        mRecognizingHintLayer.setVisibility(View.VISIBLE);

        //modify sending
        NclickSender.getInstance().send("ocr2.reset");
    }

    public void onScratchModeBtnClick(View v) {
        // If the flash is on, it is switched off before live recognition pauses; the tag keeps the
        // choice for a later resume.
        pauseCameraFlash();
        mMainModel.pauseRealTimeRec();
        switchToScratchMode();

        //modify sending
        NclickSender.getInstance().send("ocr2.capture");
    }

    protected void switchToScratchMode() {
        // Also used to return to area selection from results or from a cancelled recognition; each
        // time, the model's current preview image is shown as the background.
        updateSceneType(SceneType.SCENE_STILL_REC_INITIAL_STATE);

        mControlBtnsLayer.setVisibility(View.GONE);

        showCapturedImageView(mMainModel.obtainCurrentPreviewImg());

        mScratchMaskView.setVisibility(View.VISIBLE);
        mScratchBottomContainer.setVisibility(View.VISIBLE);
        // The top bar is semi-transparent while selecting; resetScratchMode makes it fully
        // transparent again.
        mTopContainer.setBackgroundColor(Color.parseColor("#7F000000"));

        mScratchHintContainer.setVisibility(View.VISIBLE);

        enableTopLangBtn(true);
    }

    public void onScratchModeBackBtnClick(View v) {
        // Same per-scene back actions as the hardware back key. Other scenes do nothing here but
        // still log.
        if (mCurrentSceneType == SceneType.SCENE_STILL_REC_INITIAL_STATE) {
            doBackActionOnStillRecInitialState();
        } else if (mCurrentSceneType == SceneType.SCENE_STILL_REC_SCRATCH_STATE) {
            doBackActionOnStillRecScratchState();
        }
        NclickSender.getInstance().send("ocr2.back");
    }

    private void doBackActionOnStillRecInitialState() {
        reInitialize();
    }

    private void doBackActionOnStillRecScratchState() {
        // Clears the painted area and redraws. It then returns to the initial selection state with
        // the hint shown and confirm disabled.
        mScratchMaskView.clearPath();
        mScratchMaskView.requestLayout();
        mScratchMaskView.postInvalidate();
        mScratchConfirmBtn.setEnabled(false);
        mScratchHintContainer.setVisibility(View.VISIBLE);
        updateSceneType(SceneType.SCENE_STILL_REC_INITIAL_STATE);
    }

    public void onScratchModeRecBtnClick(View v) {
        // The mask is locked and given the heights of the top and bottom bars before the model
        // reads the selected area from it. A scan bar then animates until the still result arrives
        // or the user cancels.
        updateSceneType(SceneType.SCENE_STILL_REC_RECOGNIZING_STATE);

        enableTopLangBtn(false);

        mScratchConfirmBtn.setVisibility(View.GONE);
        mScratchBackBtn.setVisibility(View.GONE);
        mScratchCancelBtn.setVisibility(View.VISIBLE);
        mScratchMaskView.setTouchable(false);
        mScratchMaskView.setTopOffset(mTopContainer.getHeight());
        mScratchMaskView.setBottomoffset(mScratchBottomContainer.getHeight());

        mMainModel.recSelectedArea(mScratchMaskView);

        showScanLayer();

        NclickSender.getInstance().send("ocr2.ok");
    }

    public void onScratchModeCancelBtnClick(View v) {
        // Acts only while a still recognition is running: it cancels it, clears the selection and
        // shows the model's current preview image again for another try.
        if (mCurrentSceneType == SceneType.SCENE_STILL_REC_RECOGNIZING_STATE) {
            mMainModel.cancelScratchRec();
            resetScratchMode();
            switchToScratchMode();

            NclickSender.getInstance().send("ocr2.cancel");
        }
    }

    public void onResultCopyBtnClick(View v) {
        String finalResult = getAllResult();
        // An edited result is logged separately from the original, and the flag makes onStop send
        // the log.
        if (!mSendingLogEntity.getRecResult().equals(finalResult)) {
            mSendingLogEntity.setModifiedResult(finalResult);
        }
        mSendingLogEntity.setNeedSending(true);

        BaseUtil.INSTANCE.copyToClipboard(mContext, finalResult);
        Toast.makeText(mContext, R.string.abbyyocr_copy_hint, Toast.LENGTH_SHORT).show();

        NclickSender.getInstance().send("ocr2.copy");
    }

    public void onResultTTSBtnClick(View v) {
        // The tag holds the TTS language set by syncTTSBtnStatus, which may be a detected code in
        // auto mode; the joined text is spoken.
        Object ttsLangTag = mResultTTSPlayBtn.getTag();
        if (ttsLangTag != null && ttsLangTag instanceof String) {
            String ttsContent = getAllResult();
            mMainModel.playTTS((String) ttsLangTag, ttsContent);
            NclickSender.getInstance().send("ocr2.tts");
        }
    }

    public void onResultSearchBtnClick(View v) {
        String finalResult = getAllResult();
        if (!mSendingLogEntity.getRecResult().equals(finalResult)) {
            mSendingLogEntity.setModifiedResult(finalResult);
        }
        mSendingLogEntity.setNeedSending(true);

        // For one specific dictionary type, the model searches the text itself and the screen
        // closes; every other type returns the text to the caller as JSON.
        if (!TextUtils.isEmpty(mDictType) && mDictType.equals("naverdictapp")) {
            mMainModel.searchContentInDictHomePage(finalResult);
            finish();
        } else {
            feedbackOCRResult(finalResult);
        }

        NclickSender.getInstance().send("ocr2.search");
    }

    public void onResultBackBtnClick(View v) {
        doBackActionOnResultShowingState();
        NclickSender.getInstance().send("ocr2.back");
    }

    public void doBackActionOnResultShowingState() {
        // Leaving results drops any pending log and stops playback. The label is restored from the
        // tag, undoing a detected-language label.
        mSendingLogEntity.setNeedSending(false);
        mMainModel.stopPlay();
        updateOcrLangLayer((String) mTopLangBtn.getTag());
        // Results reached from still recognition go back to area selection with the result fields
        // cleared; results reached any other way restart live recognition.
        if (mPreSceneType == SceneType.SCENE_STILL_REC_RECOGNIZING_STATE) {
            resetResultMode();
            switchToScratchMode();
        } else {
            reInitialize();
        }
    }

    private void showScanLayer() {
        mScanLayer.setVisibility(View.VISIBLE);

        // The bar moves from the top to 98% of the parent's height and back, 2000 ms per pass. 30
        // repeats make 31 passes, about 62 seconds, after which it stops unless hideScanLayer
        // cancels it first.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.98f);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(30);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        mScanBar.startAnimation(translateAnimation);
    }

    private void hideScanLayer() {
        Animation animation = mScanBar.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        mScanLayer.setVisibility(View.GONE);
    }

    private void reInitialize() {
        // Full reset to live recognizing: closes the tooltip, then resets the live, still and
        // result layers.
        if (mTooltipPopupWindow != null && mTooltipPopupWindow.isShowing()) {
            mTooltipPopupWindow.dismiss();
        }
        updateSceneType(SceneType.SCENE_REAL_TIME_RECOGNIZING);
        resetRecMode();
        resetScratchMode();
        resetResultMode();
    }

    private void resetScratchMode() {
        // Undoes what switchToScratchMode and onScratchModeRecBtnClick changed and stops the scan
        // bar; it does not change the scene.
        enableTopLangBtn(true);
        mScratchHintContainer.setVisibility(View.GONE);
        mScratchBackBtn.setVisibility(View.VISIBLE);
        mScratchConfirmBtn.setEnabled(false);
        mScratchConfirmBtn.setVisibility(View.VISIBLE);
        mScratchCancelBtn.setVisibility(View.GONE);
        mScratchBottomContainer.setVisibility(View.GONE);
        mScratchMaskView.setTouchable(true);
        mScratchMaskView.clearPath();
        mScratchMaskView.setVisibility(View.GONE);
        mTopContainer.setBackgroundColor(Color.parseColor("#00000000"));
        hideScanLayer();
    }

    private void resetResultMode() {
        // Removing the fields empties getAllResult and lets the next result screen start empty.
        mResultContainerContentLayer.removeAllViews();
        mCapturedImgView.setVisibility(View.GONE);
        mResultContainer.setVisibility(View.GONE);
    }

    private void resetRecMode() {
        enableTopLangBtn(true);
        mTopFlashBtn.setVisibility(View.VISIBLE);
        mTopCloseBtn.setVisibility(View.VISIBLE);
        mControlBtnsLayer.setVisibility(View.VISIBLE);
        mControlBtnSelectManually.setVisibility(View.VISIBLE);
        mControlBtnTextRecognition.setVisibility(View.GONE);
        mControlBtnReset.setVisibility(View.GONE);
        mRecognizingHintLayer.setText(R.string.abbyyocr_recognizing_hint);
        mRecognizingHintLayer.setVisibility(View.VISIBLE);
        // The overlay lines are cleared with NotReady status before live recognition resumes; the
        // flash comes back if its tag is 1.
        surfaceViewWithOverlay.setLines(null, IRecognitionService.ResultStabilityStatus.NotReady);
        mMainModel.resumeRealTimeRec();
        resumeCameraFlash();
    }

    private void updateSceneType(SceneType sceneType) {
        // The only place where scenes change; the previous value feeds
        // doBackActionOnResultShowingState.
        mPreSceneType = mCurrentSceneType;
        mCurrentSceneType = sceneType;
    }

    // Shows a rotated hint while the phone is held in landscape during real-time recognition
    private class OcrOrientationEventListener extends OrientationEventListener {

        OcrOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // An unknown orientation, such as a phone lying flat, hides the hint and resets the
            // last value.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                if (mNotSupportLandscapeHintLayer.isShown()) {
                    mNotSupportLandscapeHintLayer.setVisibility(View.GONE);
                }
                mLastOrientation = ORIENTATION_UNKNOWN;
            } else {
                // Snaps degrees to a rotation. Above 315 or up to 45 is 0, (45,135] is 90,
                // (135,225] is also 0 so upside down counts as portrait, and (225,315] is 270.
                int phoneRotation = 0;
                if (orientation > 315 || orientation <= 45) {
                    phoneRotation = 0;
                } else if (orientation > 45 && orientation <= 135) {
                    phoneRotation = 90;
                } else if (orientation > 135 && orientation <= 225) {
                    phoneRotation = 0;
                } else if (orientation > 225 && orientation <= 315) {
                    phoneRotation = 270;
                }

                // 0 and 360 describe the same rotation
                if (phoneRotation == 0 &&
                        mLastOrientation == 360) {
                    mLastOrientation = 0;
                }

                // Across the 0/360 boundary, values are moved to the 360 side. From 270, a reading
                // of 0 becomes 360, differs from 270, hides the hint and stores 360; the next 0
                // first turns that 360 back into 0, then matches, so nothing changes. From 0, a
                // reading of 270 stores last as 360, still differs, and shows the hint.
                if ((phoneRotation == 0 ||
                        mLastOrientation == 0) &&
                        Math.abs(phoneRotation - mLastOrientation) > 180) {
                    phoneRotation = (phoneRotation == 0)
                            ? 360 : phoneRotation;
                    mLastOrientation = (mLastOrientation ==
                            0) ?
                            360 : mLastOrientation;
                }

                // The hint's angle follows every change to a side rotation, but the hint is made
                // visible only during live recognizing; turning back to 0 or 360 hides it.
                if (phoneRotation != mLastOrientation) {
                    if (phoneRotation == 90 ||
                            phoneRotation == 270) {
                        mNotSupportLandscapeHintLayer.setAngle(phoneRotation);
                        if (!mNotSupportLandscapeHintLayer.isShown() &&
                                mCurrentSceneType == SceneType.SCENE_REAL_TIME_RECOGNIZING) {
                            mNotSupportLandscapeHintLayer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mNotSupportLandscapeHintLayer.isShown()) {
                            mNotSupportLandscapeHintLayer.setVisibility(View.GONE);
                        }
                    }
                    mLastOrientation = phoneRotation;
                }
            }
        }
    }

    /**
     * Screen steps. Live recognition is RECOGNIZING while readings are unstable and RECOGNIZED
     * once frozen. Still mode is INITIAL before painting starts, SCRATCH after the first touch,
     * and RECOGNIZING while the area is read. RESULT_SHOWING covers the time editable results are
     * on screen.
     */
    private enum SceneType {
        SCENE_REAL_TIME_RECOGNIZING,
        SCENE_REAL_TIME_RECOGNIZED,
        SCENE_STILL_REC_INITIAL_STATE,
        SCENE_STILL_REC_SCRATCH_STATE,
        SCENE_STILL_REC_RECOGNIZING_STATE,
        SCENE_RESULT_SHOWING_STATE,
    }

}
