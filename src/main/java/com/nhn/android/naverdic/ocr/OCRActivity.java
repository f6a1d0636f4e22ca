/*
 * Runs a camera text-recognition screen. It shows a live back-camera preview and freezes a
 * captured frame or a gallery picture. The user then marks areas on a mask or recognizes the whole
 * image, and the recognized text with translations appears in a result panel. Each recognition is
 * an Rx chain that crops or caches the bitmap, calls OCRUtil to recognize, parse and translate,
 * then updates views on the main thread; the two chain subscriptions are kept so recapture, cancel
 * and language changes can stop them. The left and right language buttons hold their language
 * codes in their view tags, which the chains, the TTS handler and the returned JSON all read, and
 * which are saved to shared preferences on destroy. A four-page bottom ViewAnimator marks the
 * stage (capture, select, recognizing, result), and text-to-speech requests arrive as EventBus
 * events on a background thread and play through one shared MediaPlayer guarded by a lock.
 */
package com.nhn.android.naverdic.ocr;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.naver.dict.rxcamera.RxCamera;
import com.naver.dict.rxcamera.RxCameraData;
import com.naver.dict.rxcamera.config.CameraUtil;
import com.naver.dict.rxcamera.config.RxCameraConfig;
import com.naver.dict.rxcamera.config.RxCameraConfigChooser;
import com.nhn.android.naverdic.BaseApplication;
import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.ocr.events.OcrTTSEvent;
import com.nhn.android.naverdic.ocr.models.OcrResult;
import com.nhn.android.naverdic.ocr.utils.OCRTypes;
import com.nhn.android.naverdic.ocr.utils.OCRUtil;
import com.nhn.android.naverdic.ocr.utils.PronTagHandler;
import com.nhn.android.naverdic.ocr.views.MaskView;
import com.nhn.android.naverdic.ocr.views.RecLayerView;
import com.nhn.android.naverdic.utils.AnimationUtil;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.utils.LogUtil;
import com.nhn.android.naverdic.utils.TTSLangType;
import com.nhn.android.naverdic.widgets.RotatableLayout;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Callers pass the dictionary type and the two language codes through the OCR_INTENT_* extras.
 * When the user chooses text, they get back a JSON string under OCR_INTENT_RESULT_TAG with result
 * code OCR_ACTIVITY_RESULT_OK_CODE.
 */
public class OCRActivity extends AppCompatActivity {
    /**
     * When this extra is missing or empty, processIntent uses "trans", and only that value makes
     * showResultLayer show the translate bar.
     */
    public static final String OCR_INTENT_DICT_TYPE_TAG = "OCR_INTENT_DICT_TYPE_TAG";
    public static final String OCR_INTENT_OCR_LANG_TAG = "OCR_INTENT_OCR_LANG_TAG";
    public static final String OCR_INTENT_TRANS_LANG_TAG = "OCR_INTENT_TRANS_LANG_TAG";
    public static final int OCR_ACTIVITY_REQUEST_CODE = 2048;
    /**
     * A custom result code rather than RESULT_OK, so callers must compare against this value to
     * detect a returned result.
     */
    public static final int OCR_ACTIVITY_RESULT_OK_CODE = 2049;
    public static final String OCR_INTENT_RESULT_TAG = "OCR_INTENT_RESULT_TAG";
    /**
     * Request code for the gallery picker; onActivityResult routes only this code to
     * processResultPickImage.
     */
    private static final int ACTIVITY_RESULT_PICK_IMAGE = 1000;
    /**
     * Preference keys under which onDestroy stores the two language tags and processIntent reads
     * them back as a fallback.
     */
    private static final String OCR_REC_LEFT_LANG_TAG = "OCR_REC_LEFT_LANG_TAG";
    private static final String OCR_REC_RIGHT_LANG_TAG = "OCR_REC_RIGHT_LANG_TAG";
    /**
     * These indices must match the child order of ocr_bottom_va in the layout; the orientation
     * listener rotates controls only while index 0 is displayed.
     */
    private static final int OCR_CONTROL_IMG_CAPTURE_BOTTOM_LAYER_INDEX = 0;
    private static final int OCR_CONTROL_SELECT_BOTTOM_LAYER_INDEX = 1;
    private static final int OCR_CONTROL_RECOGNIZING_BOTTOM_LAYER_INDEX = 2;
    private static final int OCR_CONTROL_RESULT_BOTTOM_LAYER_INDEX = 3;

    private RxCamera mCamera;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    private MediaPlayer mMediaPlayer;
    /**
     * A zero-length array used only as the monitor for the synchronized block that creates, resets
     * and starts the MediaPlayer in onMessage.
     */
    private final byte[] mMediaPlayerlock = new byte[0];

