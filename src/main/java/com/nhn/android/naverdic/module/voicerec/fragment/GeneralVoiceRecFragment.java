/*
 * Hosts a voice-search popup layer inside a fragment and connects it to a shared speech recognizer
 * and the default EventBus. onCreate works out the offered languages from the dictionary type and
 * builds a FrameLayout root that is kept for the fragment's life. onCreateView and rotation refill
 * that root and rebuild the PopupLayer. The layer's show and dismiss callbacks register and
 * unregister this fragment with the recognizer singleton. Clicks arrive as GeneralVoiceRecEvent
 * and speech progress as GeneralVoiceRecognizerEvent; a final transcript is posted back as a JSON
 * GeneralVoiceResultEvent, so onCreate must run before any of these.
 */
package com.nhn.android.naverdic.module.voicerec.fragment;

import android.Manifest;
import android.content.Context;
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
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.naver.speech.clientapi.SpeechConfig;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.widget.PopupLayer;
import com.nhn.android.naverdic.module.voicerec.R;
import com.nhn.android.naverdic.module.voicerec.dialog.VoiceRecDialogs;
import com.nhn.android.naverdic.module.voicerec.eventbus.event.GeneralVoiceRecEvent;
import com.nhn.android.naverdic.module.voicerec.eventbus.event.GeneralVoiceRecShowingEvent;
import com.nhn.android.naverdic.module.voicerec.eventbus.event.GeneralVoiceRecognizerEvent;
import com.nhn.android.naverdic.module.voicerec.eventbus.event.GeneralVoiceResultEvent;
import com.nhn.android.naverdic.module.voicerec.util.GeneralVoiceRecognizer;
import com.nhn.android.naverdic.module.voicerec.view.GeneralVoiceRecView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GeneralVoiceRecFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back once in onCreate.
     */
    private final static String LANG_CODE_TAG = "LANG_CODE_TAG";
    private final static String DICT_TYPE_TAG = "DICT_TYPE_TAG";
    private final static String AUTO_CLOSE_TAG = "AUTO_CLOSE_TAG";

    /**
     * The three dictionary prefixes are matched with startsWith, while "trans" and "dict" must
     * match the whole dictionary type exactly.
     */
    private final static String DICT_TYPE_ENDICT_PREFIX = "endic";
    private final static String DICT_TYPE_CNDICT_PREFIX = "cndic";
    private final static String DICT_TYPE_JPDICT_PREFIX = "jpdic";
    private final static String DICT_TYPE_TRANS = "trans";
    private final static String DICT_TYPE_DICTHOME = "dict";

    /**
     * Insertion order is relied on: mLanguageTypeKeys becomes ko, en, zh, ja, and
     * updateLangByDictType picks from it by the indices 0 to 3.
     */
    private LinkedHashMap<String , SpeechConfig.LanguageType> mLanguageTypes;
    private ArrayList<String> mLanguageTypeKeys;
    /**
     * Languages offered for the current dictionary type, in menu order; more than one entry shows
     * the bullet and enables the language context menu.
     */
    private String[]  mCurrentLangTypes;

    private ViewGroup mRootView;
    private PopupLayer mGeneralVoiceRecPopupLayer;
    private GeneralVoiceRecView mGeneralVoiceRecView;
    private View mBtnBullet;
    private String mDictType;

    // 음성인식에 현재 사용하고 있는 언어코드
    private String mCurrentLang = "ko";

    // 최종 결과값을 출력하면 자동으로 음성검색 레이어를 닫아주느냐의 여부
    private boolean isAutoClose = true;

    private InputMethodManager mInputMethodManager;

    private VoiceRecDialogs mDialogs;

    /**
     * A language code outside the four known keys is ignored by setRecognizeLanguage, so the
     * default "ko" stays in effect.
     */
    public static GeneralVoiceRecFragment newInstance(String strLangCode, String dictType, boolean isAutoClose) {
        GeneralVoiceRecFragment fragment = new GeneralVoiceRecFragment();
        Bundle args = new Bundle();
        args.putString(LANG_CODE_TAG, strLangCode);
        args.putString(DICT_TYPE_TAG , dictType);
        args.putBoolean(AUTO_CLOSE_TAG , isAutoClose );
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Double-brace initialisation: an anonymous LinkedHashMap subclass fills itself in an
        // instance initializer block.
        mLanguageTypes = new LinkedHashMap<String , SpeechConfig.LanguageType>() {
            {
                put("ko", SpeechConfig.LanguageType.KOREAN);
                put("en", SpeechConfig.LanguageType.ENGLISH);
                put("zh", SpeechConfig.LanguageType.CHINESE);
                put("ja", SpeechConfig.LanguageType.JAPANESE);
            }
        };

        mLanguageTypeKeys = new ArrayList<>(mLanguageTypes.keySet());

        // The arguments are dereferenced without a null check, so the fragment must be created
        // through newInstance.
        Bundle args = getArguments();
        String strLangCode = args.getString(LANG_CODE_TAG);
        if(strLangCode != null) {
            // This must come after mLanguageTypeKeys is built, because setRecognizeLanguage
            // validates the code against that list.
            setRecognizeLanguage(strLangCode);
        }

        mDictType = args.getString(DICT_TYPE_TAG , DICT_TYPE_DICTHOME);
        isAutoClose = args.getBoolean(AUTO_CLOSE_TAG , true);
        // Registered for UI clicks for the whole fragment lifetime; onDestroy undoes it.
        // Recognizer events are registered separately, only while the layer is shown.
        EventBus.getDefault().register(this);
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The root is created once here and reused by every onCreateView and rotation rebuild;
        // only its children are replaced.
        mRootView = new FrameLayout(getContext());
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateLangByDictType();
    }

    /**
     * Example: "endic_main" yields {ko, en}, "cndic" yields {ko, zh}, and "trans" or "dict" yields
     * all four. Any other type, such as "kodic", yields only {ko}. mCurrentLang is not adjusted
     * here, so it may end up outside the offered set.
     */
    private void updateLangByDictType() {
        if(mDictType.equals(DICT_TYPE_TRANS) || mDictType.equals(DICT_TYPE_DICTHOME) ) {
            mCurrentLangTypes = mLanguageTypeKeys.toArray(new String[mLanguageTypeKeys.size()]);
        } else if(mDictType.startsWith(DICT_TYPE_ENDICT_PREFIX)) {
            mCurrentLangTypes = new String[]{mLanguageTypeKeys.get(0) , mLanguageTypeKeys.get(1)};
        } else if(mDictType.startsWith(DICT_TYPE_CNDICT_PREFIX)) {
            mCurrentLangTypes = new String[]{mLanguageTypeKeys.get(0) , mLanguageTypeKeys.get(2)};
        } else if(mDictType.startsWith(DICT_TYPE_JPDICT_PREFIX)) {
            mCurrentLangTypes = new String[]{mLanguageTypeKeys.get(0) , mLanguageTypeKeys.get(3)};
        } else {
            mCurrentLangTypes = new String[]{mLanguageTypeKeys.get(0)};
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing is needed because mRootView survives view destruction; without it, a second
        // inflate would stack another layer on top.
        mRootView.removeAllViews();
        buildRootView();
        // Showing the layer fires the PopupLayer onShow callback, which attaches the recognizer,
        // so the layer opens and recognition is prepared as soon as a view is created.
        showVoiceLayer();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialogs are only used on final-result and error events, which arrive after the layer
        // is shown.
        mDialogs = new VoiceRecDialogs(getActivity(), getFragmentManager());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Read before the rebuild because buildRootView replaces mGeneralVoiceRecPopupLayer with a
        // new, hidden instance.
        boolean isPreMyMenuShowing = mGeneralVoiceRecPopupLayer.isShown();

        // 화면회전이 발생하면 음성인식기 이벤트 수신을 해제하고 레이어를 다시 구성한다.
        GeneralVoiceRecognizer.getSingletonRecognizer().unRegisterEventBus(this);

        mRootView.removeAllViews();

        buildRootView();

        // 회전전에 음성검색 레이어가 보이고 있다면 회전 후에도 보여준다.
        if(isPreMyMenuShowing) {
            showVoiceLayer();
        }
    }

    private void buildRootView() {
        // With attachToRoot true, inflate returns mRootView itself, so the lookups below search
        // the whole freshly inflated tree.
        ViewGroup generalVoiceRecRootLayer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.general_voice_rec_layer_container, mRootView, true);
        mGeneralVoiceRecView = (GeneralVoiceRecView) generalVoiceRecRootLayer.findViewById(R.id.general_voice_rec_container_rec_view);
        mBtnBullet = mGeneralVoiceRecView.findViewById(R.id.general_voice_rec_lang_btn_bullet);

        // The bullet hints that tapping the language label opens a choice; it is hidden rather
        // than gone so the layout does not shift.
        if(mCurrentLangTypes.length > 1) {
            mBtnBullet.setVisibility(View.VISIBLE);
        } else {
            mBtnBullet.setVisibility(View.INVISIBLE);
        }

        // 언어전환버튼에 끼워넣기로 ContextMenu를 붙인다.
        View langSelectorLayer = mGeneralVoiceRecView.findViewById(R.id.general_voice_rec_lang_selector_btn);
        registerForContextMenu(langSelectorLayer);

        // The hint text differs between portrait and landscape and contains HTML markup, hence the
        // Html.fromHtml call below.
        String strHint = getResources().getString(R.string.general_voice_rec_hint_portrait);
        if( getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            strHint = getResources().getString(R.string.general_voice_rec_hint_landscape);
        }

        TextView hintLayer = ((TextView)mGeneralVoiceRecView.findViewById(R.id.general_voice_rec_hint));
        hintLayer.setText(Html.fromHtml(strHint));

        View generalRecFG = generalVoiceRecRootLayer.findViewById(R.id.general_voice_rec_container_dimmed_fg);
        // The PopupLayer animates the recognition view together with the dimmed foreground and
        // reports state through the listener set below.
        mGeneralVoiceRecPopupLayer = new PopupLayer(getContext(), mGeneralVoiceRecView, generalRecFG , generalVoiceRecRootLayer);

        // 각각의 레이어에 애니메이션 이벤트처리를 실시한다.
        mGeneralVoiceRecPopupLayer.setPopupLayerListener(new PopupLayer.PopupLayerListener() {
            @Override
            public void onShow() {
                // The recognizer is a process-wide singleton, so each show re-registers this
                // fragment as its listener and re-initialises it with HYBRID end-point detection.
                GeneralVoiceRecognizer.getSingletonRecognizer().registerEventBus(GeneralVoiceRecFragment.this);
                GeneralVoiceRecognizer.getSingletonRecognizer().initializeRecognizer(getContext());
                GeneralVoiceRecognizer.getSingletonRecognizer().setEndPointDetectType(SpeechConfig.EndPointDetectType.HYBRID);

                // Tells other subscribers the layer is now visible; onDismiss posts the matching
                // false.
                EventBus.getDefault().post(new GeneralVoiceRecShowingEvent(true));

                Context context = GeneralVoiceRecFragment.this.getContext();
                // The context can be null if the fragment has detached before the show callback
                // runs, so analytics logging is skipped then.
                if(context != null){
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    mFirebaseAnalytics.logEvent("recognize_voice", null);
                }
            }

            @Override
            public void onDismiss() {
                // Undoes the show: resets the view state, stops receiving recognizer events and
                // unlocks the orientation that starting the microphone may have locked.
                mGeneralVoiceRecView.restStatus();
                GeneralVoiceRecognizer.getSingletonRecognizer().unRegisterEventBus(GeneralVoiceRecFragment.this);
                BaseUtil.unlockScreenOrientation(getActivity());

                EventBus.getDefault().post(new GeneralVoiceRecShowingEvent(false));
            }

            @Override
            public void onShowWithAnimEnd() {
                // Runs after the show animation, so the keyboard is hidden and the hint announced
                // only once the layer is fully on screen.
                GeneralVoiceRecFragment.this.hideInputMethod();
                sendAccessibilityAnnouncement();
            }
        });
    }


    @Override
    public void onDestroy() {
        GeneralVoiceRecognizer.getSingletonRecognizer().unRegisterEventBus(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // With a single language there is nothing to choose, so the menu stays empty.
        if(mCurrentLangTypes.length <= 1 ) return;

        for(String langType : mCurrentLangTypes) {
            // Item and label resource ids are looked up by name, e.g. "en" gives
            // voice_rec_menu_lang_en. A missing resource returns 0 and falls back to the Korean
            // item or label.
            int menuItemId = getResources().getIdentifier("voice_rec_menu_lang_" + langType, "id", getContext().getPackageName());
            int menuItemStrId = getResources().getIdentifier("general_voice_rec_lang_" + langType, "string", getContext().getPackageName());
            if(menuItemId == 0) {
                menuItemId = R.id.voice_rec_menu_lang_ko;
            }

            if(menuItemStrId == 0) {
                menuItemStrId = R.string.general_voice_rec_lang_ko;
            }
            menu.add(R.id.voice_rec_lang_menu_group_id, menuItemId ,0,menuItemStrId);
        }

        // Exclusive checkable: the group behaves like radio buttons, so only one language shows as
        // selected.
        menu.setGroupCheckable(R.id.voice_rec_lang_menu_group_id ,true ,true);

        // Items were added in mCurrentLangTypes order, so this index equals the menu item
        // position; -1 means the current language is not offered and nothing is checked.
        int currentIndex = BaseUtil.indexOfObject(mCurrentLangTypes , mCurrentLang);

        if( currentIndex > -1 ) {
            menu.getItem(currentIndex).setChecked(true);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids map back to language codes. An id matching none of the four leaves mCurrentLang
        // unchanged, but the label is still refreshed.
        int itemId = item.getItemId();
        if(itemId == R.id.voice_rec_menu_lang_ko) {
            mCurrentLang = "ko";
        } else if(itemId == R.id.voice_rec_menu_lang_en) {
            mCurrentLang = "en";
        } else if(itemId == R.id.voice_rec_menu_lang_zh) {
            mCurrentLang = "zh";
        } else if(itemId == R.id.voice_rec_menu_lang_ja) {
            mCurrentLang = "ja";
        }

        updateLanguageShownLayer();
        return super.onContextItemSelected(item);
    }

    /**
     * 마지막 인식 언어 타입을 업데이트한다.
     */
    private void updateLanguageShownLayer() {
        // The label is resolved by name from the current code, falling back to the Korean string
        // when no resource exists.
        int langStrId = getResources().getIdentifier("general_voice_rec_lang_" + mCurrentLang, "string", getActivity().getPackageName());

        if(langStrId == 0) {
            langStrId = R.string.general_voice_rec_lang_ko;
        }

        mGeneralVoiceRecView.setShownRecLang(getString(langStrId));
    }

    /**
     * 최종인식 결과가 생성되었을 때, 음성인식레이어를 자동으로 닫을 것인지 지정
     */
    public void setIsAutoClose(boolean isAutoClose) {
        this.isAutoClose = isAutoClose;
    }

    /**
     * 음성인식레이어에 제공할 언어타입을 지정한다.
     */
    public void setRecognizeLanguage(String strLangCode) {
        // Only the four known codes are accepted. The code is not checked against the dictionary
        // type's offered subset.
        if(mLanguageTypeKeys.indexOf(strLangCode) > -1 ) {
            mCurrentLang = strLangCode;
        }
    }


    public void setDictType(String dictType) {
        // Calling this before onCreate would fail, because mDictType is only set there. Repeating
        // the current type skips the recalculation.
        if(!mDictType.equals(dictType) ) {
            mDictType = dictType;
            updateLangByDictType();

            // Null until buildRootView first runs; the bullet is then set from mCurrentLangTypes
            // when the view is built.
            if(mBtnBullet != null) {
                if(mCurrentLangTypes.length > 1) {
                    mBtnBullet.setVisibility(View.VISIBLE);
                } else {
                    mBtnBullet.setVisibility(View.INVISIBLE);

                }
            }
        }
    }

    /**
     * 음성인식 레이어 보여주기
     */
    public void showVoiceLayer(){
        // The language label is refreshed first so the layer never appears with a stale language.
        updateLanguageShownLayer();
        mGeneralVoiceRecPopupLayer.show();
    }

    /**
     * 음성인식 레이어 닫기.
     */
    public void closeVoiceLayer(){
        mGeneralVoiceRecPopupLayer.dismiss();
    }

    public boolean isVoiceLayerShown() {
        return mGeneralVoiceRecPopupLayer.isShown();
    }

    /**
     * Announcement 이벤트를 보낸다.
     */
    private void sendAccessibilityAnnouncement(){
        // Nothing is sent when accessibility is off; otherwise the current hint text is announced
        // as a TYPE_ANNOUNCEMENT event.
        AccessibilityManager manager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) {
            return;
        }

        AccessibilityEvent e = AccessibilityEvent.obtain();
        e.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        e.setClassName(getClass().getName());
        e.setPackageName(getContext().getPackageName());
        TextView hintLayer = (TextView) mGeneralVoiceRecView.findViewById(R.id.general_voice_rec_hint);
        e.getText().add(hintLayer.getText());
        manager.sendAccessibilityEvent(e);
    }


    /*======================EventListener===========================*/

    /**
     * 음성검색 레이어 이벤트매니저
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GeneralVoiceRecEvent generalVoiceRecEvent) {
        // Click events from the recognition view are routed by the id of the view that was tapped.
        View eventView = generalVoiceRecEvent.getEventView();

        int viewId = eventView.getId();

        if(viewId == R.id.general_voice_rec_close_btn) {
            mGeneralVoiceRecPopupLayer.dismiss();
        } else if(viewId == R.id.general_voice_rec_lang_selector_btn) {
            getActivity().openContextMenu(eventView);
        } else if(viewId == R.id.general_voice_rec_mic_btn ) {

            // A tag of "start" is treated as a stop request: recognition stops, closing is allowed
            // again, and the orientation is unlocked. Any other tag starts recording.
            if(eventView.getTag().equals("start")) {
                mGeneralVoiceRecPopupLayer.setIsBlockCloseEvent(false);
                GeneralVoiceRecognizer.getSingletonRecognizer().stopRecognize();
                BaseUtil.unlockScreenOrientation(getActivity());
                sendAccessibilityAnnouncement();
            } else {
                // 마이크 사용시 음성인식 레이어 닫기를 막아둔다.
                mGeneralVoiceRecPopupLayer.setIsBlockCloseEvent(true);
                sendAccessibilityAnnouncement();

                // Without microphone permission, the runtime request uses request code 111. The
                // view is reset and closing is unblocked, since no recording started.
                if(ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {

                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                            111);
                    mGeneralVoiceRecView.restStatus();
                    mGeneralVoiceRecPopupLayer.setIsBlockCloseEvent(false);
                } else {
                    // mCurrentLang is always one of the map's keys, so the null check guards only
                    // an unexpected value; the orientation is locked either way and released on
                    // stop or dismiss.
                    SpeechConfig.LanguageType currentLanguageType = mLanguageTypes.get(mCurrentLang);

                    if(currentLanguageType != null) {
                        GeneralVoiceRecognizer.getSingletonRecognizer().setLanguageType(currentLanguageType);
                        GeneralVoiceRecognizer.getSingletonRecognizer().startRecognize(getContext());
                    }

                    BaseUtil.lockScreenOrientation(getActivity());
                }
            }
        }
    }

    /**
     * 음성인식기 이벤트 매니저
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GeneralVoiceRecognizerEvent recognizerEvent) {
        // Event types 368 to 371 are volume, partial result, final result and error, as labelled
        // on each case.
        int eventType = recognizerEvent.getEventType();

        Object eventValue = recognizerEvent.getEventValue();

        switch (eventType) {
            // 입력 음량 변화
            case 368:
                if(eventValue != null) {
                    float rmsdB = (Float) eventValue;
                    // The level is scaled against 70 dB, e.g. 35 dB gives 0.5 and 7 dB gives 0.1.
                    // Values above 70 give a ratio above 1, since nothing clamps it.
                    float ratio = rmsdB / 70.0f;
                    mGeneralVoiceRecView.triggerRecCircleChangeSmoothly(ratio);
                }
            break;

            // 중간 인식 결과
            case 369:
                if(eventValue != null) {
                    String strPartialResult = (String) eventValue;
                    mGeneralVoiceRecView.setRecResult(strPartialResult);
                }
            break;

            // 최종 인식 결과
            case 370:
                if(eventValue != null) {
                    String strRecognizedText = (String) eventValue;

                    // An empty transcript shows the evaluation error dialog and leaves the layer
                    // open for another try.
                    if(TextUtils.isEmpty(strRecognizedText)) {
                        mDialogs.showRecEvalErrorDialog();
                    } else {
                        // Produces e.g. {"langCode":"en","content":"hello"}. A failing put is only
                        // logged, and whatever was added is still posted.
                        JSONObject resultJson = new JSONObject();

                        try {
                            resultJson.put("langCode", mCurrentLang);
                            resultJson.put("content", strRecognizedText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mGeneralVoiceRecView.setRecResult(strRecognizedText);

                        EventBus.getDefault().post(new GeneralVoiceResultEvent(resultJson.toString()));

                        // Closing goes through PopupLayer.dismiss, so onDismiss still unregisters
                        // the recognizer and posts the hidden state.
                        if(isAutoClose) {
                            closeVoiceLayer();
                        }
                    }
                }
            break;

            // 인식 오류 (10: 네트워크 오류)
            case 371:
                // Only an error value equal to Integer 10 (network) shows a dialog; all other
                // error codes are ignored here.
                if (eventValue.equals(10)) {
                    mDialogs.showNetworkErrorDialog();
                }
            break;

            default:
            break;
        }
    }

    private void hideInputMethod() {
        // Uses the root's window token, so it hides any soft keyboard open in the window that
        // hosts this fragment.
        mInputMethodManager.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
    }
}
