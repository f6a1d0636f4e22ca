/*
 * Captures a still image, either a paused camera preview frame or a gallery photo, and runs text
 * recognition on it. Recognition covers either the areas the user marks on a MaskView or the whole
 * image, and the recognized and translated text is listed in a collapsible result panel. Work runs
 * as RxJava pipelines through OCRUtil (crop, cache to file, recognize, post-process, translate) on
 * background schedulers, and views are updated on the main thread. Screen state is kept in the
 * displayed child of the bottom ViewAnimator and in mCurrentLangActionRecType, so a language
 * change can rerun the last recognition. The recognition and translation language codes live in
 * the tags of the left and right language buttons and are saved to SharedPreferences when the
 * activity is destroyed. Tapping a result returns it to the caller as a JSON string in the result
 * intent, and TTS events arriving over EventBus play that text through a shared MediaPlayer.
 */
package com.nhn.android.naverdic.module.ocr;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.naver.dict.rxcamera.RxCamera;
import com.naver.dict.rxcamera.RxCameraData;
import com.naver.dict.rxcamera.config.CameraUtil;
import com.naver.dict.rxcamera.config.RxCameraConfig;
import com.naver.dict.rxcamera.config.RxCameraConfigChooser;
import com.nhn.android.naverdic.baselibrary.util.AnimationUtil;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.TTSLangType;
import app.ui.scroll.RotatableLayout;
import com.nhn.android.naverdic.module.ocr.events.OcrTTSEvent;
import com.nhn.android.naverdic.module.ocr.models.OcrResult;
import com.nhn.android.naverdic.module.ocr.utils.OCRTypes;
import com.nhn.android.naverdic.module.ocr.utils.OCRUtil;
import com.nhn.android.naverdic.module.ocr.utils.PronTagHandler;
import com.nhn.android.naverdic.module.ocr.views.CameraSurfaceView;
import com.nhn.android.naverdic.module.ocr.views.MaskView;
import com.nhn.android.naverdic.module.ocr.views.RecLayerView;
import com.nhn.android.naverdic.utils.CommonUtil;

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

public class OCRActivity extends AppCompatActivity {

    /**
     * Preference flag for the first-use language tip; the default of true means the tip has not
     * been shown yet, and onAttachedToWindow sets it to false after showing it.
     */
    private static final String IS_COMMON_DICT_TYPE_OCR_FIRST_USED_TAG = "IS_COMMON_DICT_TYPE_OCR_FIRST_USED_TAG";

    /**
     * Preference keys holding the left (recognition) and right (translation) language codes;
     * onDestroy writes them and processIntent reads them back when the intent extras are empty or
     * not in OCR_LANGUAGE_TYPES.
     */
    private static final String OCR_REC_LEFT_LANG_TAG = "OCR_REC_LEFT_LANG_TAG";

    private static final String OCR_REC_RIGHT_LANG_TAG = "OCR_REC_RIGHT_LANG_TAG";

    public static final int OCR_ACTIVITY_REQUEST_CODE = 2048;

    /**
     * Result code passed to setResult in feedbackOCRResult in place of RESULT_OK, together with
     * the JSON extra stored under OCR_INTENT_RESULT_TAG.
     */
    public static final int OCR_ACTIVITY_RESULT_OK_CODE = 2049;

    /**
     * Intent extra for the dictionary type; an empty value falls back to "trans", and any other
     * value narrows the language list and hides the translation-language UI.
     */
    public static final String OCR_INTENT_DICT_TYPE_TAG = "OCR_INTENT_DICT_TYPE_TAG";

    /**
     * Intent extras for the initial recognition (left) and translation (right) language codes.
     */
    public static final String OCR_INTENT_OCR_LANG_TAG = "OCR_INTENT_OCR_LANG_TAG";

    public static final String OCR_INTENT_TRANS_LANG_TAG = "OCR_INTENT_TRANS_LANG_TAG";

    public static final String OCR_INTENT_RESULT_TAG = "OCR_INTENT_RESULT_TAG";

    /**
     * Child indexes of mOcrMainBottomVA: capture, area selection, recognizing and result controls.
     * The displayed index also acts as screen state, because the orientation listener rotates
     * controls only while index 0 is shown.
     */
    private static final int OCR_CONTROL_IMG_CAPTURE_BOTTOM_LAYER_INDEX = 0;

    private static final int OCR_CONTROL_SELECT_BOTTOM_LAYER_INDEX = 1;

    private static final int OCR_CONTROL_RECOGNIZING_BOTTOM_LAYER_INDEX = 2;

    private static final int OCR_CONTROL_RESULT_BOTTOM_LAYER_INDEX = 3;

    /**
     * Request code for the gallery picker; onActivityResult routes it to processResultPickImage.
     */
    private static final int ACTIVITY_RESULT_PICK_IMAGE = 1000;

    private Context mContext;

    private CameraSurfaceView mCameraPreview;

    private ImageView mCapturedView;

    private ViewGroup mOcrMainTop;

    private ViewGroup mOcrMainBottom;

    private ViewAnimator mOcrMainBottomVA;

    private View mOcrTopBGMask;

    private View mOcrBottomBGMask;

    private TextView mOcrLangLeft;

    private TextView mOcrLangRight;

    private ImageView mOcrLangArrow;

    private MaskView mMaskView;

    private RecLayerView mOcrMainRecAreaLayer;

    private ImageView mFlashBtn;

    private ImageView mConfirmBtn;

    private RotatableLayout mScanLayer;

    private View mScanBar;

    private RotatableLayout mOcrFingerLayer;

    private ImageView mOcrResultLayerTopBar;

    private LinearLayout mOcrResultContentRootLayer;

    private RotatableLayout mOcrResultLayer;

    private LinearLayout mOcrResultContentLayer;

    private View mOcrResultTransBottomBar;

    private SharedPreferences sharedPreferences;

    /**
     * Assigned asynchronously once RxCamera.open delivers, so it is null until the camera is open;
     * the camera and flash handlers check it first.
     */
    private RxCamera mCamera;

    /**
     * Created lazily by the first TTS event, reused with stop/reset for later ones, and released
     * in onDestroy.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * The result TextView whose speaker icon is in the on state; the completion and error
     * listeners restore whichever view is held here when they fire.
     */
    private View mCurrentTTSClickedView;

    /**
     * Monitor object for the synchronized block in onMessage, which runs on EventBus background
     * threads, so only one event at a time resets and restarts the player.
     */
    private final byte[] mMediaPlayerlock = new byte[0];

    /**
     * Null until showTipLayer runs; the gallery, flash, camera and left-language handlers dismiss
     * it if it is still showing.
     */
    private PopupWindow mTipPopupWindow;

    /**
     * The image the user works on. Both the camera frame and the gallery photo are set here in
     * showCapturedImage, and it is the source for area cropping and whole-image recognition.
     */
    private Bitmap mCapturedImg;

    /**
     * Scale from recognizer box coordinates to view pixels, computed in recAll. For example, a
     * 1080x1920 view and a 1080x1440 image give min(1080/540, 1920/720) = min(2.0, 2.67) = 2.0.
     */
    private float mAllRecAreaLayerScaleRatio = 1;

    private OcrOrientationEventListener mOrientationEventListener;

    /**
     * The last applied control rotation in degrees: 0, 90 or 270, or 360 temporarily so an
     * animation crosses the 0 boundary the short way. It is also passed to cacheRecBitmap and
     * chooses the box mapping in showOcrLayers.
     */
    private int mLastOrientation = 0;

    /**
     * Pipelines for area recognition and whole-image recognition; cancelOcrSubscriptions
     * unsubscribes both before a new run, on cancel, on recapture and on destroy.
     */
    private Subscription mOcrPartialSubscription;