    // 카메라 프리뷰 뷰
    private SurfaceView mCameraPreview;
    // 캡처된 이미지를 보여주는 뷰
    private ImageView mCapturedView;
    // 상단 컨트롤바
    private ViewGroup mOcrMainTop;
    // 하단 컨트롤바
    private ViewGroup mOcrMainBottom;
    // 하단 컨트롤바 멀티뷰
    private ViewAnimator mOcrMainBottomVA;
    // 왼쪽 언어선택 버튼
    private TextView mOcrLangLeft;
    // 오른쪽 언어선택 버튼
    private TextView mOcrLangRight;
    // 선택된 언어버튼
    private TextView mSelectedLangBtn;
    // 언어교환 버튼
    private View mLangSwitchBtn;
    // 하단 이미지 선택 여부 인식 마스크
    private MaskView mMaskView;
    // 카메라 Flash 버튼
    private ImageView mFlashBtn;
    // OCR 선택 영역 인식 확인 버튼
    private ImageView mConfirmBtn;
    // 스캐닝 레이블 전체
    private RotatableLayout mScanLayer;
    // 스캐닝 레이블 Bar
    private View mScanBar;
    // OCR offset finger layer
    private RotatableLayout mOcrFingerLayer;
    // OCR 인식된 영역 레이블
    private RecLayerView mOcrMainRecAreaLayer;
    // OCR 결과 전체 레이블
    private RotatableLayout mOcrResultLayer;
    // OCR 결과 최상단바
    private ImageView mOcrResultLayerTopBar;
    // OCR 결과 컨텐츠를 둘러싸고 있는 레이아웃
    private LinearLayout mOcrResultContentRootLayer;
    // OCR 결과 컨텐츠 레이아웃
    private LinearLayout mOcrResultContentLayer;
    // 번역하러 가기 버튼
    private View mOcrResultTransBottomBar;
    // 사진 촬영 후 & 하단 조작부 이외의 영역에 검은색 마스크
    private View mOcrTopBGMask;
    /**
     * The top and bottom masks are always switched together, visible while a still image is on
     * screen and invisible in the live preview.
     */
    private View mOcrBottomBGMask;
    // 페이지 회전을 감지
    private OcrOrientationEventListener mOrientationEventListener;
    /**
     * Kept so cancelOcrSubscriptions can stop in-flight chains: the partial one runs per selected
     * area, the all one over the whole image.
     */
    private Subscription mOcrPartialSubscription, mOcrAllSubscription;
    // 캡쳐된 이미지
    private Bitmap mCapturedImg;
    /**
     * Factor from recognizer coordinates to captured-view coordinates, set by recAll and applied
     * in showOcrLayers. For example, a view 1080 px wide and an image 1080 px wide give 1080 /
     * (1080 * 0.5) = 2.0, so a box x of 150 is drawn at 300.
     */
    private float mAllRecAreaLayerScaleRatio = 1.0F;
    // 마지막 위치 기록(default:0)
    private int mLastOrientation = 0;
    /**
     * Kept in step with the rows added to mOcrResultContentLayer; hideResultLayer clears both
     * together and onResultTransBtnClick joins these entries.
     */
    private ArrayList<OcrResult> mOcrResultList = new ArrayList<OcrResult>();
    /**
     * Records which recognition last produced a result ("REC_TYPE_ALL" or
     * "REC_TYPE_SELECTED_AREA") so processLangActionRec can rerun it after a language change;
     * "REC_TYPE_NONE" reruns nothing.
     */
    private String mCurrentLangActionRecType = "REC_TYPE_NONE";
    // 선택된 인식영역 개수
    private int mRecAreaCount = 0;
    // 선택된 인식영역 중 OCR 결과가 없는 영역의 개수
    private int mRecNoResultCount = 0;
    private String mOcrDictType;
    /**
     * The result text view whose speaker icon is currently in the playing state; player callbacks
     * read it when they fire to restore the icon.
     */
    private View mCurrentTTSClickedView;
    /**
     * Used by Html.fromHtml in capsulateTextView, where the img src is a drawable resource id
     * written as a decimal string and parsed back with Integer.parseInt.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(id);
            try {
                // Left 6dp, top 0, right 24dp, bottom 19dp give an icon 18dp wide and 19dp tall,
                // shifted 6dp away from the text it follows.
                drawable.setBounds(CommonUtil.dip2px(6), 0, CommonUtil.dip2px(24), CommonUtil.dip2px(19));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        sharedPreferences = getSharedPreferences("naverdicapp", MODE_PRIVATE);
        // The layout must be set before initViews looks up views; settingViews and processIntent
        // use those fields, and openCamera comes last because it binds to mCameraPreview.
        setContentView(R.layout.ocr_main);
        initViews();
        settingViews();
        processIntent();
        openCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created once and reused across resumes; it is enabled only when the device can report
        // orientation, and disabled again in onPause.
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OcrOrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so onMessage receives TTS events only between
        // start and stop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        mOrientationEventListener.disable();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Playback is also stopped here so speech does not continue after the screen is no longer
        // visible.
        EventBus.getDefault().unregister(this);
        // TTS 재생 중이면 중지
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Saves the current tags so a later launch without valid language extras restores them
        // through processIntent.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(OCR_REC_LEFT_LANG_TAG, (String) mOcrLangLeft.getTag());
        editor.putString(OCR_REC_RIGHT_LANG_TAG, (String) mOcrLangRight.getTag());
        editor.apply();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // Unsubscribes pending recognition chains so their main-thread callbacks do not run
        // against this destroyed screen.
        cancelOcrSubscriptions();
        super.onDestroy();
    }

    private void initViews() {
        // Each cast must match the view class declared for that id in R.layout.ocr_main.
        mCameraPreview = (SurfaceView) findViewById(R.id.ocr_main_preview);
        mCapturedView = (ImageView) findViewById(R.id.ocr_main_captured_view);
        mOcrMainTop = (ViewGroup) findViewById(R.id.ocr_main_top);
        mOcrMainBottom = (ViewGroup) findViewById(R.id.ocr_main_bottom);
        mOcrMainBottomVA = (ViewAnimator) findViewById(R.id.ocr_bottom_va);
        mOcrTopBGMask = findViewById(R.id.ocr_top_bg_mask);
        mOcrBottomBGMask = findViewById(R.id.ocr_bottom_bg_mask);
        mOcrLangLeft = (TextView) findViewById(R.id.ocr_main_top_lang_left);
        mOcrLangRight = (TextView) findViewById(R.id.ocr_main_top_lang_right);
        mLangSwitchBtn = findViewById(R.id.ocr_main_top_lang_arrow_btn);
        mMaskView = (MaskView) findViewById(R.id.ocr_main_mask_view);
        mFlashBtn = (ImageView) findViewById(R.id.ocr_camera_flash_btn);
        mConfirmBtn = (ImageView) findViewById(R.id.ocr_rec_confirm_btn);
        mScanLayer = (RotatableLayout) findViewById(R.id.ocr_scan_layer);
        mScanBar = findViewById(R.id.ocr_scan_bar);
        mOcrFingerLayer = (RotatableLayout) findViewById(R.id.ocr_rec_finger_layer);
        mOcrMainRecAreaLayer = (RecLayerView) findViewById(R.id.ocr_main_rec_area_view);
        mOcrResultLayerTopBar = (ImageView) findViewById(R.id.ocr_result_layer_top_bar);
        mOcrResultContentRootLayer = (LinearLayout) findViewById(R.id.ocr_result_content_root_layer);
        mOcrResultLayer = (RotatableLayout) findViewById(R.id.ocr_main_ocr_result);
        mOcrResultContentLayer = (LinearLayout) findViewById(R.id.ocr_result_content_layer);
        mOcrResultTransBottomBar = findViewById(R.id.ocr_result_bottom_bar);
    }

    private void settingViews() {
        // Both language buttons get a context menu, which their click handlers open and
        // onCreateContextMenu fills.
        registerForContextMenu(mOcrLangLeft);
        registerForContextMenu(mOcrLangRight);
        // The first down touch on the finger hint layer hides it and enables the confirm button;
        // returning false leaves the touch unconsumed so it can go on to the views beneath.
        mOcrFingerLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && mOcrFingerLayer.isShown()) {
                    mOcrFingerLayer.setVisibility(View.GONE);
                    mConfirmBtn.setEnabled(true);
                }
                return false;
            }
        });
    }

    private void processIntent() {
        // A missing or empty dictionary type becomes "trans".
        mOcrDictType = getIntent().getStringExtra(OCR_INTENT_DICT_TYPE_TAG);
        if (TextUtils.isEmpty(mOcrDictType)) {
            mOcrDictType = "trans";
        }
        // 파라미터로 받은 OCR, 번역 언어 처리.
        String ocrLeftLang = getIntent().getStringExtra(OCR_INTENT_OCR_LANG_TAG);
        String ocrRightLang = getIntent().getStringExtra(OCR_INTENT_TRANS_LANG_TAG);

        // 전달받은 언어가 지원되지 않는다면.
        if (TextUtils.isEmpty(ocrLeftLang)
                || CommonUtil.indexOfObject(OCRTypes.OCR_LANGUAGE_TYPES, ocrLeftLang) == -1) {
            ocrLeftLang = sharedPreferences.getString(OCR_REC_LEFT_LANG_TAG, OCRTypes.OCR_LANGUAGE_TYPES[1]);
        }
        if (TextUtils.isEmpty(ocrRightLang)
                || CommonUtil.indexOfObject(OCRTypes.OCR_LANGUAGE_TYPES, ocrRightLang) == -1) {
            ocrRightLang = sharedPreferences.getString(OCR_REC_RIGHT_LANG_TAG, OCRTypes.OCR_LANGUAGE_TYPES[0]);
        }
        // From here on the tags, not the visible text, are the source of truth; updateOcrLangLayer
        // derives the labels from them.
        mOcrLangLeft.setTag(ocrLeftLang);
        mOcrLangRight.setTag(ocrRightLang);
        updateOcrLangLayer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery pick code is handled here; every other request code goes to the
        // superclass.
        switch (requestCode) {
            case ACTIVITY_RESULT_PICK_IMAGE:
                processResultPickImage(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    //====컨텍스트 메뉴 관련 처리==========================================//
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Remembers which language button opened the menu so onContextItemSelected knows which
        // side changed. It checks the item at the same index as the current language, which relies
        // on the menu items being in the same order as OCR_LANGUAGE_TYPES.
        if (v instanceof TextView) {
            mSelectedLangBtn = (TextView) v;
            String selectedLang = (String) mSelectedLangBtn.getTag();
            getMenuInflater().inflate(R.menu.ocr_lang_menu, menu);
            int currentIndex = CommonUtil.indexOfObject(OCRTypes.OCR_LANGUAGE_TYPES, selectedLang);
            if (currentIndex > -1) {
                menu.getItem(currentIndex).setChecked(true);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The four menu ids map to indices 0 to 3 of OCR_LANGUAGE_TYPES; an unknown id falls back
        // to index 0.
        int itemId = item.getItemId();
        String selectedLang;
        String nclickSuffix;
        switch (itemId) {
            case R.id.ocr_menu_lang_ko:
                selectedLang = OCRTypes.OCR_LANGUAGE_TYPES[0];
                nclickSuffix = "kor";
                break;
            case R.id.ocr_menu_lang_en:
                selectedLang = OCRTypes.OCR_LANGUAGE_TYPES[1];
                nclickSuffix = "eng";
                break;
            case R.id.ocr_menu_lang_zh_CN:
                selectedLang = OCRTypes.OCR_LANGUAGE_TYPES[2];
                nclickSuffix = "zhcn";
                break;
            case R.id.ocr_menu_lang_ja:
                selectedLang = OCRTypes.OCR_LANGUAGE_TYPES[3];
                nclickSuffix = "jp";
                break;
            default:
                selectedLang = OCRTypes.OCR_LANGUAGE_TYPES[0];
                nclickSuffix = "eng";
                break;
        }

        TextView unSelectedBtn;
        String nclickPrefix;
        // The left button gives the "ocr.out" prefix and the right one "ocr.in", and the suffix
        // names the chosen menu item; the two are joined into one string for nClickRequest.
        if (mSelectedLangBtn.getId() == mOcrLangLeft.getId()) {
            unSelectedBtn = mOcrLangRight;
            nclickPrefix = "ocr.out";
        } else {
            unSelectedBtn = mOcrLangLeft;
            nclickPrefix = "ocr.in";
        }
        CommonUtil.nClickRequest(nclickPrefix + nclickSuffix);

        String unSelectedLang = (String) unSelectedBtn.getTag();
        // The mapping lists the languages allowed opposite the chosen one. If the other button's
        // language is not in that list it is replaced by the first entry; for example, with a list
        // of [A, B] and C on the other side, the other side becomes A.
        String[] unSelectedLangSupportedLangs = OCRTypes.OCR_LANGUAGE_TRANS_LANGUAGE_MAPPING.get(selectedLang);
        // 반대쪽 언어가 선택한 언어와 지원되지 않는 조합이면 첫 번째 지원 언어로 변경.
        if (CommonUtil.indexOfObject(unSelectedLangSupportedLangs, unSelectedLang) == -1) {
            unSelectedLang = unSelectedLangSupportedLangs[0];
            unSelectedBtn.setTag(unSelectedLang);
        }
        if (mSelectedLangBtn != null) {
            mSelectedLangBtn.setTag(selectedLang);
        }
        // Labels are refreshed from the new tags first, then the last recognition is rerun with
        // the new pair.
        updateOcrLangLayer();
        processLangActionRec();
        return super.onContextItemSelected(item);
    }

    // 언어버튼의 태그에 맞춰 표시 문자열 업데이트.
    public void updateOcrLangLayer() {
        // For tag t this looks up the string resource named "ocr_rec_lang_" + t; getIdentifier
        // returns 0 when no such resource exists, so each side falls back to a fixed label.
        String leftLangTag = (String) mOcrLangLeft.getTag();
        String rightLangTag = (String) mOcrLangRight.getTag();

        int leftLangStrId = getResources().getIdentifier("ocr_rec_lang_" + leftLangTag, "string", getPackageName());
        if (leftLangStrId == 0) {
            leftLangStrId = R.string.general_voice_rec_lang_en;
        }

        int rightLangStrId = getResources().getIdentifier("ocr_rec_lang_" + rightLangTag, "string", getPackageName());
        if (rightLangStrId == 0) {
            rightLangStrId = R.string.general_voice_rec_lang_ko;
        }

        mOcrLangLeft.setText(leftLangStrId);
        mOcrLangRight.setText(rightLangStrId);
    }

    // 그외 Event Handler
    public void onLeftLangBtnClick(View v) {
        openContextMenu(v);
    }

    public void onRightLangBtnClick(View v) {
        openContextMenu(v);
    }

    public void onLangSwitcherBtnClick(View v) {
        // Swapping the tags swaps both the recognition language and the translation target, after
        // which the last recognition is rerun.
        String leftLang = (String) mOcrLangLeft.getTag();
        String rightLang = (String) mOcrLangRight.getTag();
        mOcrLangLeft.setTag(rightLang);
        mOcrLangRight.setTag(leftLang);
        updateOcrLangLayer();
        processLangActionRec();
        CommonUtil.nClickRequest("ocr.lang");
    }

    public void onCloseBtnClick(View v) {
        CommonUtil.nClickRequest("ocr.close");
        finish();
    }

    /**
     * 앨범에서 이미지 선택
     */
    public void onGalleryBtnClick(View v) {
        // From Marshmallow on, the READ_EXTERNAL_STORAGE runtime permission is checked. When it is
        // denied, the permission is requested with code 111 and the picker is not opened in this
        // call.
        if (CommonUtil.isOrGreaterThanMarshmallow()) {
            if (ContextCompat
                    .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
            } else {
                pickGalleryImage();
                CommonUtil.nClickRequest("ocr.album");
            }
        } else {
            pickGalleryImage();
            CommonUtil.nClickRequest("ocr.album");
        }
    }

