/*
 * Runs a popup voice-recognition layer inside a FrameLayout root. The root is created once, and
 * its children are rebuilt on each onCreateView and configuration change. The fragment is
 * subscribed to the default EventBus from onCreate to onDestroy. It handles button events from the
 * layer's views (GeneralVoiceRecEvent) and drives the singleton GeneralVoiceRecognizer. It handles
 * the recognizer's events and posts final results as a GeneralVoiceResultEvent. It is registered
 * with the recognizer only while the popup is shown. The chosen language is saved to
 * SharedPreferences in onStop and read back in onStart.
 */
package com.nhn.android.naverdic.fragments;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.naver.speech.clientapi.SpeechConfig;
import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.eventbus.events.GeneralVoiceRecEvent;
import com.nhn.android.naverdic.eventbus.events.GeneralVoiceResultEvent;
import com.nhn.android.naverdic.recognizer.GeneralVoiceRecognizer;
import com.nhn.android.naverdic.recognizer.GeneralVoiceRecognizerEvent;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.utils.dialogs.KrJpTransSpeechRecPageDialogs;
import com.nhn.android.naverdic.views.GeneralVoiceRecView;
import com.nhn.android.naverdic.widgets.PopupLayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GeneralVoiceRecFragment extends Fragment {

    private static final String GENERAL_VOICE_REC_LANG_TAG = "GENERAL_VOICE_REC_LANG_TAG";
    /**
     * A LinkedHashMap keeps insertion order, so ko, en, zh and ja have positions 0 to 3.
     * onCreateContextMenu uses that position as a menu item index, so this order has to match the
     * item order in the language menu.
     */
    private static final LinkedHashMap<String, SpeechConfig.LanguageType> LANGUAGE_TYPES =
            new LinkedHashMap<String, SpeechConfig.LanguageType>()
            {
                {
                    put("ko", SpeechConfig.LanguageType.KOREAN);
                    put("en", SpeechConfig.LanguageType.ENGLISH);
                    put("zh", SpeechConfig.LanguageType.CHINESE);
                    put("ja", SpeechConfig.LanguageType.JAPANESE);
                }
            };
    /**
     * The map's keys as a list, so indexOf gives the position used for menu checking and language
     * validation.
     */
    private static final ArrayList<String> LANGUAGE_TYPE_KEYS = new ArrayList<String>(LANGUAGE_TYPES.keySet());


    private ViewGroup mRootView;
    private GeneralVoiceRecView mGeneralVoiceRecView;
    private PopupLayer mGeneralVoiceRecPopupLayer;

    /**
     * Default until onStart replaces it with the saved value.
     */
    private String mCurrentLang = "ko";
    /**
     * When true, the layer closes itself after a non-empty final result has been posted.
     */
    private boolean isAutoClose = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events still arrive while the view is torn down
        // between onDestroyView and the next onCreateView.
        EventBus.getDefault().register(this);
        // The root is built once and returned by every onCreateView; its children are cleared and
        // rebuilt each time instead.
        mRootView = new FrameLayout(getContext());
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing first keeps a second onCreateView from stacking another layer over the old one.
        mRootView.removeAllViews();
        buildRootView();
        return mRootView;
    }

    private KrJpTransSpeechRecPageDialogs mDialogs;
    private SharedPreferences sharedPreferences;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both are created here because onStart and onStop use them, and onActivityCreated runs
        // before onStart.
        mDialogs = new KrJpTransSpeechRecPageDialogs(getActivity(), getFragmentManager());
        sharedPreferences = getActivity().getSharedPreferences("naverdicapp", Context.MODE_PRIVATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads back the language saved in onStop; a language passed to setRecognizeLanguage
        // before onStart is replaced here.
        mCurrentLang = sharedPreferences.getString(GENERAL_VOICE_REC_LANG_TAG, "ko");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The shown state is captured before buildRootView swaps in a new PopupLayer, whose state
        // would not reflect the old one.
        boolean isPreMyMenuShowing = mGeneralVoiceRecPopupLayer.isShown();
        // The old layer is discarded without being dismissed, so its onDismiss will not run; the
        // recognizer registration is dropped here instead.
        GeneralVoiceRecognizer.getSingletonRecognizer().unRegisterEventBus(this);
        mRootView.removeAllViews();
        buildRootView();
        // showVoiceLayer refreshes the language label and shows the newly built layer.
        if (isPreMyMenuShowing) {
            showVoiceLayer();
        }
    }

    /**
     * Inflates the layer into mRootView, marks the language button as a context-menu anchor, sets
     * the orientation-specific hint, and wraps the views in a PopupLayer. The PopupLayer's
     * listener ties recognizer registration to the layer's visibility.
     */
    private void buildRootView() {
        // root_view에 음성 인식 레이어 구조 추가
        ViewGroup generalVoiceRecRootLayer = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.general_voice_rec_layer_container, mRootView, true);

        mGeneralVoiceRecView = (GeneralVoiceRecView) generalVoiceRecRootLayer.findViewById(R.id.general_voice_rec_container_rec_view);
        View langSelectorLayer = mGeneralVoiceRecView.findViewById(R.id.general_voice_rec_lang_selector_btn);
        registerForContextMenu(langSelectorLayer);

        String hintStr = getResources().getString(R.string.general_voice_rec_hint_portrait);
        // The portrait hint is the default; landscape replaces it.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hintStr = getResources().getString(R.string.general_voice_rec_hint_landscape);
        }

        TextView hintLayer = (TextView) mGeneralVoiceRecView.findViewById(R.id.general_voice_rec_hint);
        hintLayer.setText(Html.fromHtml(hintStr));

        View generalRecFG = generalVoiceRecRootLayer.findViewById(R.id.general_voice_rec_container_dimmed_fg);

        mGeneralVoiceRecPopupLayer = new PopupLayer(getContext(),
                mGeneralVoiceRecView, generalRecFG, generalVoiceRecRootLayer);
        mGeneralVoiceRecPopupLayer.setPopupLayerListener(new PopupLayer.PopupLayerListener() {
            @Override
            public void onShow() {
                // Each time the layer appears, the fragment registers with the recognizer,
                // reinitializes it and sets HYBRID end-point detection before any recording
                // starts.
                GeneralVoiceRecognizer.getSingletonRecognizer().registerEventBus(GeneralVoiceRecFragment.this);
                GeneralVoiceRecognizer.getSingletonRecognizer().initializeRecognizer();
                GeneralVoiceRecognizer.getSingletonRecognizer().setEndPointDetectType(SpeechConfig.EndPointDetectType.HYBRID);
            }
            @Override
            public void onDismiss() {
                // Resets the view, stops listening to the recognizer, and releases the orientation
                // lock taken when recording started.
                mGeneralVoiceRecView.restStatus();
                GeneralVoiceRecognizer.getSingletonRecognizer().unRegisterEventBus(GeneralVoiceRecFragment.this);
                CommonUtil.unlockScreenOrientation(getActivity());
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the current language so the next onStart restores it.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GENERAL_VOICE_REC_LANG_TAG, mCurrentLang);
        editor.apply();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.general_voice_rec_menu, menu);

        // indexOf gives -1 for a code outside the map, and then no item is checked. For example,
        // "ja" gives 3, which checks the fourth menu item.
        final int currentIndex = LANGUAGE_TYPE_KEYS.indexOf(mCurrentLang);
        if (currentIndex > -1)
            menu.getItem(currentIndex).setChecked(true);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // An unknown item id leaves mCurrentLang unchanged, but the label is still refreshed.
        switch (item.getItemId()) {
            case R.id.menu_lang_ko: {
                mCurrentLang = "ko";
                break;
            }
            case R.id.menu_lang_en: {
                mCurrentLang = "en";
                break;
            }
            case R.id.menu_lang_zh: {
                mCurrentLang = "zh";
                break;
            }
            case R.id.menu_lang_ja: {
                mCurrentLang = "ja";
                break;
            }
        }
        updateLanguageShownLayer();
        return super.onContextItemSelected(item);
    }

    private void updateLanguageShownLayer() {
        // Builds a resource name such as "general_voice_rec_lang_en". getIdentifier returns 0 when
        // no such string exists, and the label then falls back to Korean.
        int langStrId = getResources().getIdentifier("general_voice_rec_lang_" + mCurrentLang
                , "string", getActivity().getPackageName());
        if (langStrId == 0) langStrId = R.string.general_voice_rec_lang_ko;
        mGeneralVoiceRecView.setShownRecLang(getString(langStrId));
    }

    public void setIsAutoClose(boolean isAutoClose) {
        this.isAutoClose = isAutoClose;
    }

    public void setRecognizeLanguage(String langCode) {
        // Codes outside the map are ignored; for example, "fr" keeps the current language.
        if (LANGUAGE_TYPE_KEYS.indexOf(langCode) > -1) {
            mCurrentLang = langCode;
        }
    }

    public void showVoiceLayer() {
        // The label is refreshed first so the popup shows the language that will be used for
        // recognition.
        updateLanguageShownLayer();
        mGeneralVoiceRecPopupLayer.show();
    }

    public void closeVoiceLayer() {
        mGeneralVoiceRecPopupLayer.dismiss();
    }

    public boolean isVoiceLayerShown() {
        return mGeneralVoiceRecPopupLayer.isShown();
    }

    /**
     * Dispatches on the id of the view that raised the event; it is delivered on the main thread
     * because every branch touches UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GeneralVoiceRecEvent generalVoiceRecEvent) {
        View eventView = generalVoiceRecEvent.getEventView();

        switch (eventView.getId()) {
            case R.id.general_voice_rec_close_btn: {
                mGeneralVoiceRecPopupLayer.dismiss();
                break;
            }
            case R.id.general_voice_rec_lang_selector_btn: {
                // Opens the context menu registered for this view in buildRootView, which leads to
                // onCreateContextMenu.
                getActivity().openContextMenu(eventView);
                break;
            }
            case R.id.general_voice_rec_mic_btn: {
                // A tag of "start" is treated as recording already running, so this press stops
                // recognition, lets the layer close again and releases the orientation lock.
                if (eventView.getTag().equals("start")) {
                    mGeneralVoiceRecPopupLayer.setIsBlockCloseEvent(false);
                    GeneralVoiceRecognizer.getSingletonRecognizer().stopRecognize();
                    CommonUtil.unlockScreenOrientation(getActivity());
                } else {
                    // Closing is blocked while recording is starting, so the popup cannot be
                    // dismissed mid-recognition.
                    mGeneralVoiceRecPopupLayer.setIsBlockCloseEvent(true);
                    // Without microphone permission, the fragment requests it and abandons this
                    // press: closing is unblocked, the view is reset, and break leaves the switch
                    // before recognition or the orientation lock.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 111);
                        mGeneralVoiceRecPopupLayer.setIsBlockCloseEvent(false);
                        mGeneralVoiceRecView.restStatus();
                        break;
                    }

                    SpeechConfig.LanguageType currentLanguageType = LANGUAGE_TYPES.get(mCurrentLang);
                    // get returns null for a code outside the map, and then the recognizer is not
                    // started.
                    if (currentLanguageType != null) {
                        GeneralVoiceRecognizer.getSingletonRecognizer().setLanguageType(currentLanguageType);
                        GeneralVoiceRecognizer.getSingletonRecognizer().startRecognize();
                    }
                    // The orientation is locked so a rotation does not rebuild the layer while
                    // recording; it is released on stop or dismissal.
                    CommonUtil.lockScreenOrientation(getActivity());
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GeneralVoiceRecognizerEvent recognizerEvent) {
        // The type selects the branch, and the value's runtime type depends on it: Float, String
        // or a value compared with an Integer.
        int eventType = recognizerEvent.getEventType();
        Object eventValue = recognizerEvent.getEventValue();

        switch (eventType) {
            case 368: { // 볼륨 변화
                if (eventValue != null) {
                    // The Float is divided by 70 to get the ratio passed to the view; for example,
                    // 35 gives 0.5.
                    float ratio = (Float) eventValue / 70.0f;
                    mGeneralVoiceRecView.triggerRecCircleChangeSmoothly(ratio);
                }
                break;
            }
            case 369: { // 부분 인식 결과
                if (eventValue != null) {
                    String partialResult = (String) eventValue;
                    // Partial text replaces the shown text as it arrives.
                    mGeneralVoiceRecView.setRecResult(partialResult);
                }
                break;
            }
            case 370: { // 최종 인식 결과
                if (eventValue != null) {
                    String finalResult = (String) eventValue;

                    // A non-empty result is shown, posted as JSON such as
                    // {"langCode":"en","content":"hello"} and, with auto-close on, the layer is
                    // closed; an empty result shows the recognition error dialog and leaves the
                    // layer open.
                    if (!TextUtils.isEmpty(finalResult)) {
                        JSONObject resultJson = new JSONObject();
                        // JSONObject.put declares a checked JSONException, hence the try block.
                        try {
                            resultJson.put("langCode", mCurrentLang);
                            resultJson.put("content", finalResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mGeneralVoiceRecView.setRecResult(finalResult);
                        EventBus.getDefault().post(new GeneralVoiceResultEvent(resultJson.toString()));
                        if (isAutoClose) {
                            closeVoiceLayer();
                        }
                    } else {
                        mDialogs.showRecEvalErrorDialog();
                    }
                }
                break;
            }
            case 371: { // 오류
                // equals compares against a boxed Integer 10, so only that value shows the network
                // dialog; other values show nothing.
                if(eventValue.equals(10)) {
                    mDialogs.showNetworkErrorDialog();
                }
                break;
            }
        }
    }

}
