/*
 * Shows a full-screen popup that draws a scrolling bar waveform of microphone loudness during
 * speech input. It has a Korean or Japanese translation variant and a pronunciation-practice
 * variant. The constructor inflates the layout once, and show then wraps that same root in a new
 * PopupWindow, rebuilds the bars and locks screen orientation until dismissal. The caller feeds
 * decibel readings to updateVoiceLayer, which shifts out the oldest bar and appends a level-image
 * bar while remembering every appended bar. processVoiceLayer then shows a progress bar and, for
 * long recordings, a shrunken copy of all remembered bars.
 */
package com.nhn.android.naverdic.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.utils.Global;

import java.util.ArrayList;
import java.util.Locale;

public class SoundOscillogramPopupLayer {
    /**
     * Layer types are compared with == against mLayerType. SPEECH_PRACTICE changes which views are
     * visible, while TRANS_KR and TRANS_JA select the hint text and images in initVoiceLayer.
     */
    public static final int POPUP_LAYER_TYPE_TRANS_KR = 0x60001; // 번역팝업
    public static final int POPUP_LAYER_TYPE_TRANS_JA = 0x60002; // 번역(일본어)팝업
    public static final int POPUP_LAYER_TYPE_SPEECH_PRACTICE = 0x70001; // STT발음연습팝업

    private int mLayerType;
    private PopupWindow popupWindow;
    private LinearLayout speech_rec_voice_form_root;
    private LinearLayout speech_rec_voice_form_ll;
    private LinearLayout speech_rec_voice_form_end_ll;
    private ImageView speech_rec_voice_form_national_flag_iv;
    private ProgressBar speech_rec_voice_form_pb;
    private TextView speech_rec_voice_form_intro_txt_tv;
    private TextView speech_rec_voice_form_close_tv;
    private ImageView speech_rec_voice_form_example_txt_iv;
    private TextView pron_eval_title_tv;
    private TextView speech_rec_voice_form_example_txt_tv;
    private ImageView speech_rec_title_iv;
    /**
     * Number of bars kept in the live waveform. It is 85 only until initSpeechViews replaces it
     * with the speech_rec_decibel_view_max_count resource integer.
     */
    private int mDecibelViewMaxCount = 85; // 파형의 최대 갯수
    /**
     * Every bar appended by updateVoiceLayer since the last show or reset, in order. It is created
     * in initVoiceLayer, so resetVoiceLayer, updateVoiceLayer and processVoiceLayer need show to
     * have run once first.
     */
    private ArrayList<ImageView> removedViews;
    private Activity mActivity;

    private CallbackInterface mCallback;

    public interface CallbackInterface {
        void onPopupLayerDismiss();
    }

    /**
     * Views are inflated here once and reused by every later show, so the practice-mode visibility
     * chosen from popupLayerType stays fixed for this instance.
     */
    public SoundOscillogramPopupLayer(Activity activity, int popupLayerType) {
        mActivity = activity;
        mLayerType = popupLayerType;

        initSpeechViews();
    }