    /**
     * 카메라 이미지 촬영
     */
    public void onCameraBtnClick(View v) {
        // oneShotRequest delivers a single preview frame, which is converted from YUV to a bitmap
        // on a computation thread using the final preview size and then shown on the main thread.
        // This subscription is not stored, so cancelOcrSubscriptions does not stop it.
        mCamera.request()
                .oneShotRequest()
                .observeOn(Schedulers.computation())
                .map(new Func1<RxCameraData, Bitmap>() {
                    @Override
                    public Bitmap call(RxCameraData rxCameraData) {
                        return OCRUtil
                                .convertYUV2Bitmap(rxCameraData.cameraData, mCamera.getFinalPreviewSize());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        showCapturedImage(bitmap);
                    }
                });
        CommonUtil.nClickRequest("ocr.capture");
    }

    /**
     * 카메라 Flash On, Off
     */
    public void onCameraFlashBtnClick(View v) {
        // The tag holds Integer 1 while the torch is on and 0 or null while it is off; null is the
        // state before the first toggle.
        Object tag = mFlashBtn.getTag();
        if (tag == null || tag.equals(0)) {
            enableFlash(true);
        } else {
            enableFlash(false);
        }
        CommonUtil.nClickRequest("ocr.flash");
    }

    /**
     * 다시 찍기 버튼
     */
    public void onRecaptureBtnClick(View v) {
        // Chains are cancelled before the panel is cleared, so in-flight results stop arriving.
        // Then the still-image views are hidden, and the preview and autofocus that
        // showCapturedImage stopped are restarted.
        cancelOcrSubscriptions();
        hideResultLayer();
        mCurrentLangActionRecType = "REC_TYPE_NONE";
        mOcrFingerLayer.setVisibility(View.GONE);
        mCapturedView.setVisibility(View.GONE); // 사진 촬영시 노출되는 사진 뷰
        mMaskView.setVisibility(View.GONE); // 영역선택 마스크
        mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_IMG_CAPTURE_BOTTOM_LAYER_INDEX);
        mOcrTopBGMask.setVisibility(View.INVISIBLE);
        mOcrBottomBGMask.setVisibility(View.INVISIBLE);
        // Preview 다시 켠다.
        mCamera.getNativeCamera().startPreview();
        mCamera.enableAutoFocus(true);
        CommonUtil.nClickRequest("ocr.recapture");
    }

    /**
     * 선택영역인식 확인버튼
     */
    public void onConfirmBtnClick(View v) {
        recSelectedArea();
        CommonUtil.nClickRequest("ocr.ok");
    }

    private void recSelectedArea() {
        // The mask stops taking strokes during recognition. The top and bottom bar heights are
        // handed to it before its areas are read and before cutRecArea receives it.
        mMaskView.setTouchable(false);
        mMaskView.setTopOffset(mOcrMainTop.getHeight());
        mMaskView.setBottomoffset(mOcrMainBottom.getHeight());
        // Areas are ordered by OCRUtil.sortRecArea. Because this chain handles one item after
        // another, result rows are appended in that order.
        ArrayList<RectF> rectF = OCRUtil.sortRecArea(mMaskView.getMaskArea());
        // Both counters are reset on every run. For example, with three areas and all three empty,
        // the third callback makes 3 == 3 and shows the no-result dialog; if any area has text,
        // the counts never meet and no dialog appears.
        mRecAreaCount = rectF.size();
        mRecNoResultCount = 0;
        // With no marked areas nothing changes, and the screen stays in the selection stage.
        if (rectF.size() > 0) {
            mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_RECOGNIZING_BOTTOM_LAYER_INDEX);
            showScanLayer();
            RectF[] rectFArray = rectF.toArray(new RectF[rectF.size()]);
            // Each area is cropped on a computation thread, then cached to a file, recognized,
            // parsed and translated on an io thread, and finally delivered on the main thread.
            mOcrPartialSubscription = Observable.from(rectFArray)
                    .observeOn(Schedulers.computation())
                    .map(new Func1<RectF, Bitmap>() {
                        @Override
                        public Bitmap call(RectF rectF) {
                            // 이미지를 자른다...
                            return OCRUtil.cutRecArea(rectF, mCapturedImg, mMaskView);
                        }
                    })
                    .observeOn(Schedulers.io())
                    .map(new Func1<Bitmap, String>() {
                        @Override
                        public String call(Bitmap bitmap) {
                            // The current mLastOrientation is read when each area reaches this
                            // step, not when the run started.
                            return OCRUtil.cacheRecBitmap(bitmap, mLastOrientation);  // 저장된 파일 명을 반환한다...
                        }
                    })
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            // Language tags are read on the worker thread as each item passes, so
                            // they reflect the buttons at that moment.
                            return OCRUtil.ocrRecognize(s, (String) mOcrLangLeft.getTag());
                        }
                    })
                    .map(new Func1<String, OcrResult>() {
                        @Override
                        public OcrResult call(String s) {
                            OcrResult ocrResult = new OcrResult();
                            ocrResult.setOcrLang((String) mOcrLangLeft.getTag());
                            ocrResult.setTransLang((String) mOcrLangRight.getTag());
                            ocrResult.setRecOriginalResult(s);
                            return OCRUtil.processOcrResult(ocrResult);
                        }
                    })
                    .map(new Func1<OcrResult, OcrResult>() {
                        @Override
                        public OcrResult call(OcrResult ocrResult) {
                            return OCRUtil.transOcrResult(ocrResult);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<OcrResult>() {
                        @Override
                        public void call(OcrResult ocrResult) {
                            // The first non-empty result switches to the result stage; later
                            // results only append more rows to the panel.
                            if (TextUtils.isEmpty(ocrResult.getRecResult())) {
                                mRecNoResultCount++; // 결과가 없는 영역이 카운팅한다.
                            } else {
                                showResultLayer(ocrResult, false);
                                hideScanLayer();
                                mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_RESULT_BOTTOM_LAYER_INDEX);
                                mCurrentLangActionRecType = "REC_TYPE_SELECTED_AREA";
                            }
                            // 모든 선택된 영역이 인식결과가 없는 경우 다이얼로그 처리.
                            if (mRecAreaCount == mRecNoResultCount) {
                                showNoResultLayer();
                                hideScanLayer();
                                mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_RESULT_BOTTOM_LAYER_INDEX);
                                mCurrentLangActionRecType = "REC_TYPE_SELECTED_AREA";
                            }

                        }
                    });
        }
    }

    /**
     * OCR 전부 인식하기
     */
    public void onRecAllBtnClick(View v) {
        recAll();
        CommonUtil.nClickRequest("ocr.scanall");
    }

    /**
     * Clears earlier results and the mask, enters the recognizing stage, then caches and
     * recognizes the entire captured bitmap in one item.
     */
    private void recAll() {
        // 기존 뷰 리셋
        hideResultLayer();
        mMaskView.setVisibility(View.VISIBLE);
        mOcrTopBGMask.setVisibility(View.VISIBLE);
        mOcrBottomBGMask.setVisibility(View.VISIBLE);
        mMaskView.setTouchable(false);
        mMaskView.clearPath();
        mOcrFingerLayer.setVisibility(View.GONE);
        mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_RECOGNIZING_BOTTOM_LAYER_INDEX);
        showScanLayer();
        // The OnSubscribe runs on an io thread, computes the box scale from the current view and
        // bitmap widths, and emits a single path; it never calls onCompleted.
        mOcrAllSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // For example, a captured view 720 px wide over a bitmap 1440 px wide gives 720 /
                // (1440 * 0.5) = 1.0.
                mAllRecAreaLayerScaleRatio = (float) mCapturedView.getWidth() / ((float) mCapturedImg.getWidth() * 0.5F);
                String cachedBitmapPath = OCRUtil.cacheRecBitmap(mCapturedImg, mLastOrientation);
                subscriber.onNext(cachedBitmapPath);
            }
        })
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return OCRUtil.ocrRecognize(s, (String) mOcrLangLeft.getTag());
                    }
                })
                .map(new Func1<String, OcrResult>() {
                    @Override
                    public OcrResult call(String s) {
                        OcrResult ocrResult = new OcrResult();
                        ocrResult.setOcrLang((String) mOcrLangLeft.getTag());
                        ocrResult.setTransLang((String) mOcrLangRight.getTag());
                        ocrResult.setRecOriginalResult(s);
                        return OCRUtil.processOcrResult(ocrResult);
                    }
                })
                .map(new Func1<OcrResult, OcrResult>() {
                    @Override
                    public OcrResult call(OcrResult ocrResult) {
                        return OCRUtil.transOcrResult(ocrResult);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OcrResult>() {
                    @Override
                    public void call(OcrResult ocrResult) {
                        if (TextUtils.isEmpty(ocrResult.getRecResult())) {
                            showNoResultLayer();
                        } else {
                            showResultLayer(ocrResult, true);
                            try {
                                // The raw result's "ocrs" array holds one box per entry with LT,
                                // RT, RB and LB corners. A parse failure is only printed, which
                                // leaves the text rows shown without boxes.
                                JSONObject recOriginalJSON = new JSONObject(ocrResult.getRecOriginalResult());
                                JSONArray results = recOriginalJSON.getJSONArray("ocrs");
                                showOcrLayers(results);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // The stage switch and "REC_TYPE_ALL" are set whether or not text was
                        // found, so a later language change reruns whole-image recognition either
                        // way.
                        hideScanLayer();
                        mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_RESULT_BOTTOM_LAYER_INDEX);
                        mCurrentLangActionRecType = "REC_TYPE_ALL";
                    }
                });
    }

    /**
     * Returns from recognizing to the selection stage with a cleared mask, the finger hint shown
     * and confirm disabled until the hint is touched.
     */
    public void onCancelBtnClick(View v) {
        cancelOcrSubscriptions();
        hideScanLayer();
        mMaskView.clearPath();
        mMaskView.setVisibility(View.VISIBLE);
        mOcrTopBGMask.setVisibility(View.VISIBLE);
        mOcrBottomBGMask.setVisibility(View.VISIBLE);
        mMaskView.setTouchable(true);
        mOcrFingerLayer.setVisibility(View.VISIBLE);
        mConfirmBtn.setEnabled(false);
        mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_SELECT_BOTTOM_LAYER_INDEX);
        // 이전 뷰 초기화
        hideResultLayer();
        CommonUtil.nClickRequest("ocr.cancel");
    }

    /**
     * 선택 버튼 ( 손가락 모양 버튼 )
     */
    public void onFingerBtnClick(View v) {
        // Also forgets the last recognition type, so language changes made while selecting do not
        // start a recognition.
        cancelOcrSubscriptions();
        hideResultLayer();
        mCurrentLangActionRecType = "REC_TYPE_NONE";
        showSelectLayer();
        CommonUtil.nClickRequest("ocr.scratch");
    }

    /**
     * OCR 결과 레이어 Top bar 터치
     */
    public void onResultLayerTopBarClick(View v) {
        // Whether the content root is currently shown decides the direction of the toggle.
        if (mOcrResultContentRootLayer.isShown()) {
            collapseResultLayer();
            CommonUtil.nClickRequest("ocr.close");
        } else {
            expandResultLayer();
            CommonUtil.nClickRequest("ocr.open");
        }
    }

    /**
     * OCR 번역하러 가기 버튼 Click Event
     */
    public void onResultTransBtnClick(View v) {

        // Joins every result text in list order, separated by the two characters backslash and n
        // from the Java literal "\\n". For example, "ab" and "cd" give the six-character "ab\ncd";
        // an empty list gives an empty string, which is still returned.
        StringBuilder transContent = new StringBuilder();
        int resultListSize = mOcrResultList.size();
        if (resultListSize > 0) {
            if (resultListSize == 1) {
                transContent.append(mOcrResultList.get(0).getRecResult());
            } else {
                for (int i = 0; i < resultListSize; i++) {
                    transContent.append(mOcrResultList.get(i).getRecResult());
                    if (i < resultListSize - 1) {
                        transContent.append("\\n");
                    }
                }
            }
        }
        feedbackOCRResult(transContent.toString());
        CommonUtil.nClickRequest("ocr.seetranse");
    }

    /**
     * Builds a JSON object with ocrLang, transLang and content from the current tags, returns it
     * as the result extra and closes the screen.
     */
    private void feedbackOCRResult(String result) {
        String originalLang = (String) mOcrLangLeft.getTag();
        String targetLang = (String) mOcrLangRight.getTag();
        JSONObject resultJsonObj = new JSONObject();
        try {
            resultJsonObj.put("ocrLang", originalLang);
            resultJsonObj.put("transLang", targetLang);
            resultJsonObj.put("content", result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In the replacement string, "\\\\'" is the regex replacement \\', which puts a backslash
        // before every single quote. For example, it's becomes it\'s.
        String resultStr = resultJsonObj.toString().replaceAll("'", "\\\\'");
        Intent resultIntent = new Intent();
        resultIntent.putExtra(OCR_INTENT_RESULT_TAG, resultStr);
        setResult(OCR_ACTIVITY_RESULT_OK_CODE, resultIntent);
        finish();
    }

    private void expandResultLayer() {
        // Full opacity when expanded; collapseResultLayer uses 128, about half, for the collapsed
        // bar.
        mOcrResultLayerTopBar.setAlpha(255);
        mOcrResultLayerTopBar.setBackgroundResource(R.drawable.ocr_result_layer_top_bar_bg);
        AnimationUtil.expand(mOcrResultContentRootLayer);
    }

    private void collapseResultLayer() {
        mOcrResultLayerTopBar.setAlpha(128);
        mOcrResultLayerTopBar.setBackgroundResource(R.drawable.ocr_result_layer_top_bar_collapse_bg);
        AnimationUtil.collapse(mOcrResultContentRootLayer);
    }

    //====OcrTTSEvent Subscriber======================================================================

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(final OcrTTSEvent ocrTTSEvent) {
        final String ttsText = ocrTTSEvent.getTtsText();
        if (!TextUtils.isEmpty(ttsText)) {
            View ttsClickView = ocrTTSEvent.getClickView();
            // The clicked view switches to the playing icon with isSpeakerClickable false, so
            // capsulateTextView passes no PronTagHandler for it.
            capsulateViewOnMainThread(
                    ttsClickView,
                    R.drawable.ocr_speack_btn_on,
                    false);

            // The lock covers resetting or creating the player, registering its listeners and
            // starting playback, so two events cannot drive the player at once.
            synchronized (mMediaPlayerlock) {
                // 기존에 TTS 실행하는 것이 있었다면 중지...
                if (mMediaPlayer != null) {
                    // stop and reset return the existing player to the idle state, where
                    // setDataSource may be called again; only the first event creates a player.
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                } else {
                    mMediaPlayer = new MediaPlayer();
                }
                // When a different row was playing before, its icon goes back to the normal
                // clickable state.
                if (mCurrentTTSClickedView != null && mCurrentTTSClickedView != ttsClickView) {
                    capsulateViewOnMainThread(
                            mCurrentTTSClickedView,
                            R.drawable.ocr_speack_btn,
                            true);
                }
                mCurrentTTSClickedView = ttsClickView;
                // 음성 종료 완료 Callback 등록.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // TTS 종료 state 처리.
                        capsulateViewOnMainThread(
                                mCurrentTTSClickedView,
                                R.drawable.ocr_speack_btn,
                                true);
                    }
                });

                // 음성 종료 에러 Callback 등록
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // TTS error에 따른 event 처리.
                        capsulateViewOnMainThread(
                                mCurrentTTSClickedView,
                                R.drawable.ocr_speack_btn,
                                true);
                        // Returning false marks the error as unhandled, which makes MediaPlayer
                        // also call the completion listener.
                        return false;
                    }
                });

            String langType = (String) mOcrLangLeft.getTag();
            // Speech uses the left (recognition) language, since the spoken text is the recognized
            // text.
            TTSLangType ttsLangType = OCRTypes.OCR_LANGUAGE_MAPPING_TTS_API_TYPES.get(langType);
            String ttsUrl = CommonUtil.buildTTSUrl(ttsText, ttsLangType);
            // When buildTTSUrl gives an empty URL, no playback is attempted.
            if (!TextUtils.isEmpty(ttsUrl)) {
                try {
                    mMediaPlayer.setDataSource(mContext, Uri.parse(ttsUrl));
                    // prepare() blocks until the stream can play; any failure in these three calls
                    // restores the idle icon.
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    capsulateViewOnMainThread(
                            mCurrentTTSClickedView,
                            R.drawable.ocr_speack_btn,
                            true);
                }
            }
            }
            // The click count is sent for every non-empty request, including ones that did not
            // play.
            CommonUtil.nClickRequest("ocr.tts");
        }
    }

    //===여기까지 화면 컨트롤 Logic End====================================================


    /**
     * 언어교환, 언어설정 후 선택된 언어에 대해 영역인식 처리
     */
    private void processLangActionRec() {
        // Running chains are cancelled first. The rerun delivers its results through the
        // main-thread scheduler after this method returns, so the hideResultLayer call that
        // follows clears only the old rows.
        cancelOcrSubscriptions();
        if (mCurrentLangActionRecType.equals("REC_TYPE_ALL")) {
            recAll();
            hideResultLayer();
        } else if (mCurrentLangActionRecType.equals("REC_TYPE_SELECTED_AREA")) {
            recSelectedArea();
            hideResultLayer();
        }
    }

    private void enableFlash(boolean isOn) {
        // "torch" keeps the light on continuously while previewing; the tag written here is what
        // onCameraFlashBtnClick reads next time.
        if (isOn) { // Flash를 켜는 경우
            mFlashBtn.setImageResource(R.drawable.ocr_flash_off_btn);
            mFlashBtn.setTag(1);
            CameraUtil.setFlash(mCamera.getNativeCamera(), "torch");
        } else {
            mFlashBtn.setImageResource(R.drawable.ocr_flash_on_btn);
            mFlashBtn.setTag(0);
            CameraUtil.setFlash(mCamera.getNativeCamera(), "off");
        }
    }

    private void openCamera() {
        // The screen size is the preferred preview size, with a preferred frame rate range of 15
        // to 30.
        int screenWidth = BaseApplication.getBaseApplication().getScreenWidth();
        int screenHeight = BaseApplication.getBaseApplication().getScreenHeight();
        RxCameraConfig config = RxCameraConfigChooser
                .obtain()
                .useBackCamera()
                .setAutoFocus(true)
                .setPreferPreviewFrameRate(15, 30)
                .setPreferPreviewSize(new Point(screenWidth, screenHeight))
                .setHandleSurfaceEvent(true)
                .get();

        // The chain opens the camera, binds it to the preview surface, then starts the preview.
        // mCamera is stored as soon as the camera opens and again in onNext, and errors are only
        // logged.
        RxCamera.open(this, config)
                .flatMap(new Func1<RxCamera, Observable<RxCamera>>() {
                    @Override
                    public Observable<RxCamera> call(RxCamera rxCamera) {
                        mCamera = rxCamera;
                        return rxCamera.bindSurface(mCameraPreview);
                    }
                })
                .flatMap(new Func1<RxCamera, Observable<RxCamera>>() {
                    @Override
                    public Observable<RxCamera> call(RxCamera rxCamera) {
                        return rxCamera.startPreview();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxCamera>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("open camera complete!");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("open camera error!" + e.getMessage());
                    }

                    @Override
                    public void onNext(RxCamera rxCamera) {
                        mCamera = rxCamera;
                    }
                });
    }

    // 스캐닝일 때, 스캔 바 보여주기.
    private void showScanLayer() {
        // The bar moves from the top to 98% of its parent's height in 2000 ms. With a repeat count
        // of 30 it runs 31 passes, about 62 s, reversing direction at each end.
        mScanLayer.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.98f);
        translateAnimation.setDuration(2000);
        // 30번 애니메이션 반복.
        translateAnimation.setRepeatCount(30);
        // 끝에 도달하면 반대 방향으로 되돌아오며 반복.
        translateAnimation.setRepeatMode(Animation.REVERSE);
        mScanBar.startAnimation(translateAnimation);
    }

    // 스캐닝 완료되었을 때 Scan Bar를 가리고 애니메이션을 멈춘다.
    private void hideScanLayer() {
        // Cancelling the running animation stops the remaining repeats before the layer is hidden.
        Animation animation = mScanBar.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        mScanLayer.setVisibility(View.GONE);
    }

    private void showCapturedImage(Bitmap bitmap) {
        // The bitmap becomes the source for area crops and whole-image recognition. Crops cached
        // from an earlier image are cleared, and the flash is turned off before the preview is
        // stopped.
        mCapturedImg = bitmap;
        mCapturedView.setImageBitmap(bitmap);
        mCapturedView.setVisibility(View.VISIBLE);
        OCRUtil.clearRecBitmapCache();
        enableFlash(false);   // 사진 찍고 나서 플래쉬 OFF
        mOcrTopBGMask.setVisibility(View.VISIBLE);
        mOcrBottomBGMask.setVisibility(View.VISIBLE);
        showSelectLayer();
        mCamera.enableAutoFocus(false);
        mCamera.getNativeCamera().stopPreview();
    }

    /**
     * Enters the selection stage with an empty, touchable mask; confirm stays disabled until the
     * finger hint layer is first touched.
     */
    private void showSelectLayer() {
        mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_SELECT_BOTTOM_LAYER_INDEX);
        mMaskView.setVisibility(View.VISIBLE);
        mMaskView.clearPath();
        mMaskView.setTouchable(true);
        mOcrTopBGMask.setVisibility(View.VISIBLE);
        mOcrBottomBGMask.setVisibility(View.VISIBLE);
        mConfirmBtn.setEnabled(false);
        mOcrFingerLayer.setVisibility(View.VISIBLE);
    }


    /**
     * Unsubscribing stops further delivery to the callbacks. The fields are not cleared, and
     * unsubscribing an already finished subscription again has no effect.
     */
    public void cancelOcrSubscriptions() {
        if (mOcrPartialSubscription != null) {
            mOcrPartialSubscription.unsubscribe();
        }
        if (mOcrAllSubscription != null) {
            mOcrAllSubscription.unsubscribe();
        }
    }

    // 이미지 피커로 이미지 선택...
    private void pickGalleryImage() {
        try {
            // Images are picked from the external media store.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, ACTIVITY_RESULT_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processResultPickImage(int resultCode, Intent data) {
        // A cancelled pick is ignored.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                String[] proj = {MediaStore.Images.Media.DATA};
                // The MediaStore DATA column gives the picked image's file path, read from the
                // first row of the cursor.
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
                cursor.moveToNext();
                String filePath = cursor.getString(columnIndex);
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int rotationDegree = 0;
                if (exif != null) {
                    // Only the four plain rotations map to degrees; any other EXIF orientation
                    // value leaves 0. For example, ROTATE_90 rotates the bitmap by 90 degrees,
                    // swapping its width and height.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_NORMAL:
                            rotationDegree = 0;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotationDegree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotationDegree = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotationDegree = 270;
                            break;
                    }
                }
                try {
                    // Decoding and rotation failures are caught and printed, leaving the screen in
                    // its previous state.
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    if (rotationDegree > 0) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(rotationDegree);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    showCapturedImage(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns each recognized box into a screen rectangle: a bounding box from its four corners,
     * scaled by mAllRecAreaLayerScaleRatio, then rotated to match mLastOrientation. The rectangles
     * are handed to the area layer, which replaces the mask on screen.
     */
    private void showOcrLayers(JSONArray results) {
        int length = results.length();
        ArrayList<Rect> rects = new ArrayList<Rect>();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject item = results.getJSONObject(i);
                if (item != null) {
                    JSONObject LTItem = item.getJSONObject("LT");
                    JSONObject RTItem = item.getJSONObject("RT");
                    JSONObject RBItem = item.getJSONObject("RB");
                    JSONObject LBItem = item.getJSONObject("LB");
                    Rect rect = new Rect();
                    // 실제 이미지에서 표시하고 있는 크기에 영역 비율 영역을 잡아줍니다.
                    int left = (int) ((LTItem.getInt("x") < LBItem.getInt("x")
                            ? LTItem.getInt("x")
                            : LBItem.getInt("x"))
                            * mAllRecAreaLayerScaleRatio);

                    int top = (int) ((LTItem.getInt("y") < RTItem.getInt("y")
                            ? LTItem.getInt("y")
                            : RTItem.getInt("y"))
                            * mAllRecAreaLayerScaleRatio);

                    int right = (int) ((RTItem.getInt("x") > RBItem.getInt("x")
                            ? RTItem.getInt("x")
                            : RBItem.getInt("x"))
                            * mAllRecAreaLayerScaleRatio);

                    int bottom = (int) ((RBItem.getInt("y") > LBItem.getInt("y")
                            ? RBItem.getInt("y")
                            : LBItem.getInt("y"))
                            * mAllRecAreaLayerScaleRatio);

                    // For example, with a layer 1000 px wide and a scaled box of left 100, top
                    // 200, right 300, bottom 250, the 270 branch gives left 750, top 100, right
                    // 800, bottom 300.
                    if (mLastOrientation == 270) {
                        rect.left = mOcrMainRecAreaLayer.getWidth() - bottom;
                        rect.top = left;
                        rect.right = mOcrMainRecAreaLayer.getWidth() - top;
                        rect.bottom = right;
                    } else if (mLastOrientation == 90) {
                        // For 90 the mapping mirrors against the layer height; with a height of
                        // 1600 and the same box it gives left 200, top 1300, right 250, bottom
                        // 1500.
                        rect.left = top;
                        rect.top = mOcrMainRecAreaLayer.getHeight() - right;
                        rect.right = bottom;
                        rect.bottom = mOcrMainRecAreaLayer.getHeight() - left;
                    } else {
                        rect.left = left;
                        rect.top = top;
                        rect.right = right;
                        rect.bottom = bottom;
                    }
                    rects.add(rect);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mOcrMainRecAreaLayer.setRectFList(rects);
        mMaskView.setVisibility(View.GONE);
        mOcrTopBGMask.setVisibility(View.INVISIBLE);
        mOcrBottomBGMask.setVisibility(View.INVISIBLE);
        mOcrMainRecAreaLayer.setVisibility(View.VISIBLE);
    }

    /**
     * 결과가 없는 경우 Dialog 처리.
     */
    private void showNoResultLayer() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        alertBuilder.setMessage(R.string.ocr_no_result_hint);
        // The button only dismisses the dialog; the screen stays in whatever stage the caller
        // sets.
        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertBuilder.create().show();
    }

    /**
     * Appends one row per result, so several areas give several rows. The boxed area layer shows
     * only for whole-image recognition, and the translate bar only for the "trans" dictionary
     * type.
     */
    private void showResultLayer(OcrResult ocrResult, boolean isShowingRecAreaLayer) {
        if (isShowingRecAreaLayer) {
            mOcrMainRecAreaLayer.setVisibility(View.VISIBLE);
        } else {
            mOcrMainRecAreaLayer.setVisibility(View.GONE);
        }
        if (mOcrDictType.equals("trans")) {
            mOcrResultTransBottomBar.setVisibility(View.VISIBLE);
        } else {
            mOcrResultTransBottomBar.setVisibility(View.GONE);
        }
        if (!mOcrResultLayer.isShown()) {
            mOcrResultLayer.setVisibility(View.VISIBLE);
        }
        // A panel left collapsed by the user is expanded again when a new result arrives.
        if (!mOcrResultContentRootLayer.isShown()) {
            expandResultLayer();
        }
        LinearLayout resultItem = (LinearLayout) getLayoutInflater().inflate(
                R.layout.ocr_main_result_item,
                mOcrResultContentLayer,
                false);
        TextView recContent = (TextView) resultItem.findViewById(R.id.ocr_main_result_item_rec_content);
        TextView transContent = (TextView) resultItem.findViewById(R.id.ocr_main_result_item_trans_content);
        String recContentStr = ocrResult.getRecResult();
        recContent.setText(recContentStr);
        // The tag keeps the plain recognized text, which capsulateTextView rebuilds the row from
        // each time the icon changes.
        recContent.setTag(recContentStr);
        capsulateTextView(
                recContent,
                R.drawable.ocr_speack_btn,
                true);
        transContent.setText(ocrResult.getTransResult());
        mOcrResultContentLayer.addView(resultItem);
        mOcrResultList.add(ocrResult);
    }

    /**
     * Posts capsulateTextView to the UI thread; views that are not TextViews are ignored.
     */
    private void capsulateViewOnMainThread(final View view, final int iconId, final boolean isSpeakerClickable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view instanceof TextView) {
                    capsulateTextView((TextView) view, iconId, isSpeakerClickable);
                }
            }
        });
    }

    /**
     * Rebuilds the view from its tag: the whole text becomes one clickable span, followed by the
     * speaker icon image. Because each call starts from the tag, a later call replaces the icon
     * instead of adding another one. An empty tag leaves the view unchanged.
     */
    private void capsulateTextView(TextView textView, int iconId, boolean isSpeakerClickable) {
        String originalStr = textView.getTag().toString();
        if (!TextUtils.isEmpty(originalStr)) {
            PronTagHandler pronTagHandler = null;
            if (isSpeakerClickable) {
                pronTagHandler = new PronTagHandler(originalStr);
            }
            // The resource id is written as the img src, and imageGetter turns it back into a
            // drawable.
            Spanned recSpannedContent = Html.fromHtml(
                    "<img src='" + iconId + "'/>",
                    imageGetter,
                    pronTagHandler);
            SpannableString recContentSpannableStr = new SpannableString(originalStr);
            recContentSpannableStr.setSpan(
                    new RecContentClickableSpan(originalStr),
                    0,
                    originalStr.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(recContentSpannableStr);
            textView.append(recSpannedContent);
            // LinkMovementMethod is needed for ClickableSpan taps on this text view to reach
            // onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void hideResultLayer() {
        // Each part is checked and cleared separately, which also stops speech when the panel was
        // visible; the list and the rows are cleared together so they stay in step.
        if (mOcrMainRecAreaLayer.isShown()) {
            mOcrMainRecAreaLayer.reset();
            mOcrMainRecAreaLayer.setVisibility(View.GONE);
        }
        if (mOcrResultLayer.isShown()) {
            mOcrResultLayer.setVisibility(View.GONE);
            // TTS 중인 경우 중단
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }
        if (mOcrResultContentLayer.getChildCount() > 0) {
            mOcrResultContentLayer.removeAllViews();
        }
        if (mOcrResultList.size() > 0) {
            mOcrResultList.clear();
        }
    }

    /**
     * Tapping a row returns only that row's text through feedbackOCRResult, which closes the
     * screen, instead of the joined text that the translate bar returns.
     */
    private class RecContentClickableSpan extends ClickableSpan {
        private String recContent;

        RecContentClickableSpan(String recStr) {
            recContent = recStr;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Replaces the default link color and removes the underline.
            ds.setColor(Color.parseColor("#00CD3E"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            feedbackOCRResult(recContent);
        }
    }

    // 회전 각도 Listener 확인
    private class OcrOrientationEventListener extends OrientationEventListener {
        OcrOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            int currentOrientation;
            // Effective bands: above 45 up to 135 gives 90, above 225 up to 315 gives 270, and
            // everything else gives 0. For example, 100 gives 90, 200 gives 0 and 300 gives 270.
            if (orientation > 315 && orientation <= 45) {
                currentOrientation = 0;
            } else if (orientation > 45 && orientation <= 135) {
                currentOrientation = 90;
            } else if (orientation > 135 && orientation <= 225) {
                currentOrientation = 0;
            } else if (orientation > 225 && orientation <= 315) {
                currentOrientation = 270;
            } else {
                currentOrientation = 0;
            }

            // 360으로 저장된 이전 각도를 0으로 되돌림
            if (currentOrientation == 0 && mLastOrientation == 360) {
                mLastOrientation = 0;
            }
            // 0과 270 사이 회전 시 애니메이션이 반대 방향으로 돌지 않도록 360으로 보정
            if (currentOrientation != 0 && mLastOrientation != 0) {
            } else {
                // The correction applies only when one side is 0. For example, going from 0 to 270
                // makes the last angle 360, so the animation runs from 0 to 90 degrees, a
                // 90-degree turn instead of 270; going from 270 to 0 makes the current angle 360,
                // running from 90 to 0.
                if (Math.abs(currentOrientation - mLastOrientation) > 180) {
                    if (currentOrientation == 0) {
                        currentOrientation = 360;
                    }
                    mLastOrientation = (mLastOrientation == 0) ? 360 : mLastOrientation;
                }
            }

            if (currentOrientation != mLastOrientation) {
                // Rotation happens only in the capture stage. mLastOrientation is updated inside
                // the loop, so in other stages it keeps the angle of the last capture-stage turn.
                if (mOcrMainBottomVA.getDisplayedChild() == OCR_CONTROL_IMG_CAPTURE_BOTTOM_LAYER_INDEX) {
                    // Animation angles are 360 minus the orientation, which turns the controls
                    // against the device rotation; for example, going from 0 to 90 animates from
                    // 360 to 270.
                    int fromDegrees = 360 - mLastOrientation;
                    int toDegrees = 360 - currentOrientation;
                    int bottomCount = mOcrMainBottomVA.getChildCount();
                    for (int i = 0; i < bottomCount; i++) {
                        ViewGroup bottomChild = (ViewGroup) mOcrMainBottomVA.getChildAt(i);
                        int childCount = bottomChild.getChildCount();
                        for (int j = 0; j < childCount; j++) {
                            RotateAnimation animation = new RotateAnimation(
                                    fromDegrees,
                                    toDegrees,
                                    Animation.RELATIVE_TO_SELF,
                                    0.5f,
                                    Animation.RELATIVE_TO_SELF,
                                    0.5f);
                            // Only the visible capture panel animates, over 200 ms; the other
                            // panels jump at once, and fillAfter keeps every child at its final
                            // angle for when that panel is shown later.
                            if (i == 0) {
                                animation.setDuration(200);
                            } else {
                                animation.setDuration(0);
                            }
                            animation.setFillAfter(true);
                            View child = bottomChild.getChildAt(j);
                            child.startAnimation(animation);
                        }
                        // 이전 각도 저장.
                        mLastOrientation = currentOrientation;
                    }
                    // Scan Layer
                    mScanLayer.setAngle(currentOrientation);
                    // Result Layer
                    mOcrResultLayer.setAngle(currentOrientation);
                    // Finger Layer
                    mOcrFingerLayer.setAngle(currentOrientation);
                }
            }
        }
    }
}
