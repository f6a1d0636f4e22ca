/*
 * Shows a full-screen popup for Korean or Japanese voice input and drives the shared singleton
 * recognizer through it. startSpeechRec checks the microphone permission, builds and shows the
 * form, registers this object with the recognizer's event bus, sets the language and automatic
 * end-point detection, then starts recognition. Recognizer events arrive on the main thread: level
 * events scroll a row of dot images across speech_rec_voice_form_ll and record each new dot in
 * removedViews. The end-of-speech event shrinks that history into a summary strip, and a non-empty
 * final text is posted as a dictionary page load. Dismissing the popup unregisters from the bus
 * and unlocks the screen orientation.
 */
package com.nhn.android.naverdic.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.naver.speech.clientapi.SpeechConfig;
import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.eventbus.events.DialogEvent;
import com.nhn.android.naverdic.eventbus.events.DictItemLoadEvent;
import com.nhn.android.naverdic.recognizer.GeneralVoiceRecognizer;
import com.nhn.android.naverdic.recognizer.GeneralVoiceRecognizerEvent;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.utils.Global;
import com.nhn.android.naverdic.utils.LogUtil;
import com.nhn.android.naverdic.utils.dialogs.KrJpTransSpeechRecPageDialogs;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KrJpTransSpeechRecPopupLayer {

    /**
     * Number of bars in the live meter; buildVoiceForm and reRecogniseVoice add exactly this many,
     * and updateDecibelLayer keeps the count fixed by removing one bar for each bar it adds.
     */
    private static final int DECIBEL_VIEW_MAX_COUNT = 85;
    /**
     * Either "kr" or "jp"; it picks the recognizer language, the hint texts and images, and which
     * translation URL a final result is appended to.
     */
    private String currentlangType;

    private TextView mFormCanclebtn;

    private LinearLayout speech_rec_voice_form_root;
    private LinearLayout speech_rec_voice_form_ll;
    private LinearLayout speech_rec_voice_form_end_ll;
    private ProgressBar speech_rec_voice_form_pb;
    private ImageView speech_rec_title_iv;
    private TextView speech_rec_voice_form_intro_txt_tv;
    private ImageView speech_rec_voice_form_national_flag_iv;
    private ImageView speech_rec_voice_form_example_txt_iv;

    private Handler speechRecHandler;
    private PopupWindow popupWindow;
    private Activity mActivity;

    private KrJpTransSpeechRecPageDialogs mDialogs;
    /**
     * Every dot added by updateDecibelLayer during one attempt, oldest first; processDecibelLayer
     * scales these into the summary strip, and reRecogniseVoice and startSpeechRec start a new
     * list.
     */
    private ArrayList<ImageView> removedViews;

    /**
     * Maps the language key to the recognizer language; any key other than "kr" or "jp" maps to
     * null, while buildVoiceForm treats every non-"kr" key as Japanese.
     */
    private static final LinkedHashMap<String, SpeechConfig.LanguageType> KR_JP_LANGUAGE_TYPES = new LinkedHashMap<String, SpeechConfig.LanguageType>() {
        {
            put("kr", SpeechConfig.LanguageType.KOREAN);
            put("jp", SpeechConfig.LanguageType.JAPANESE);
        }
    };

    /**
     * The activity must be an AppCompatActivity because its support fragment manager is passed to
     * the dialogs; the direction defaults to Korean-to-Japanese until startSpeechRec sets it.
     */
    public KrJpTransSpeechRecPopupLayer(Activity mActivity) {
        this.mActivity = mActivity;
        mDialogs = new KrJpTransSpeechRecPageDialogs(mActivity, ((AppCompatActivity) mActivity).getSupportFragmentManager());
        this.currentlangType = "kr"; // 韓->日;
        initSpeechViews();
    }

    public void initSpeechViews() {
        // The form is inflated once here and reused by every popup created later, so state left in
        // these views carries over unless buildVoiceForm or the dismiss listener resets it.
        speech_rec_voice_form_root = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.speech_rec_voice_form, null, false);
        speech_rec_voice_form_ll = (LinearLayout) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_ll);
        speech_rec_voice_form_end_ll = (LinearLayout) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_end_ll);
        speech_rec_voice_form_pb = (ProgressBar) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_pb);
        speech_rec_title_iv = (ImageView) speech_rec_voice_form_root.findViewById(R.id.speech_rec_title_iv);
        speech_rec_voice_form_intro_txt_tv = (TextView) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_intro_txt_tv);
        speech_rec_voice_form_national_flag_iv = (ImageView) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_national_flag_iv);
        speech_rec_voice_form_example_txt_iv = (ImageView) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_example_txt_iv);
        mFormCanclebtn = (TextView) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_close_tv);
        mFormCanclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleSpeechRecPopupwindow();
            }
        });
    }

    //点击取消按钮，关闭popupwindow
    public void cancleSpeechRecPopupwindow() {
        // Expects the popup that startSpeechRec created; the click statistic is sent only when
        // checkNetwork returns non-zero.
        popupWindow.dismiss();
        if (CommonUtil.checkNetwork(mActivity) != 0) {
            CommonUtil.nClickRequest(mActivity, Global.NSC, "spe.cancel");
        }
    }

    //start the speech recognization
    public void startSpeechRec(String transType, View voiceFormPosView) {
        this.currentlangType = transType;
        //点击语音button显示语音识别动画录音layout
        removedViews = new ArrayList<ImageView>();
        // Nothing happens while a popup is already showing, so repeated taps cannot stack popups
        // or restart the recognizer mid-session.
        if (popupWindow == null || (popupWindow != null && !popupWindow.isShowing())) {
            // When the permission is missing on Marshmallow or later, this call only asks for it
            // and returns; the caller has to call startSpeechRec again after the user grants it.
            if (CommonUtil.isOrGreaterThanMarshmallow() && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 111);
            } else {
                // The form is shown before the recognizer starts, and registration comes before
                // startRecognize so that no early event is missed.
                buildVoiceForm(voiceFormPosView);
                GeneralVoiceRecognizer.getSingletonRecognizer().registerEventBus(this);
                GeneralVoiceRecognizer.getSingletonRecognizer().initializeRecognizer();
                GeneralVoiceRecognizer.getSingletonRecognizer().setEndPointDetectType(SpeechConfig.EndPointDetectType.AUTO);
                GeneralVoiceRecognizer.getSingletonRecognizer().setLanguageType(KR_JP_LANGUAGE_TYPES.get(currentlangType));
                GeneralVoiceRecognizer.getSingletonRecognizer().startRecognize();
            }
        }
    }

    private void buildVoiceForm(View voiceFormPosView) {
        // Resets the form to its listening state (no spinner, first title image, live meter
        // visible), because the shared views may still show the end state of a previous attempt.
        speech_rec_voice_form_pb.setVisibility(View.GONE);
        speech_rec_title_iv.setImageResource(R.drawable.title_voice_layer01);
        speech_rec_voice_form_end_ll.setVisibility(View.GONE);
        speech_rec_voice_form_ll.setVisibility(View.VISIBLE);

        if (currentlangType.equals("kr")) {
            String speechSpeakKoHint = mActivity.getResources().getString(R.string.speech_rec_speak_ko_hint);
            speech_rec_voice_form_intro_txt_tv.setText(speechSpeakKoHint);
            speech_rec_voice_form_national_flag_iv.setImageResource(R.drawable.speech_korea_flag);
            speech_rec_voice_form_example_txt_iv.setImageResource(R.drawable.speech_korea_example_txt);
        } else {
            String speechSpeakJaHint = mActivity.getResources().getString(R.string.speech_rec_speak_ja_hint);
            speech_rec_voice_form_intro_txt_tv.setText(speechSpeakJaHint);
            speech_rec_voice_form_national_flag_iv.setImageResource(R.drawable.speech_japan_flag);
            speech_rec_voice_form_example_txt_iv.setImageResource(R.drawable.speech_japan_example_txt);
        }
        showVoiceFormUpwin(voiceFormPosView);
        // Keeps the first child of the meter row and removes all bars from earlier attempts before
        // adding 85 fresh placeholders, each 2dp wide and 50dp tall with a 1dp left margin.
        if (speech_rec_voice_form_ll.getChildCount() > 1) {
            speech_rec_voice_form_ll.removeViews(1, speech_rec_voice_form_ll.getChildCount() - 1);
        }
        for (int i = 0; i < DECIBEL_VIEW_MAX_COUNT; i++) {
            ImageView ivtest = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.img_voice_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(mActivity, 2), CommonUtil.dip2px(mActivity, 50));
            params.setMargins(CommonUtil.dip2px(mActivity, 1), 0, 0, 0);
            ivtest.setLayoutParams(params);
            speech_rec_voice_form_ll.addView(ivtest);
        }
    }

    //funtion:使用PopupWindow显示语音识别界面
    private void showVoiceFormUpwin(View voiceFormPosView) {
        // If the activity is finishing, no popup is created and popupWindow keeps its previous
        // value.
        if (mActivity.isFinishing())
            return;
        // Orientation stays locked while the popup is up and is released only in the dismiss
        // listener, so every close path, including the back key, unlocks it.
        CommonUtil.lockScreenOrientation(mActivity);
        // A new focusable, full-screen window is built on each call around the same root view.
        popupWindow = new PopupWindow(speech_rec_voice_form_root, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        //必须设置各参数
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(voiceFormPosView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the registration made in startSpeechRec and puts the live meter back, so
                // the next popup does not open on the summary strip.
                GeneralVoiceRecognizer.getSingletonRecognizer().unRegisterEventBus(KrJpTransSpeechRecPopupLayer.this);
                speech_rec_voice_form_ll.setVisibility(View.VISIBLE);
                speech_rec_voice_form_end_ll.setVisibility(View.GONE);
                CommonUtil.unlockScreenOrientation(mActivity);
            }
        });
        popupWindow.update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogEvent dialogEvent) {
        // The first two dialog types start a new attempt only for action type 259; the third
        // closes the popup, which also unregisters this listener.
        switch (dialogEvent.getDialogType()) {
            case 73728:
            case 73729:
                // retry recognition when the dialog is confirmed
                if (dialogEvent.getActionEventType() == 259) {
                    reRecogniseVoice();
                }
                break;

            case 73730:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Repeats the bar rebuild from buildVoiceForm and restarts in the same language. The
     * recognizer is not reinitialized or registered again, because the popup, and with it the
     * registration, is still active.
     */
    private void reRecogniseVoice() {
        removedViews.clear();
        if (speech_rec_voice_form_ll.getChildCount() > 1) {
            speech_rec_voice_form_ll.removeViews(1, speech_rec_voice_form_ll.getChildCount() - 1);
        }
        for (int i = 0; i < DECIBEL_VIEW_MAX_COUNT; i++) {
            ImageView ivtest = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.img_voice_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(mActivity, 2), CommonUtil.dip2px(mActivity, 50));
            params.setMargins(CommonUtil.dip2px(mActivity, 1), 0, 0, 0);
            ivtest.setLayoutParams(params);
            speech_rec_voice_form_ll.addView(ivtest);
        }
        GeneralVoiceRecognizer.getSingletonRecognizer().setLanguageType(KR_JP_LANGUAGE_TYPES.get(currentlangType));
        GeneralVoiceRecognizer.getSingletonRecognizer().startRecognize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GeneralVoiceRecognizerEvent recognizerEvent) {
        int eventType = recognizerEvent.getEventType();
        Object eventValue = recognizerEvent.getEventValue();
        switch (eventType) {
            // decibel level update
            case 368:
                if (eventValue != null) {
                    // The value is expected to be a Float; updateDecibelLayer truncates it to an
                    // int.
                    float decibel = ((Float) eventValue).floatValue();
                    updateDecibelLayer(decibel);
                }
                break;

            // recognition error
            case 371:
                // Only error value 10 shows the network error dialog; other error values leave the
                // popup as it is.
                if (eventValue.equals(10)) {
                    mDialogs.showNetworkErrorDialog();
                }
                break;

            // final recognition result
            case 370:
                // An empty text closes nothing: the recognition error dialog is shown and the form
                // goes back to its listening view, and a new attempt starts only if that dialog
                // triggers reRecogniseVoice.
                if (eventValue != null && !mActivity.isFinishing()) {
                    String finalResult = (String) eventValue;
                    if (!TextUtils.isEmpty(finalResult)) {
                        // The popup is closed before the event is posted, so the listener is
                        // unregistered before the page load starts. The raw recognized text is
                        // appended to the URL.
                        popupWindow.dismiss();
                        if (currentlangType.equals("kr")) {
                            EventBus.getDefault().post(new DictItemLoadEvent(Global.KR_JP_TRANS_DETAIL_PAGE_URL + finalResult));
                        } else {
                            EventBus.getDefault().post(new DictItemLoadEvent(Global.JP_KR_TRANS_DETAIL_PAGE_URL + finalResult));
                        }
                    } else {
                        mDialogs.showRecEvalErrorDialog();
                        speech_rec_voice_form_pb.setVisibility(View.GONE);
                        speech_rec_title_iv.setImageResource(R.drawable.title_voice_layer01);
                        speech_rec_voice_form_ll.setVisibility(View.VISIBLE);
                        speech_rec_voice_form_end_ll.setVisibility(View.GONE);
                    }
                }
                break;

            // speaking finished
            case 372:
                processDecibelLayer();
                break;
        }
    }

    //shift in a dot image matching the current decibel level
    private void updateDecibelLayer(float decibleValue) {
        if (mActivity.isFinishing()) {
            return;
        }
        if (speech_rec_voice_form_ll.getChildCount() > 1) {
            // The cast truncates toward zero, e.g. 45.7 becomes 45, which falls in [45,46) and
            // shows img_dot_07.
            int voiceDecibels = (int) decibleValue;
            speech_rec_voice_form_ll.removeViewAt(1);
            ImageView ivtest = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.img_voice_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(CommonUtil.dip2px(mActivity, 1f), 0, 0, 0);
            int startNum = 40;
            LogUtil.d(voiceDecibels);
            ivtest.setLayoutParams(params);
            // Values below 40 show img_dot_01, each whole value from 40 to 57 shows its own image
            // from img_dot_02 to img_dot_19, and 58 or more shows img_dot_20, so every value adds
            // exactly one dot.
            if (voiceDecibels < startNum) {
                ivtest.setImageResource(R.drawable.img_dot_01);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (40 <= voiceDecibels && voiceDecibels < 41) {
                ivtest.setImageResource(R.drawable.img_dot_02);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (41 <= voiceDecibels && voiceDecibels < 42) {
                ivtest.setImageResource(R.drawable.img_dot_03);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (42 <= voiceDecibels && voiceDecibels < 43) {
                ivtest.setImageResource(R.drawable.img_dot_04);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (43 <= voiceDecibels && voiceDecibels < 44) {
                ivtest.setImageResource(R.drawable.img_dot_05);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (44 <= voiceDecibels && voiceDecibels < 45) {
                ivtest.setImageResource(R.drawable.img_dot_06);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (45 <= voiceDecibels && voiceDecibels < 46) {
                ivtest.setImageResource(R.drawable.img_dot_07);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (46 <= voiceDecibels && voiceDecibels < 47) {
                ivtest.setImageResource(R.drawable.img_dot_08);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (47 <= voiceDecibels && voiceDecibels < 48) {
                ivtest.setImageResource(R.drawable.img_dot_09);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (48 <= voiceDecibels && voiceDecibels < 49) {
                ivtest.setImageResource(R.drawable.img_dot_10);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (49 <= voiceDecibels && voiceDecibels < 50) {
                ivtest.setImageResource(R.drawable.img_dot_11);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (50 <= voiceDecibels && voiceDecibels < 51) {
                ivtest.setImageResource(R.drawable.img_dot_12);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (51 <= voiceDecibels && voiceDecibels < 52) {
                ivtest.setImageResource(R.drawable.img_dot_13);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (52 <= voiceDecibels && voiceDecibels < 53) {
                ivtest.setImageResource(R.drawable.img_dot_14);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (53 <= voiceDecibels && voiceDecibels < 54) {
                ivtest.setImageResource(R.drawable.img_dot_15);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (54 <= voiceDecibels && voiceDecibels < 55) {
                ivtest.setImageResource(R.drawable.img_dot_16);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (55 <= voiceDecibels && voiceDecibels < 56) {
                ivtest.setImageResource(R.drawable.img_dot_17);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (56 <= voiceDecibels && voiceDecibels < 57) {
                ivtest.setImageResource(R.drawable.img_dot_18);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (57 <= voiceDecibels && voiceDecibels < 58) {
                ivtest.setImageResource(R.drawable.img_dot_19);
                speech_rec_voice_form_ll.addView(ivtest);
            } else if (58 <= voiceDecibels) {
                ivtest.setImageResource(R.drawable.img_dot_20);
                speech_rec_voice_form_ll.addView(ivtest);
            }
            // With the first child kept and 85 bars, the row has 86 children, so index 85 is the
            // dot just added; the list therefore grows by one for each level event.
            removedViews.add((ImageView) speech_rec_voice_form_ll.getChildAt(DECIBEL_VIEW_MAX_COUNT));
        }
    }

    //convert the result image to bitmap
    private void processDecibelLayer() {
        if (mActivity.isFinishing()) {
            return;
        }
        // Keeps the first child of the end row and removes the strip left by a previous attempt.
        if (speech_rec_voice_form_end_ll.getChildCount() > 1) {
            speech_rec_voice_form_end_ll.removeViews(1, speech_rec_voice_form_end_ll.getChildCount() - 1);
        }
        speech_rec_voice_form_pb.setVisibility(View.VISIBLE);
        speech_rec_title_iv.setImageResource(R.drawable.title_voice_layer02);
        if (removedViews.size() > 150) {
            // Scales each dot so that the whole history fits in the space of about 150 dots, e.g.
            // 300 recorded dots give a scale of 0.5 for both width and height.
            float scale = (float) 150 / removedViews.size();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            for (ImageView iv : removedViews) {
                Drawable tempDra = iv.getDrawable();
                BitmapDrawable db = (BitmapDrawable) tempDra;
                Bitmap bm = db.getBitmap();
                // Dots without a usable bitmap are skipped, and a failed copy only logs its error,
                // so the strip can hold fewer images than the history.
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
}