    @SuppressLint("InflateParams")
    public void initSpeechViews() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflated without a parent; the PopupWindow created in show becomes its container.
        speech_rec_voice_form_root = (LinearLayout) inflater.inflate(R.layout.speech_rec_voice_form, null, false);
        speech_rec_voice_form_ll = (LinearLayout) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_ll);
        speech_rec_voice_form_end_ll = (LinearLayout) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_end_ll);
        speech_rec_voice_form_pb = (ProgressBar) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_pb);
        speech_rec_voice_form_intro_txt_tv = (TextView) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_intro_txt_tv);
        speech_rec_voice_form_national_flag_iv = (ImageView) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_national_flag_iv);
        speech_rec_voice_form_example_txt_iv = (ImageView) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_example_txt_iv);
        pron_eval_title_tv = (TextView) speech_rec_voice_form_root.findViewById(R.id.pron_eval_title_tv);
        speech_rec_voice_form_example_txt_tv = (TextView) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_example_txt_tv);
        speech_rec_title_iv = (ImageView) speech_rec_voice_form_root.findViewById(R.id.speech_rec_title_iv);

        // 발음연습하기인 경우
        if (mLayerType == POPUP_LAYER_TYPE_SPEECH_PRACTICE) {
            // 발음연습하기는 기존 레이아웃이 TextView이고, 번역하기는 ImageView여서 기존 ID를 재활용하는 것이 불가능함
            // 발음연습하기에서 불필요한 것들 GONE 처리
            speech_rec_title_iv.setVisibility(View.GONE);
            // Practice mode shows the text title and the example text, and hides the title image,
            // intro text, flag and example image. The translation types keep the layout's
            // defaults.
            pron_eval_title_tv.setVisibility(View.VISIBLE);

            speech_rec_voice_form_intro_txt_tv.setVisibility(View.GONE);

            speech_rec_voice_form_national_flag_iv.setVisibility(View.GONE);
            speech_rec_voice_form_example_txt_iv.setVisibility(View.GONE);

            speech_rec_voice_form_example_txt_tv.setVisibility(View.VISIBLE);
        }

        speech_rec_voice_form_close_tv = (TextView) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_close_tv);
        speech_rec_voice_form_close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleSpeechRecPopupwindow();
            }
        });

        // Read before any show, so initVoiceForm creates the resource-defined number of bars.
        mDecibelViewMaxCount = mActivity.getResources().getInteger(R.integer.speech_rec_decibel_view_max_count);
    }

    /**
     * Dismissing first fires the dismiss listener set in show. The 'spe.cancel' request through
     * nClickRequest is sent only when checkNetwork returns nonzero.
     */
    private void cancleSpeechRecPopupwindow() {
        popupWindow.dismiss();
        if (CommonUtil.checkNetwork(mActivity) == 0)
            return;
        CommonUtil.nClickRequest(mActivity, Global.NSC, "spe.cancel");
    }

    /**
     * Here popupLayerType only affects hint text and images, through initVoiceLayer. Nothing
     * changes while the activity is finishing or a popup from this instance is still showing.
     */
    public void show(final View voiceFormPosView, int popupLayerType) {
        mLayerType = popupLayerType;
        if (mActivity.isFinishing() || isShowing()) {
            return;
        }

        initVoiceLayer();

        // Locked before showing and unlocked only in the dismiss listener, so every successful
        // show must end in a dismissal to release it.
        CommonUtil.lockScreenOrientation(mActivity);

        // A new focusable full-screen window is made on each show around the same root view, which
        // the previous window released when it was dismissed.
        popupWindow = new PopupWindow(speech_rec_voice_form_root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // ColorDrawable(0) is fully transparent, so only the layout's own backgrounds are drawn.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(voiceFormPosView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 외부 리스너 동작이 필요하면 호출
                if (mCallback != null) {
                    mCallback.onPopupLayerDismiss();
                }

                // Puts back the live waveform in case processVoiceLayer had swapped in the end
                // strip, so the next show starts from that state. The bar contents themselves are
                // rebuilt by initVoiceLayer.
                speech_rec_voice_form_ll.setVisibility(View.VISIBLE);
                speech_rec_voice_form_end_ll.setVisibility(View.GONE);

                // 화면 회전 잠금 해제
                CommonUtil.unlockScreenOrientation(mActivity);

                sendAccessibilityAnnouncement();
            }

        });

        popupWindow.update(); // 화면에 팝업 창 갱신

        sendAccessibilityAnnouncement();
    }

    // 접근성 서비스가 켜져 있으면 알림 이벤트 전송
    private void sendAccessibilityAnnouncement() {
        // Called after both show and dismiss. The event carries only its type, with no text added.
        AccessibilityManager mgr = (AccessibilityManager) mActivity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (mgr != null && mgr.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            mgr.sendAccessibilityEvent(event);
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Does nothing before the first show or once the popup is closed. Otherwise the dismissal
     * triggers the listener set in show.
     */
    public void dismiss() {
        if (popupWindow == null || !popupWindow.isShowing())
            return;

        popupWindow.dismiss();
    }

    /**
     * Clears the remembered bars and rebuilds the live waveform with fresh blank bars, keeping the
     * current visibility and progress state.
     */
    public void resetVoiceLayer() {
        removedViews.clear();
        // Child 0 of speech_rec_voice_form_ll comes from the layout and is never removed here;
        // only the bars after it are.
        if (speech_rec_voice_form_ll.getChildCount() > 1)
            speech_rec_voice_form_ll.removeViews(1, speech_rec_voice_form_ll.getChildCount() - 1);
        initVoiceForm();
    }

    private void initVoiceForm() {
        // Appends mDecibelViewMaxCount blank bars, each 2dp by 50dp with a 1dp left gap, so after
        // the callers' removal step the container holds mDecibelViewMaxCount + 1 children.
        for (int i = 0; i < mDecibelViewMaxCount; ++i) {
            ImageView ivtest = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.img_voice_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(mActivity, 2), CommonUtil.dip2px(mActivity, 50));
            params.setMargins(CommonUtil.dip2px(mActivity, 1), 0, 0, 0);
            ivtest.setLayoutParams(params);
            speech_rec_voice_form_ll.addView(ivtest);
        }
    }

    private void initVoiceLayer() {
        // A new list on each show, so bars from a previous session never reach processVoiceLayer.
        removedViews = new ArrayList<>();
        speech_rec_voice_form_pb.setVisibility(View.GONE);
        speech_rec_title_iv.setImageResource(R.drawable.title_voice_layer01);
        speech_rec_voice_form_end_ll.setVisibility(View.GONE);
        speech_rec_voice_form_ll.setVisibility(View.VISIBLE);

        // For SPEECH_PRACTICE neither branch runs; its texts come from setPronEvalTitle and
        // setSpeechRecVoiceFormExampleTxt.
        if (mLayerType == POPUP_LAYER_TYPE_TRANS_KR) { // 번역팝업
            String speechSpeakKoHint = mActivity.getResources().getString(R.string.speech_rec_speak_ko_hint);
            speech_rec_voice_form_intro_txt_tv.setText(speechSpeakKoHint);
            speech_rec_voice_form_national_flag_iv.setImageResource(R.drawable.speech_korea_flag);
            speech_rec_voice_form_example_txt_iv.setImageResource(R.drawable.speech_korea_example_txt);
        } else if (mLayerType == POPUP_LAYER_TYPE_TRANS_JA) { // 번역(일본어)팝업
            String speechSpeakJaHint = mActivity.getResources().getString(R.string.speech_rec_speak_ja_hint);
            speech_rec_voice_form_intro_txt_tv.setText(speechSpeakJaHint);
            speech_rec_voice_form_national_flag_iv.setImageResource(R.drawable.speech_japan_flag);
            speech_rec_voice_form_example_txt_iv.setImageResource(R.drawable.speech_japan_example_txt);
        }

        if (speech_rec_voice_form_ll.getChildCount() > 1)
            speech_rec_voice_form_ll.removeViews(1, speech_rec_voice_form_ll.getChildCount() - 1);
        initVoiceForm();
    }

    public void updateVoiceLayer(float decibleValue) {
        if (mActivity.isFinishing())
            return;

        // Each call removes the oldest bar at index 1 and appends a new one at the end. This keeps
        // the child count constant, so the waveform scrolls left.
        if (speech_rec_voice_form_ll.getChildCount() > 1) {
            speech_rec_voice_form_ll.removeViewAt(1);
            // New bars use WRAP_CONTENT, so their size comes from the level image rather than the
            // 2dp by 50dp placeholders.
            ImageView ivtest = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.img_voice_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(CommonUtil.dip2px(mActivity, 1), 0, 0, 0);

            // The int cast truncates, so a reading of 45.9 is treated as 45.
            int voiceDecibelsLevel = calVoiceDecibelLevel((int) decibleValue);
            // The level is zero-padded to two digits and looked up by name. For example, a reading
            // of 45 gives level 7 and the drawable img_dot_07.
            String decibelsLevelFormattedText = String.format(Locale.US, "%02d", voiceDecibelsLevel);
            int levelImageId = mActivity.getResources().getIdentifier("img_dot_" + decibelsLevelFormattedText, "drawable", mActivity.getPackageName());
            ivtest.setImageResource(levelImageId);

            ivtest.setLayoutParams(params);
            speech_rec_voice_form_ll.addView(ivtest);

            // With mDecibelViewMaxCount + 1 children, index mDecibelViewMaxCount is the last
            // child, the bar just added, so this list records every appended bar.
            removedViews.add((ImageView) speech_rec_voice_form_ll.getChildAt(mDecibelViewMaxCount));
        }
    }

    public void processVoiceLayer() {
        if (mActivity.isFinishing())
            return;

        // Index 0 of the end strip is kept, as with the live waveform.
        if (speech_rec_voice_form_end_ll.getChildCount() > 1)
            speech_rec_voice_form_end_ll.removeViews(1, speech_rec_voice_form_end_ll.getChildCount() - 1);
        speech_rec_voice_form_pb.setVisibility(View.VISIBLE);
        speech_rec_title_iv.setImageResource(R.drawable.title_voice_layer02);
        // Only recordings of more than 150 bars get the shrunken end strip. Shorter ones keep the
        // live waveform visible with the progress bar shown.
        if (removedViews.size() > 150) {
            // Width and height shrink equally so the copies take about 150 bars' worth of room.
            // For example, 300 bars give scale 0.5 and each bitmap is halved.
            float scale = (float) 150 / (float) removedViews.size();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            for (ImageView iv : removedViews) {
                Drawable tempDra = iv.getDrawable();
                // Each level image is cast to BitmapDrawable. Bars whose bitmap is missing or
                // empty are skipped, and a failing copy is logged and skipped without stopping the
                // loop.
                BitmapDrawable db = (BitmapDrawable) tempDra;
                Bitmap bm = db.getBitmap();
                if (bm != null && bm.getWidth() > 0 && bm.getHeight() > 0) {
                    try {
                        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                        ImageView tempView = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.img_voice_item, null);
                        tempView.setImageBitmap(newbm);
                        speech_rec_voice_form_end_ll.addView(tempView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            speech_rec_voice_form_ll.setVisibility(View.GONE);
            speech_rec_voice_form_end_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes processVoiceLayer's view changes and returns to the live waveform. The bars and the
     * remembered list stay as they are.
     */
    public void switchErrorUIStatus() {
        speech_rec_voice_form_pb.setVisibility(View.GONE);
        speech_rec_title_iv.setImageResource(R.drawable.title_voice_layer01);
        speech_rec_voice_form_ll.setVisibility(View.VISIBLE);
        speech_rec_voice_form_end_ll.setVisibility(View.GONE);
    }

    /**
     * Maps a reading to a level from 1 to 20. Below 40 gives 1, 40 to 57 gives the reading minus
     * 38, and 58 or more gives 20.
     */
    private int calVoiceDecibelLevel(int decibleValue) {
        int realLevel = 1;
        int startNum = 40; // 데시벨 시작시점
        int plusNum = 1; // 데시벨 차이값
        int startLevel = 1; // 레벨 시작시점
        int levelPartition = 20; // 레벨 파티션 갯수

        if (decibleValue < startNum) {
            realLevel = startLevel;
        } else {
            // Each i from 2 to 19 tests a 1-wide band starting at 38 + i, so 40 matches i = 2 and
            // 57 matches i = 19. If no band matches, the last else leaves 20.
            for (int i = startLevel + 1; i < levelPartition; i++) {
                if ((startNum + (i - 2) * plusNum) <= decibleValue && decibleValue < (startNum + (i - 1) * plusNum)) {
                    realLevel = i;
                    break;
                } else {
                    realLevel = levelPartition;
                }
            }
        }

        return realLevel;
    }

    /**
     * The title view is visible only in practice mode.
     */
    public void setPronEvalTitle(String pronEvalTitle) {
        pron_eval_title_tv.setText(pronEvalTitle);
    }

    public void setSpeechRecVoiceFormCloseText(String text) {
        speech_rec_voice_form_close_tv.setText(text);
    }

    /**
     * Like the title, this text view is shown only in practice mode.
     */
    public void setSpeechRecVoiceFormExampleTxt(String text) {
        speech_rec_voice_form_example_txt_tv.setText(text);
    }

    /**
     * The callback is read when the popup is dismissed, so it can be set or replaced before or
     * after show.
     */
    public void setCallback(CallbackInterface callback) {
        mCallback = callback;
    }
}