    private Subscription mOcrAllSubscription;

    /**
     * Results in the order their items were added to mOcrResultContentLayer; hideResultLayer
     * clears both together, and onResultTransBtnClick joins their text.
     */
    private final ArrayList<OcrResult> mOcrResultList = new ArrayList<>();

    /**
     * One of "REC_TYPE_NONE", "REC_TYPE_SELECTED_AREA" or "REC_TYPE_ALL"; processLangActionRec
     * reruns recognition only for the latter two.
     */
    private String mCurrentLangActionRecType = "REC_TYPE_NONE";

    /**
     * Number of areas sent in the current area run and how many came back empty; the run counts as
     * having no result only when the two become equal.
     */
    private int mRecAreaCount = 0;

    private int mRecNoResultCount = 0;

    /**
     * "trans" by default, or a value such as "dict" or one starting with "endic", "cndic" or
     * "jpdic", as read by updateViewByDictType.
     */
    private String mOcrDictType;

    /**
     * Languages offered in the context menu; the full list unless updateViewByDictType narrows it
     * for a dictionary type.
     */
    private String[] mCurrentOcrLangTypes = OCRTypes.OCR_LANGUAGE_TYPES;

    /**
     * The language button whose context menu was built last; onContextItemSelected writes the
     * chosen language into its tag.
     */
    private TextView mSelectedLangBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // Shared with the keys above; the tip flag and the saved languages both live in the
        // "naverdicapp" preferences file.
        sharedPreferences = getSharedPreferences("naverdicapp", Context.MODE_PRIVATE);

        setContentView(R.layout.ocr_main);

        // Order matters: the view fields must be found before the listeners are set and the intent
        // is read, and mOcrDictType must be set by processIntent before updateViewByDictType tests
        // it.
        initViews();
        settingViews();
        processIntent();
        updateViewByDictType();

        // The camera opens asynchronously, so mCamera stays null for a short time after onCreate
        // returns.
        openCamera();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The tip is shown only once, for non-"trans" types that offer more than one language. It
        // is shown here because the popup is anchored to mOcrMainTop, which needs the window
        // attached.
        if (!mOcrDictType.equals("trans") && sharedPreferences.getBoolean(IS_COMMON_DICT_TYPE_OCR_FIRST_USED_TAG, true) && mCurrentOcrLangTypes.length > 1) {
            showTipLayer();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(IS_COMMON_DICT_TYPE_OCR_FIRST_USED_TAG, false);
            editor.apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mOrientationEventListener == null) {
            // Created once and reused on later resumes; onPause relies on it existing, which holds
            // because onResume always runs before onPause.
            mOrientationEventListener = new OcrOrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // Devices without a usable orientation sensor never enable it, so controls keep their
        // initial rotation.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered between onStart and onStop, so onMessage receives TTS events only while the
        // activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        mOrientationEventListener.disable();

        super.onPause();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this); // eventbus 해제

        // Stops playback when the screen is left; the player itself is kept until onDestroy
        // releases it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the language codes the buttons hold at exit, so the next launch without valid
        // extras starts with the same pair.
        editor.putString(OCR_REC_LEFT_LANG_TAG, (String) mOcrLangLeft.getTag());
        editor.putString(OCR_REC_RIGHT_LANG_TAG, (String) mOcrLangRight.getTag());
        editor.apply();

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }

        // Unsubscribes the recognition pipelines so results are not delivered to views of a
        // destroyed activity.
        cancelOcrSubscriptions();

        super.onDestroy();
    }

    private void initViews() {
        mCameraPreview = (CameraSurfaceView) findViewById(R.id.ocr_main_preview);

        mCapturedView = (ImageView) findViewById(R.id.ocr_main_captured_view);

        mOcrMainTop = (ViewGroup) findViewById(R.id.ocr_main_top);
        mOcrMainBottom = (ViewGroup) findViewById(R.id.ocr_main_bottom);

        mOcrMainBottomVA = (ViewAnimator) findViewById(R.id.ocr_bottom_va);

        mOcrTopBGMask = findViewById(R.id.ocr_top_bg_mask);
        mOcrBottomBGMask = findViewById(R.id.ocr_bottom_bg_mask);

        mOcrLangLeft = (TextView) findViewById(R.id.ocr_main_top_lang_left);
        mOcrLangRight = (TextView) findViewById(R.id.ocr_main_top_lang_right);
        mOcrLangArrow = (ImageView) findViewById(R.id.ocr_main_top_lang_arrow_btn);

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
        // Both language buttons get context menus, which the click handlers open with
        // openContextMenu instead of a long press.
        registerForContextMenu(mOcrLangLeft);
        registerForContextMenu(mOcrLangRight);

        // finger layer 터치 시 layer 를 숨기고 확인 버튼 활성화 (이벤트는 consume 하지 않음)
        mOcrFingerLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mOcrFingerLayer.isShown()) {
                        mOcrFingerLayer.setVisibility(View.GONE);
                        // The confirm button stays disabled until the first touch on the selection
                        // screen, which dismisses this finger hint layer.
                        mConfirmBtn.setEnabled(true);
                    }
                }

                return false;
            }
        });
    }

    private void processIntent() {
        mOcrDictType = getIntent().getStringExtra(OCR_INTENT_DICT_TYPE_TAG);
        if (TextUtils.isEmpty(mOcrDictType)) {
            // A missing or empty dictionary type falls back to "trans", the mode that shows the
            // translation-language controls and the translate bar.
            mOcrDictType = "trans";
        }

        String ocrLeftLang = getIntent().getStringExtra(OCR_INTENT_OCR_LANG_TAG);
        String ocrRightLang = getIntent().getStringExtra(OCR_INTENT_TRANS_LANG_TAG);

        // 다국어 범위 내에 있지 않을 경우, SharedPreference 저장값으로 보정
        if (TextUtils.isEmpty(ocrLeftLang) || BaseUtil.indexOfObject(OCRTypes.OCR_LANGUAGE_TYPES, ocrLeftLang) == -1) {
            // The fallback for the left side is OCR_LANGUAGE_TYPES[1], the same entry the
            // ocr_menu_lang_en item selects, and for the right side it is [0], the entry for
            // ocr_menu_lang_ko; both apply only when nothing is saved.
            ocrLeftLang = sharedPreferences.getString(OCR_REC_LEFT_LANG_TAG, OCRTypes.OCR_LANGUAGE_TYPES[1]);
        }

        if (TextUtils.isEmpty(ocrRightLang) || BaseUtil.indexOfObject(OCRTypes.OCR_LANGUAGE_TYPES, ocrRightLang) == -1) {
            ocrRightLang = sharedPreferences.getString(OCR_REC_RIGHT_LANG_TAG, OCRTypes.OCR_LANGUAGE_TYPES[0]);
        }

        // The button tags hold the language codes that the pipelines, TTS and the result JSON
        // read; their visible text is derived from the tags in updateOcrLangLayer.
        mOcrLangLeft.setTag(ocrLeftLang);
        mOcrLangRight.setTag(ocrRightLang);

        // 언어 layer 반영
        updateOcrLangLayer();
    }

    private void updateViewByDictType() {
        // 번역(trans) 타입이 아닌 경우, 사전 타입에 따라 인식 언어 목록을 제한하고 번역 언어 선택 UI 를 숨김
        if (!mOcrDictType.equals("trans")) {
            // "dict" keeps all languages; the other prefixes pair OCR_LANGUAGE_TYPES[0] with one
            // other entry, and any unknown type keeps only [0], which also hides the menu arrow
            // and leaves the context menu without items.
            if (mOcrDictType.equals("dict")) {
                mCurrentOcrLangTypes = OCRTypes.OCR_LANGUAGE_TYPES;
            } else if (mOcrDictType.startsWith("endic")) {
                mCurrentOcrLangTypes = new String[]{OCRTypes.OCR_LANGUAGE_TYPES[0], OCRTypes.OCR_LANGUAGE_TYPES[1]};
            } else if (mOcrDictType.startsWith("cndic")) {
                mCurrentOcrLangTypes = new String[]{OCRTypes.OCR_LANGUAGE_TYPES[0], OCRTypes.OCR_LANGUAGE_TYPES[2]};
            } else if (mOcrDictType.startsWith("jpdic")) {
                mCurrentOcrLangTypes = new String[]{OCRTypes.OCR_LANGUAGE_TYPES[0], OCRTypes.OCR_LANGUAGE_TYPES[3]};
            } else {
                mCurrentOcrLangTypes = new String[]{OCRTypes.OCR_LANGUAGE_TYPES[0]};
            }

            // 지원 언어가 2개 이상일 경우, 언어 선택 화살표 표시
            if (mCurrentOcrLangTypes.length > 1) {
                // setCompoundDrawables draws nothing without bounds, so bounds are set by hand,
                // with the left edge offset 7dp to leave a gap after the text.
                Drawable drawable = getResources().getDrawable(R.drawable.ocr_lang_select_arrow);
                int imgMargin = BaseUtil.INSTANCE.dpToPx(mContext, 7);
                drawable.setBounds(imgMargin, 0, imgMargin + drawable.getMinimumWidth(), drawable.getMinimumHeight());

                mOcrLangLeft.setCompoundDrawables(null, null, drawable, null);
            }
            // Only the right button and the swap arrow are hidden; the right tag still holds a
            // translation language, which is still passed into every OcrResult.
            mOcrLangRight.setVisibility(View.GONE);
            mOcrLangArrow.setVisibility(View.GONE);

            // 왼쪽 언어 버튼을 중앙 정렬
            ((RelativeLayout.LayoutParams)mOcrLangLeft.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTIVITY_RESULT_PICK_IMAGE: {
                // Only the gallery pick is handled here; every other request code goes to the
                // superclass.
                processResultPickImage(resultCode, data);
            }
            break;

            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
            break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The menu is filled only when there is a choice to make, and only for the TextView
        // language buttons.
        if (mCurrentOcrLangTypes.length > 1 && v instanceof TextView) {
            mSelectedLangBtn = (TextView) v;

            // 언어 메뉴 리스트 영역
            for (String langType : mCurrentOcrLangTypes) {
                // menu id
                int menuItemId = getResources().getIdentifier("ocr_menu_lang_" + langType, "id", getPackageName());

                // menu 아이템 title (다국어 자동 적용된 문자열 출력)
                int menuItemStrId = getResources().getIdentifier("ocr_rec_lang_" + langType, "string", getPackageName());

                // 찾지 못한 경우 기본값 한국어로 보정
                if (menuItemId == 0) {
                    menuItemId = R.id.ocr_menu_lang_ko;
                }

                if (menuItemStrId == 0) {
                    menuItemStrId = R.string.ocr_rec_lang_ko;
                }

                // Items are added in the order of mCurrentOcrLangTypes, so a menu position equals
                // the array index; the check below depends on that.
                menu.add(R.id.ocr_lang_menu_group_id, menuItemId, Menu.NONE, menuItemStrId);
            }

            // An exclusive checkable group, so the menu acts like a radio list with exactly one
            // checked item.
            menu.setGroupCheckable(R.id.ocr_lang_menu_group_id, true, true);

            // 현재 상태 메뉴 check 처리
            final String selectedLang = (String) mSelectedLangBtn.getTag();
            int currentIndex = BaseUtil.indexOfObject(mCurrentOcrLangTypes, selectedLang);
            // A tag that is not in the current list (-1) leaves every item unchecked.
            if (currentIndex > -1) {
                menu.getItem(currentIndex).setChecked(true);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String selectedLang;
        String nclickSuffix;

        int itemId = item.getItemId();
        // Maps the menu id back to a language code. An unknown id falls back to
        // OCR_LANGUAGE_TYPES[0] but still uses the "en" event suffix.
        if (itemId == R.id.ocr_menu_lang_ko) {
            selectedLang = OCRTypes.OCR_LANGUAGE_TYPES[0];
            nclickSuffix = "kr";
        } else if (itemId == R.id.ocr_menu_lang_en) {
            selectedLang = OCRTypes.OCR_LANGUAGE_TYPES[1];
            nclickSuffix = "en";
        } else if (itemId == R.id.ocr_menu_lang_zh_CN) {
            selectedLang = OCRTypes.OCR_LANGUAGE_TYPES[2];
            nclickSuffix = "zhcn";
        } else if (itemId == R.id.ocr_menu_lang_ja) {
            selectedLang = OCRTypes.OCR_LANGUAGE_TYPES[3];
            nclickSuffix = "jp";
        } else {
            selectedLang = OCRTypes.OCR_LANGUAGE_TYPES[0];
            nclickSuffix = "en";
        }

        // 언어 변경시 처리
        // 변경하지 않는 나머지 language button
        TextView unSelectedBtn;
        String nclickPrefix;
        // The left button is the recognition side ("ocr.in"), and the right button is the
        // translation side ("ocr.out"). Choosing the English item on the left, for example, sends
        // "ocr.inen".
        if (mSelectedLangBtn.getId() == mOcrLangLeft.getId()) {
            unSelectedBtn = mOcrLangRight;
            nclickPrefix = "ocr.in";
        } else {
            unSelectedBtn = mOcrLangLeft;
            nclickPrefix = "ocr.out";
        }

        OCRUtil.nClickRequest(mContext, nclickPrefix + nclickSuffix);

        String unSelectedLang = (String) unSelectedBtn.getTag();
        // OCR_LANGUAGE_TRANS_LANGUAGE_MAPPING, keyed by the newly chosen code, lists the codes
        // allowed on the other side. If the other button's code is not among them, it is replaced
        // with the first allowed one, so the pair stays a supported combination.
        String[] unSelectedLangSupportedLangs = OCRTypes.OCR_LANGUAGE_TRANS_LANGUAGE_MAPPING.get(selectedLang);
        if (BaseUtil.indexOfObject(unSelectedLangSupportedLangs, unSelectedLang) == -1) {
            unSelectedLang = unSelectedLangSupportedLangs[0];
            unSelectedBtn.setTag(unSelectedLang);
        }

        if (mSelectedLangBtn != null) {
            mSelectedLangBtn.setTag(selectedLang);
        }

        // 언어 layer 반영
        updateOcrLangLayer();

        // If a recognition already ran, it is repeated with the new languages.
        processLangActionRec();

        return super.onContextItemSelected(item);
    }

    private void updateOcrLangLayer() {
        // 언어 tag 에 맞게 언어 버튼 문자열 업데이트
        String leftLangTag = (String) mOcrLangLeft.getTag();
        String rightLangTag = (String) mOcrLangRight.getTag();

        int leftLangStrId = getResources().getIdentifier("ocr_rec_lang_" + leftLangTag, "string", getPackageName());
        if (leftLangStrId == 0) {
            leftLangStrId = R.string.ocr_rec_lang_en;
        }

        int rightLangStrId = getResources().getIdentifier("ocr_rec_lang_" + rightLangTag, "string", getPackageName());
        if (rightLangStrId == 0) {
            rightLangStrId = R.string.ocr_rec_lang_ko;
        }

        mOcrLangLeft.setText(leftLangStrId);
        mOcrLangRight.setText(rightLangStrId);
    }

    public void onLeftLangBtnClick(View v) {
        // The tip popup is closed before the context menu opens over it.
        if (mTipPopupWindow != null && mTipPopupWindow.isShowing()) {
            mTipPopupWindow.dismiss();
        }

        // ContextMenu 호출 (onCreateContextMenu 호출 및, 선택 시 onContextItemSelected 호출됨)
        openContextMenu(v);
    }

    public void onRightLangBtnClick(View v) {
        // ContextMenu 호출 (onCreateContextMenu 호출 및, 선택 시 onContextItemSelected 호출됨)
        openContextMenu(v);
    }

    public void onLangSwitcherBtnClick(View v) {
        // The two codes are swapped as they are, without the supported-pair check that
        // onContextItemSelected applies.
        String leftLang = (String) mOcrLangLeft.getTag();
        String rightLang = (String) mOcrLangRight.getTag();

        mOcrLangLeft.setTag(rightLang);
        mOcrLangRight.setTag(leftLang);

        updateOcrLangLayer();

        processLangActionRec();

        OCRUtil.nClickRequest(mContext, "ocr.lang");
    }

    public void onCloseBtnClick(View v) {
        OCRUtil.nClickRequest(mContext, "ocr.close");
        finish();
    }

    public void onGalleryBtnClick(View v) {
        if (mTipPopupWindow != null && mTipPopupWindow.isShowing()) {
            mTipPopupWindow.dismiss();
        }

        // On Android 6.0 and later, a denied storage permission triggers a request with code 111
        // and nothing else on this tap; the gallery opens only on a tap made once the permission
        // is granted.
        if (CommonUtil.isOrGreaterThanMarshmallow() && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
        } else {
            pickGalleryImage();
            OCRUtil.nClickRequest(mContext, "ocr.album");
        }
    }

    public void onCameraBtnClick(View v) {
        if (mCamera != null) {
            if (mTipPopupWindow != null && mTipPopupWindow.isShowing()) {
                mTipPopupWindow.dismiss();
            }

            // oneShotRequest yields a single preview frame. It is converted from YUV to a Bitmap
            // on the computation scheduler, using the final preview size as its dimensions, and
            // then shown on the main thread.
            mCamera.request().oneShotRequest()
                    .observeOn(Schedulers.computation())
                    .map(new Func1<RxCameraData, Bitmap>() {
                        @Override
                        public Bitmap call(RxCameraData rxCameraData) {
                            return OCRUtil.convertYUV2Bitmap(rxCameraData.cameraData, mCamera.getFinalPreviewSize());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            showCapturedImage(bitmap);
                        }
                    });

            OCRUtil.nClickRequest(mContext, "ocr.capture");
        }
    }

    public void onCameraFlashBtnClick(View v) {
        if (mTipPopupWindow != null && mTipPopupWindow.isShowing()) {
            mTipPopupWindow.dismiss();
        }

        Object tag = mFlashBtn.getTag();
        // The tag is null before the first toggle and otherwise holds the Integer 1 (on) or 0
        // (off) set by enableFlash, so null and 0 both mean the torch is off and should be turned
        // on.
        if (tag == null || tag.equals(0)) {
            enableFlash(true);
        } else {
            enableFlash(false);
        }

        OCRUtil.nClickRequest(mContext, "ocr.flash");
    }

    public void onRecaptureBtnClick(View v) {
        // Returns to the live camera: pending recognition is dropped, results and overlays are
        // cleared, and the rec type is reset so a language change won't rerun recognition. The
        // capture controls come back, which lets the orientation listener rotate them again.
        cancelOcrSubscriptions();

        hideResultLayer();

        mCurrentLangActionRecType = "REC_TYPE_NONE";

        mOcrFingerLayer.setVisibility(View.GONE);
        mCapturedView.setVisibility(View.GONE);

        mMaskView.setVisibility(View.GONE);

        mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_IMG_CAPTURE_BOTTOM_LAYER_INDEX);

        // top / bottom background mask 처리
        mOcrTopBGMask.setVisibility(View.INVISIBLE);
        mOcrBottomBGMask.setVisibility(View.INVISIBLE);

        // Undoes showCapturedImage: the preview resumes, autofocus returns, zoom goes back to 0
        // and the preview accepts touches again.
        mCamera.resumePreview();
        mCamera.enableAutoFocus(true);

        // Zoom 초기화
        mCamera.setZoom(0);

        // CameraSurfaceView 의 touch 이벤트 허용
        mCameraPreview.setTouchable(true);

        OCRUtil.nClickRequest(mContext, "ocr.recapture");
    }

    public void onConfirmBtnClick(View v) {
        recSelectedArea();

        OCRUtil.nClickRequest(mContext, "ocr.ok");
    }

    /**
     * Recognizes each area drawn on the mask separately and appends one result item per area that
     * returned text.
     */
    private void recSelectedArea() {
        // mask view 터치 중지
        mMaskView.setTouchable(false);

        // The heights of the top and bottom bars are handed to the mask view before getMaskArea is
        // read.
        mMaskView.setTopOffset(mOcrMainTop.getHeight());
        mMaskView.setBottomoffset(mOcrMainBottom.getHeight());

        // sortRecArea fixes the order of the areas. observeOn and map keep emission order, so
        // result items appear in this sorted order.
        final ArrayList<RectF> rectF = OCRUtil.sortRecArea(mMaskView.getMaskArea());

        mRecAreaCount = rectF.size();
        mRecNoResultCount = 0;
        // With no marked areas nothing starts, and the screen stays on the selection controls.
        if (rectF.size() > 0) {
            mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_RECOGNIZING_BOTTOM_LAYER_INDEX);

            // scan layer show
            showScanLayer();

            final RectF[] rectFArray = rectF.toArray(new RectF[rectF.size()]);
            // Each area is cropped on the computation scheduler, then cached to a file with the
            // current orientation, recognized with the left language (true selects area mode),
            // wrapped in an OcrResult with both languages, post-processed and translated, all on
            // the io scheduler.
            mOcrPartialSubscription = Observable.from(rectFArray)
                    .observeOn(Schedulers.computation())
                    .map(new Func1<RectF, Bitmap>() {
                        @Override
                        public Bitmap call(RectF rectF) {
                            return OCRUtil.cutRecArea(rectF, mCapturedImg, mMaskView);
                        }
                    })
                    .observeOn(Schedulers.io())
                    .map(new Func1<Bitmap, String>() {
                        @Override
                        public String call(Bitmap bitmap) {
                            return OCRUtil.cacheRecBitmap(mContext, bitmap, mLastOrientation);
                        }
                    })
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            return OCRUtil.ocrRecognize(s, (String) mOcrLangLeft.getTag(), true);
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
                            // An empty recognized text only increments the empty counter. The
                            // first non-empty result switches to the result controls, and later
                            // ones append more items.
                            if (TextUtils.isEmpty(ocrResult.getRecResult())) {
                                mRecNoResultCount++;
                            } else {
                                showResultLayer(ocrResult, false);

                                // scan layer hide
                                hideScanLayer();

                                mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_RESULT_BOTTOM_LAYER_INDEX);

                                // 선택 영역 인식 타입 설정
                                mCurrentLangActionRecType = "REC_TYPE_SELECTED_AREA";
                            }

                            // The no-result dialog appears only when every area came back empty.
                            // With 3 areas, for example, the third empty result makes the counts 3
                            // == 3, while 2 empty out of 3 never shows it.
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

    public void onRecAllBtnClick(View v) {
        recAll();

        OCRUtil.nClickRequest(mContext, "ocr.scanall");
    }

    /**
     * Recognizes the whole captured image in one request and draws the returned text boxes over
     * it.
     */
    private void recAll() {
        // 결과 layer 감춤
        hideResultLayer();

        // top / bottom background mask 처리
        mMaskView.setVisibility(View.VISIBLE);
        mOcrTopBGMask.setVisibility(View.VISIBLE);
        mOcrBottomBGMask.setVisibility(View.VISIBLE);
        mMaskView.setTouchable(false);
        mMaskView.clearPath();
        mOcrFingerLayer.setVisibility(View.GONE);

        mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_RECOGNIZING_BOTTOM_LAYER_INDEX);

        // scan layer show
        showScanLayer();

        // Emits a single cached file path. The scale ratio is computed here on the io thread from
        // the current view and bitmap sizes, and is read later in showOcrLayers.
        mOcrAllSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final float scaleWidth = mCapturedView.getWidth() / (mCapturedImg.getWidth() * .5f);
                final float scaleHeight = mCapturedView.getHeight() / (mCapturedImg.getHeight() * .5f);
                mAllRecAreaLayerScaleRatio = Math.min(scaleWidth, scaleHeight);

                String cachedBitmapPath = OCRUtil.cacheRecBitmap(mContext, mCapturedImg, mLastOrientation);

                subscriber.onNext(cachedBitmapPath);
            }
        })
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // false selects whole-image mode, the counterpart of the true passed for
                        // cropped areas.
                        return OCRUtil.ocrRecognize(s, (String) mOcrLangLeft.getTag(), false);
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
                        // An empty result shows the dialog, but the state below still becomes
                        // REC_TYPE_ALL, so a language change reruns this mode.
                        if (TextUtils.isEmpty(ocrResult.getRecResult())) {
                            // no result UX 처리
                            showNoResultLayer();
                        } else {
                            showResultLayer(ocrResult, true);

                            try {
                                // The raw response is JSON whose "ocrs" array holds one box per
                                // text piece with LT, RT, RB and LB corner points. A parse failure
                                // is only logged, leaving the text shown without boxes.
                                JSONObject jsonObject = new JSONObject(ocrResult.getRecOriginalResult());
                                JSONArray ocrsJsonArray = jsonObject.getJSONArray("ocrs");

                                // 이미지 너비/높이 offset 계산
                                int widthOffset = caculateImgWidthOffset();
                                int heightOffset = caculateImgHeightOffset();

                                showOcrLayers(ocrsJsonArray, widthOffset, heightOffset);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        hideScanLayer();

                        mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_RESULT_BOTTOM_LAYER_INDEX);

                        // rec all 인식 타입 결과 layer 타입 설정
                        mCurrentLangActionRecType = "REC_TYPE_ALL";
                    }
                });
    }

    /**
     * The vertical letterbox gap when the image is fitted to the view width. With a 1080x1920 view
     * and a 1080x1440 image: ratio 1.333, then 1920 - 1440 = 480, and 480 / 2 = 240. A negative
     * gap, meaning the image is wider relative to the view, is clamped to 0.
     */
    public int caculateImgHeightOffset() {
        float lengthWidthRatio = (float)mCapturedImg.getHeight() / mCapturedImg.getWidth();
        // The cast applies to the difference, and the division by 2 is integer division on that
        // result.
        int heightOffset = (int)(mCapturedView.getHeight() - (mCapturedView.getWidth() * lengthWidthRatio)) / 2;
        if (heightOffset <= 0) {
            heightOffset = 0;
        }

        return heightOffset;
    }

    /**
     * The horizontal counterpart. In the same example, 1080 - 1920 * 0.75 = -360, halved to -180
     * and clamped to 0, so at most one of the two offsets is non-zero.
     */
    public int caculateImgWidthOffset() {
        float widthLengthRatio = (float)mCapturedImg.getWidth() / mCapturedImg.getHeight();
        int widthOffset = (int)(mCapturedView.getWidth() - (mCapturedView.getHeight() * widthLengthRatio)) / 2;
        if (widthOffset <= 0) {
            widthOffset = 0;
        }

        return widthOffset;
    }

    /**
     * Stops recognition and returns to an empty selection on the same captured image; the confirm
     * button stays disabled until the finger hint is touched again.
     */
    public void onCancelBtnClick(View v) {
        cancelOcrSubscriptions();

        hideScanLayer();
        mMaskView.clearPath();

        // top / bottom background mask 처리
        mMaskView.setVisibility(View.VISIBLE);
        mOcrTopBGMask.setVisibility(View.VISIBLE);
        mOcrBottomBGMask.setVisibility(View.VISIBLE);
        mMaskView.setTouchable(true);
        mOcrFingerLayer.setVisibility(View.VISIBLE);
        mConfirmBtn.setEnabled(false);

        mOcrMainBottomVA.setDisplayedChild(OCR_CONTROL_SELECT_BOTTOM_LAYER_INDEX);

        hideResultLayer();

        OCRUtil.nClickRequest(mContext, "ocr.cancel");
    }

    public void onFingerBtnClick(View v) {
        cancelOcrSubscriptions();

        hideResultLayer();

        // 언어 변경 시 재인식되지 않도록 인식 타입 초기화
        mCurrentLangActionRecType = "REC_TYPE_NONE";

        showSelectLayer();

        OCRUtil.nClickRequest(mContext, "ocr.scratch");
    }

    public void onResultLayerTopBarClick(View v) {
        // The visibility of the content root decides the direction, so each tap on the top bar
        // toggles the panel.
        if (mOcrResultContentRootLayer.isShown()) {
            // 결과 layer collapse
            collapseResultLayer();

            OCRUtil.nClickRequest(mContext, "ocr.fold");
        } else {
            // 결과 layer expand
            expandResultLayer();

            OCRUtil.nClickRequest(mContext, "ocr.unfold");
        }
    }

    /**
     * Returns all displayed results as one text to the caller, in the order they were added.
     */
    public void onResultTransBtnClick(View v) {
        StringBuilder transContent = new StringBuilder();

        int resultListSize = mOcrResultList.size();
        if (resultListSize > 0) {
            if (resultListSize == 1) {
                transContent.append(mOcrResultList.get(0).getRecResult());
            } else {
                for (int i = 0; i < resultListSize; i++) {
                    transContent.append(mOcrResultList.get(i).getRecResult());
                    if (i < resultListSize - 1) {
                        // "\\n" in Java source is a backslash followed by n, not a newline;
                        // results "a" and "b" become a\nb with a literal backslash. An empty list
                        // still returns an empty content string.
                        transContent.append("\\n");
                    }
                }
            }
        }

        feedbackOCRResult(transContent.toString());

        OCRUtil.nClickRequest(mContext, "ocr.translator");
    }

    /**
     * Builds the result JSON with ocrLang, transLang and content from the current tags, sets it on
     * the result intent and closes the activity.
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

        // The replacement string is a backslash and a quote, so each single quote gets a backslash
        // before it; it's becomes it\'s.
        String resultStr = resultJsonObj.toString().replaceAll("'", "\\\\'");

        Intent resultIntent = new Intent();
        resultIntent.putExtra(OCR_INTENT_RESULT_TAG, resultStr);
        setResult(OCR_ACTIVITY_RESULT_OK_CODE, resultIntent);

        finish();
    }

    private void expandResultLayer() {
        // ImageView.setAlpha(int) takes 0 to 255, so the top bar is fully opaque while expanded
        // and about half transparent (128) while collapsed.
        mOcrResultLayerTopBar.setAlpha(255);
        mOcrResultLayerTopBar.setBackgroundResource(R.drawable.ocr_result_layer_top_bar_bg);

        AnimationUtil.expand(mOcrResultContentRootLayer);
    }

    private void collapseResultLayer() {
        mOcrResultLayerTopBar.setAlpha(128);
        mOcrResultLayerTopBar.setBackgroundResource(R.drawable.ocr_result_layer_top_bar_collapse_bg);

        AnimationUtil.collapse(mOcrResultContentRootLayer);
    }

    /**
     * OcrTTSEvent 수신 시, 클릭된 view 의 TTS 아이콘을 on 상태로 바꾸고 TTS 를 재생함.
     * 재생 완료 / 에러 시 아이콘을 원래 상태로 복원.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(OcrTTSEvent ocrTTSEvent) {
        // EventBus ASYNC mode delivers this on a background thread, so icon changes go through
        // capsulateViewOnMainThread, and the blocking prepare() below does not hold up the UI.
        String ttsText = ocrTTSEvent.getTtsText();
        if (!TextUtils.isEmpty(ttsText)) {
            // tts icon clicked view
            View ttsClickView = ocrTTSEvent.getClickView();

            // 클릭된 TTS 아이콘 view 를 on 상태로 update
            capsulateViewOnMainThread(ttsClickView, R.drawable.ocr_speack_btn_on, false);

            synchronized (mMediaPlayerlock) {
                // An existing player is stopped and reset so it can take a new data source; the
                // first event creates it.
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                } else {
                    mMediaPlayer = new MediaPlayer();
                }

                // A different view was playing before, so its icon goes back to the clickable off
                // state.
                if (mCurrentTTSClickedView != null && mCurrentTTSClickedView != ttsClickView) {
                    capsulateViewOnMainThread(mCurrentTTSClickedView, R.drawable.ocr_speack_btn, true);
                }

                mCurrentTTSClickedView = ttsClickView;

                // Both listeners restore the view held in mCurrentTTSClickedView when they fire,
                // which is always the most recently tapped one.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        capsulateViewOnMainThread(mCurrentTTSClickedView, R.drawable.ocr_speack_btn, true);
                    }
                });

                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        capsulateViewOnMainThread(mCurrentTTSClickedView, R.drawable.ocr_speack_btn, true);
                        return false;
                    }
                });

            String langType = (String) mOcrLangLeft.getTag();
            // Speech always uses the recognition (left) language, mapped to the TTS type of the
            // speech URL service.
            TTSLangType ttsLangType = OCRTypes.OCR_LANGUAGE_MAPPING_TTS_API_TYPES.get(langType);

            String ttsUrl = BaseUtil.INSTANCE.getTtsUrl(ttsText, ttsLangType.getValue());
            if (!TextUtils.isEmpty(ttsUrl)) {
                try {
                    mMediaPlayer.setDataSource(mContext, Uri.parse(ttsUrl));
                    // prepare() is synchronous and fetches the stream on this background thread.
                    // Any failure restores the icon so the view does not stay in the on state.
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();

                    capsulateViewOnMainThread(mCurrentTTSClickedView, R.drawable.ocr_speack_btn, true);
                }
            }
            }

            OCRUtil.nClickRequest(mContext, "ocr.tts");
        }
    }

    /**
     * Called after a language change. It cancels running work and repeats the last mode.
     */
    private void processLangActionRec() {
        // 인식이 이미 수행된 경우 (rec all / 선택 영역), 언어 변경 시 같은 방식으로 다시 인식
        cancelOcrSubscriptions();
        if (mCurrentLangActionRecType.equals("REC_TYPE_ALL")) {
            recAll();

            // recAll clears old results before it starts, and its new results arrive later through
            // a main-thread post, so clearing here removes nothing new.
            hideResultLayer();
        } else if (mCurrentLangActionRecType.equals("REC_TYPE_SELECTED_AREA")) {
            recSelectedArea();

            // recSelectedArea does not clear old results itself, so this call removes them before
            // the new results are posted.
            hideResultLayer();
        }
    }

    /**
     * The button tag records the torch state (1 = on, 0 = off), and the icon shows the action the
     * next tap will take. The native torch is set only when the native camera exists.
     */
    private void enableFlash(boolean isOn) {
        if (mCamera != null) {
            if (isOn) {
                mFlashBtn.setImageResource(R.drawable.ocr_flash_off_btn);
                mFlashBtn.setTag(1);

                if (mCamera.getNativeCamera() != null) {
                    CameraUtil.setFlash(mCamera.getNativeCamera(), Camera.Parameters.FLASH_MODE_TORCH);
                }
            } else {
                mFlashBtn.setImageResource(R.drawable.ocr_flash_on_btn);
                mFlashBtn.setTag(0);

                if (mCamera.getNativeCamera() != null) {
                    CameraUtil.setFlash(mCamera.getNativeCamera(), Camera.Parameters.FLASH_MODE_OFF);
                }
            }
        }
    }

    private void openCamera() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;

        // Back camera with autofocus, a preferred frame rate of 15 to 30 fps and a preview size
        // close to the screen size, with the library handling the surface callbacks.
        RxCameraConfig config = RxCameraConfigChooser.obtain()
                .useBackCamera()
                .setAutoFocus(true)
                .setPreferPreviewFrameRate(15, 30)
                .setPreferPreviewSize(new Point(screenWidth, screenHeight))
                .setHandleSurfaceEvent(true)
                .get();

        RxCamera.open(this, config)
                .flatMap(new Func1<RxCamera, Observable<RxCamera>>() {
                    @Override
                    public Observable<RxCamera> call(RxCamera rxCamera) {
                        // mCamera is assigned as soon as the camera opens, before the surface is
                        // bound, so the other handlers can use it early.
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
                        // The preview view receives the camera only after the surface is bound and
                        // the preview has started.
                        mCameraPreview.setRxCamera(mCamera);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The screen closes if the camera cannot be opened, bound or started.
                        finish();
                    }

                    @Override
                    public void onNext(RxCamera rxCamera) {
                        mCamera = rxCamera;
                    }
                });
    }

    private void showScanLayer() {
        mScanLayer.setVisibility(View.VISIBLE);

        // The scan bar moves from the top of its parent to 98% of its height, 2 seconds each way.
        // With 30 repeats in REVERSE mode it plays 31 passes, about 62 seconds, unless
        // hideScanLayer cancels it first.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, .98f);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(30);
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);

        mScanBar.startAnimation(translateAnimation);
    }

    private void hideScanLayer() {
        Animation anim = mScanBar.getAnimation();
        if (anim != null) {
            anim.cancel();
        }

        mScanLayer.setVisibility(View.GONE);
    }

    /**
     * Shared by the camera and gallery paths. It makes the bitmap the working image, clears the
     * cached recognition files of earlier runs, turns the torch off, enters selection mode and
     * freezes the camera.
     */
    private void showCapturedImage(Bitmap bitmap) {
        mCapturedImg = bitmap;

        mCapturedView.setImageBitmap(bitmap);
        mCapturedView.setVisibility(View.VISIBLE);

        // OCR 인식을 위해 생성된 임시 파일 캐시 삭제
        OCRUtil.clearRecBitmapCache(mContext);

        // 캡처 후 flash off
        enableFlash(false);

        // top / bottom background mask 처리
        mOcrTopBGMask.setVisibility(View.VISIBLE);
        mOcrBottomBGMask.setVisibility(View.VISIBLE);

        showSelectLayer();

        // camera control 처리 - auto focus 중지
        mCamera.enableAutoFocus(false);

        // CameraSurfaceView 의 touch 이벤트 차단
        mCameraPreview.setTouchable(false);

        // The preview is paused so the captured frame stays as the background until
        // onRecaptureBtnClick resumes it.
        mCamera.pausePreview();
    }

    /**
     * Sets up selection on the current captured image with an empty path, and leaves the confirm
     * button disabled until the finger hint is touched.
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

    private void showTipLayer() {
        LayoutInflater inflater = getLayoutInflater();

        LinearLayout tipView = (LinearLayout) inflater.inflate(R.layout.ocr_main_lang_hint_pop_layer, null);
        ImageView tipCloseBtn = (ImageView) tipView.findViewById(R.id.hint_pop_layer_close_btn);
        tipCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTipPopupWindow != null && mTipPopupWindow.isShowing()) {
                    mTipPopupWindow.dismiss();
                }
            }
        });

        mTipPopupWindow = new PopupWindow(tipView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mTipPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mTipPopupWindow.setTouchable(true);
        // The popup takes touches but not focus, and the close button and the other handlers'
        // dismiss calls are what close it.
        mTipPopupWindow.setOutsideTouchable(false);
        mTipPopupWindow.setFocusable(false);
        mTipPopupWindow.setContentView(tipView);

        // Placed at the top center of the window, offset 20dp horizontally and 30dp vertically.
        mTipPopupWindow.showAtLocation(mOcrMainTop, Gravity.TOP | Gravity.CENTER_HORIZONTAL, BaseUtil.INSTANCE.dpToPx(mContext, 20), BaseUtil.INSTANCE.dpToPx(mContext, 30));
    }

    private void cancelOcrSubscriptions() {
        // Pipelines that never started are null and skipped; unsubscribing a finished one has no
        // effect.
        if (mOcrPartialSubscription != null) {
            mOcrPartialSubscription.unsubscribe();
        }

        if (mOcrAllSubscription != null) {
            mOcrAllSubscription.unsubscribe();
        }
    }

    private void pickGalleryImage() {
        try {
            // Starts the system image picker; failure to launch it is only logged.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, ACTIVITY_RESULT_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processResultPickImage(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The picked URI is resolved to a file path through the MediaStore DATA column,
            // reading the first row.
            Uri uri = data.getData();
            if (uri != null) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
                cursor.moveToNext();
                String filePath = cursor.getString(columnIndex);

                int rotationDegree = 0;

                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (exif != null) {
                    // The EXIF orientation becomes a clockwise rotation; any tag other than the
                    // three rotations, such as the flip values, leaves 0.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode reads only the image size, which calculateInSampleSize
                    // needs before the real decode.
                    options.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(filePath, options);

                    WindowManager windowManager = getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    Point outSize = new Point();
                    display.getSize(outSize);

                    // The long and short screen sides are taken regardless of current rotation; a
                    // 1080x1920 display gives 1920 and 1080.
                    int reqLongSide = outSize.y;
                    int reqShortSide = outSize.x;
                    if (outSize.x > outSize.y) {
                        reqLongSide = outSize.x;
                        reqShortSide = outSize.y;
                    }
                    options.inSampleSize = OCRUtil.calculateInSampleSize(options, reqLongSide, reqShortSide);
                    options.inJustDecodeBounds = false;

                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

                    if (rotationDegree > 0) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(rotationDegree);

                        // The decoded bitmap is rotated upright with filtering before display, so
                        // crops and recognition see it the right way up.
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
     * Turns device tilt into a control rotation of 0, 90 or 270 and animates the capture controls
     * and the rotatable layers to match.
     */
    private class OcrOrientationEventListener extends OrientationEventListener {

        OcrOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation != ORIENTATION_UNKNOWN) {
                // Readings from 45 to 135 map to 90 and readings from 225 to 315 map to 270; every
                // other reading, including the upside-down range, ends as 0.
                int phoneRotation = 0;

                if (orientation > 315 && orientation <= 45) {
                    phoneRotation = 0;
                } else if (orientation > 45 && orientation <= 135) {
                    phoneRotation = 90;
                } else if (orientation > 135 && orientation <= 225) {
                    phoneRotation = 0; // 180 도 회전은 적용하지 않음
                } else if (orientation > 225 && orientation <= 315) {
                    phoneRotation = 270;
                }

                // Clears the temporary 360 left by an earlier wrap once the device is back at 0.
                if (phoneRotation == 0 && mLastOrientation == 360) {
                    mLastOrientation = 0;
                }

                // The 0/360 wrap makes the rotation take the short way. From last 270 to new 0,
                // the difference 270 > 180 turns new into 360, giving from = 90 and to = 0. From
                // last 0 to new 270, last becomes 360, giving from = 0 and to = 90 instead of a
                // 270-degree swing.
                if (phoneRotation == 0 || mLastOrientation == 0) {
                    if (Math.abs(phoneRotation - mLastOrientation) > 180) {
                        if (phoneRotation == 0) {
                            phoneRotation = 360;
                        }

                        mLastOrientation = mLastOrientation == 0 ? 360 : mLastOrientation;
                    }
                }

                // Rotation applies only while the capture controls are shown. Once an image is
                // captured, mLastOrientation stays fixed, and that fixed value is the one the
                // cache and the box mapping use.
                if (phoneRotation != mLastOrientation && mOcrMainBottomVA.getDisplayedChild() == OCR_CONTROL_IMG_CAPTURE_BOTTOM_LAYER_INDEX) {
                    final int fromDegrees = 360 - mLastOrientation;
                    final int toDegrees = 360 - phoneRotation;

                    final int bottomCount = mOcrMainBottomVA.getChildCount();
                    for (int i = 0; i < bottomCount; i++) {
                        ViewGroup bottomViewParent = (ViewGroup) mOcrMainBottomVA.getChildAt(i);
                        int childCount = bottomViewParent.getChildCount();
                        for (int j = 0; j < childCount; j++) {
                            // Every child of every bottom page rotates around its own center and
                            // keeps the final pose. Only page 0, the visible capture page,
                            // animates over 200ms; the hidden pages jump at once, so they are
                            // already in place when shown.
                            RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            if (i == 0) {
                                animation.setDuration(200);
                            } else {
                                animation.setDuration(0);
                            }
                            animation.setFillAfter(true);

                            View child = bottomViewParent.getChildAt(j);
                            child.startAnimation(animation);
                        }

                        // fromDegrees was fixed before the loop, so setting this on each page does
                        // not change the later pages' animations.
                        mLastOrientation = phoneRotation;
                    }

                    // 회전 가능한 layer 들에 각도 반영
                    mScanLayer.setAngle(phoneRotation);
                    mOcrResultLayer.setAngle(phoneRotation);
                    mOcrFingerLayer.setAngle(phoneRotation);
                }
            }
        }
    }

    /**
     * Turns each recognizer box into a view rectangle. It takes the axis-aligned bounds of the
     * four corners, scales them by mAllRecAreaLayerScaleRatio, then rotates and offsets them
     * according to the orientation the image was captured in.
     */
    private void showOcrLayers(JSONArray ocrsJsonArray, int widthOffset, int heightOffset) {
        final int ocrRectFCount = ocrsJsonArray.length();
        final ArrayList<Rect> rects = new ArrayList<>();

        for (int i = 0; i < ocrRectFCount; i++) {
            try {
                JSONObject jsonObject = ocrsJsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    JSONObject ltItem = jsonObject.getJSONObject("LT");
                    JSONObject rtItem = jsonObject.getJSONObject("RT");
                    JSONObject rbItem = jsonObject.getJSONObject("RB");
                    JSONObject lbItem = jsonObject.getJSONObject("LB");

                    Rect rect = new Rect();

                    // Takes the outer edges of a possibly skewed box. With LT.x 10 and LB.x 12 at
                    // ratio 2, left = 10 * 2 = 20.
                    int left = (int) ((ltItem.getInt("x") < lbItem.getInt("x") ? ltItem.getInt("x") : lbItem.getInt("x")) * mAllRecAreaLayerScaleRatio);
                    int top = (int) ((ltItem.getInt("y") < rtItem.getInt("y") ? ltItem.getInt("y") : rtItem.getInt("y")) * mAllRecAreaLayerScaleRatio);
                    int right = (int) ((rtItem.getInt("x") > rbItem.getInt("x") ? rtItem.getInt("x") : rbItem.getInt("x")) * mAllRecAreaLayerScaleRatio);
                    int bottom = (int) ((rbItem.getInt("y") > lbItem.getInt("y") ? rbItem.getInt("y") : lbItem.getInt("y")) * mAllRecAreaLayerScaleRatio);

                    // For 270, the image axes are swapped and the x axis is mirrored against the
                    // layer width. With layer width 1080, top 10, bottom 40, left 20, right 100
                    // and offsets (0, 240), the rect is left 1040, top 260, right 1070, bottom
                    // 340.
                    if (mLastOrientation == 270) {
                        rect.left = mOcrMainRecAreaLayer.getWidth() - bottom - widthOffset;
                        rect.top = left + heightOffset;
                        rect.right = mOcrMainRecAreaLayer.getWidth() - top - widthOffset;
                        rect.bottom = right + heightOffset;
                    } else if (mLastOrientation == 90) {
                        rect.left = top + widthOffset;
                        rect.top = mOcrMainRecAreaLayer.getHeight() - right - heightOffset;
                        rect.right = bottom + widthOffset;
                        rect.bottom = mOcrMainRecAreaLayer.getHeight() - left - heightOffset;
                    } else {
                        // For 0, only the letterbox offsets are added. In the same example the
                        // rect is left 20, top 250, right 100, bottom 320.
                        rect.left = left + widthOffset;
                        rect.top = top + heightOffset;
                        rect.right = right + widthOffset;
                        rect.bottom = bottom + heightOffset;
                    }

                    rects.add(rect);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mOcrMainRecAreaLayer.setRectFList(rects);

        // Once the boxes are drawn, the selection mask and both background masks are hidden so the
        // boxes show over the plain image.
        mMaskView.setVisibility(View.GONE);

        mOcrTopBGMask.setVisibility(View.INVISIBLE);
        mOcrBottomBGMask.setVisibility(View.INVISIBLE);

        mOcrMainRecAreaLayer.setVisibility(View.VISIBLE);
    }

    private void showNoResultLayer() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        alertBuilder.setMessage(R.string.ocr_no_result_hint);
        // The button has no action of its own, and tapping it just closes the dialog.
        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertBuilder.create().show();
    }

    /**
     * Appends one result item and records its OcrResult. The panel is shown and expanded if
     * needed, and the boxes layer is visible only for whole-image runs.
     */
    private void showResultLayer(OcrResult ocrResult, boolean isShowingRecAreaLayer) {
        if (isShowingRecAreaLayer) {
            mOcrMainRecAreaLayer.setVisibility(View.VISIBLE);
        } else {
            mOcrMainRecAreaLayer.setVisibility(View.GONE);
        }

        // 번역 버튼창
        if (mOcrDictType.equals("trans")) {
            mOcrResultTransBottomBar.setVisibility(View.VISIBLE);
        } else {
            mOcrResultTransBottomBar.setVisibility(View.GONE);
        }

        if (!mOcrResultLayer.isShown()) {
            mOcrResultLayer.setVisibility(View.VISIBLE);
        }

        if (!mOcrResultContentRootLayer.isShown()) {
            expandResultLayer();
        }

        LinearLayout resultItem = (LinearLayout) getLayoutInflater().inflate(R.layout.ocr_main_result_item, mOcrResultContentLayer, false);
        TextView recContent = (TextView) resultItem.findViewById(R.id.ocr_main_result_item_rec_content);
        TextView transContent = (TextView) resultItem.findViewById(R.id.ocr_main_result_item_trans_content);

        String recContentStr = ocrResult.getRecResult();
        recContent.setText(recContentStr);
        // The tag keeps the plain text, because capsulateTextView rebuilds the view's text from
        // the tag each time the icon state changes.
        recContent.setTag(recContentStr);
        capsulateTextView(recContent, R.drawable.ocr_speack_btn, true);

        transContent.setText(ocrResult.getTransResult());

        // dic type 이 번역 타입이 아닐 경우, 번역 결과 필드를 숨기고 인식 결과에 하단 padding 적용
        if (!mOcrDictType.equals("trans")) {
            transContent.setVisibility(View.GONE);

            // With the translation line hidden, 17dp of bottom padding keeps spacing under the
            // recognized text.
            recContent.setPadding(0, 0, 0, BaseUtil.INSTANCE.dpToPx(mContext, 17));
        }

        mOcrResultContentLayer.addView(resultItem);
        mOcrResultList.add(ocrResult);
    }

    /**
     * Lets background threads (EventBus ASYNC handlers and MediaPlayer callbacks) change the
     * speaker icon. Views that are not TextViews are ignored.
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
     * Rebuilds the TextView as its tag text plus a speaker icon. The text carries a click span
     * that returns it to the caller, and the icon is an Html img whose src is the drawable
     * resource id. A PronTagHandler for the text is attached only when isSpeakerClickable is true;
     * an empty tag leaves the view unchanged.
     */
    private void capsulateTextView(TextView textView, int iconId, boolean isSpeakerClickable) {
        String originalStr = textView.getTag().toString();

        if (!TextUtils.isEmpty(originalStr)) {
            PronTagHandler pronTagHandler = null;
            if (isSpeakerClickable) {
                pronTagHandler = new PronTagHandler(originalStr);
            }

            // The icon is passed as the decimal resource id in src, which imageGetter parses back
            // into a drawable.
            Spanned recSpannedContent = Html.fromHtml("<img src='" + iconId + "'/>", imageGetter, pronTagHandler);
            //원문 클릭 이벤트 삽입
            SpannableString recContentSpannableStr = new SpannableString(originalStr);
            recContentSpannableStr.setSpan(new RecContentClickableSpan(originalStr), 0, originalStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.setText(recContentSpannableStr);
            textView.append(recSpannedContent);
            // ClickableSpan needs LinkMovementMethod to receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // The source is the decimal resource id that capsulateTextView writes into the img
            // tag. Bounds give a 6dp left inset and an icon 18dp wide and 19dp tall.
            int id = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(id);
            try {
                drawable.setBounds(BaseUtil.INSTANCE.dpToPx(mContext, 6), 0, BaseUtil.INSTANCE.dpToPx(mContext, 24), BaseUtil.INSTANCE.dpToPx(mContext, 19));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }
    };

    /**
     * Draws recognized text in green without an underline; tapping it returns only this text, not
     * the whole list.
     */
    private class RecContentClickableSpan extends ClickableSpan {
        private final String recContent;

        RecContentClickableSpan(String recStr) {
            recContent = recStr;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            ds.setColor(Color.parseColor("#00CD3E"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            feedbackOCRResult(recContent);
        }
    }

    /**
     * Clears the boxes and the result panel, stops any playing TTS when the panel was visible, and
     * empties both the item views and mOcrResultList so they stay in step.
     */
    private void hideResultLayer() {
        if (mOcrMainRecAreaLayer.isShown()) {
            mOcrMainRecAreaLayer.reset();
            mOcrMainRecAreaLayer.setVisibility(View.GONE);
        }

        if (mOcrResultLayer.isShown()) {
            mOcrResultLayer.setVisibility(View.GONE);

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
}
