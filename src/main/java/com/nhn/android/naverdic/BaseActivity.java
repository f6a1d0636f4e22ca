package com.nhn.android.naverdic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.nhn.android.naverdic.baselibrary.eventbus.event.DialogEvent;
import com.nhn.android.naverdic.baselibrary.eventbus.events.DictItemLoadEvent;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.DictTextUtil;
import com.nhn.android.naverdic.model.DictLinkHelper;
import com.nhn.android.naverdic.model.GlobalSetting;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.utils.dialogs.BaseWebviewDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 실행 중인 Activity를 제외한 외부에서 발생한 이벤트 중 처리할 액션이 같은 부분을 묶어놓은 Baseclass.<br>
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    // 퀵서치 단어 팝업에 전달되는 홈 타입과 이름.
    public static String HOME_TYPE;
    public static String HOME_NAME;

    /**
     * Longer text is cut with an ellipsis for display only.
     */
    private static final int QUICK_SEARCH_CONTENT_MAX_LENGTH = 300;
    /**
     * 퀵서치 팝업에서 액션을 날릴때 참고할 복사된 텍스트.<br>
     */
    protected String mCopiedContent;

    protected BaseWebviewDialogs baseWebviewDialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so events arrive even while the activity is
        // stopped.
        EventBus.getDefault().register(this);

        baseWebviewDialogs = new BaseWebviewDialogs(this, getSupportFragmentManager());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate; without it the bus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 복사된 내용의 종류를 확인하고 퀵서치 팝업(웹번역, 번역 또는 단어)을 보여줌.<br>
     * 같은 내용은 한번만 보여지도록 띄워진 콘텐츠를 기억해 놓음.<br>
     */
    protected void checkAndShowQuickSearch() {
        // 복사된 문자 가져오기
        String copiedText = BaseUtil.getClipboardContent(this);

        // A null or empty clipboard shows nothing and leaves the stored copy unchanged.
        if (!TextUtils.isEmpty(copiedText)) {
            // 마지막으로 저장된 복사 문자를 확인하고 새로운 문자만 사용자가 보도록 함. 즉 팝업이 중복으로 여러번 뜨지 않기위해서.
            String storedCopiedText = GlobalSetting.getInstance().getCopiedText();

            // 문자가 있으면 저장된 문자 & 새로운 문자가 있으면 perform.
            if (!TextUtils.isEmpty(copiedText) && (TextUtils.isEmpty(storedCopiedText) || !copiedText.equals(storedCopiedText))) {
                // 복사된 문자 저장
                GlobalSetting.getInstance().storeCopiedText(copiedText);

                // The stored copy is the untrimmed clipboard text, so "word" and "word " count as
                // different copies and each shows the popup once.
                mCopiedContent = copiedText.trim();
                // URL, 문장, 단어인지 구분.
                boolean isUrl = false;

                isUrl = DictTextUtil.isURL(mCopiedContent);
                // mCopiedContent 가 URL이면 기존 링크에 http://를 추가한다.
                if(isUrl && !URLUtil.isNetworkUrl(mCopiedContent)) {
                    mCopiedContent = "http://" + mCopiedContent;
                }

                if (isUrl) {
                	// URL and sentence popups need a non-debug build that is not the S mobile
                	// version; the word popup has no such condition.
                	if (!BuildConfig.DEBUG && !CommonUtil.isSMobileVersion()) {
                    	// Truncation affects only the popup text; mCopiedContent keeps the full
                    	// content, which the translate URL and web translation page later use.
                    	baseWebviewDialogs.showQuickSearchWebTransPopup(DictTextUtil.truncateStringWithEllipsis(mCopiedContent, QUICK_SEARCH_CONTENT_MAX_LENGTH));
                	}
                } else {
                	// 문장단위
                    if (mCopiedContent.indexOf(" ") > 0) {
                        if (DictTextUtil.isNormalSentence(mCopiedContent) && !BuildConfig.DEBUG && !CommonUtil.isSMobileVersion()) {
                        	baseWebviewDialogs.showQuickSearchTransPopup(DictTextUtil.truncateStringWithEllipsis(mCopiedContent, QUICK_SEARCH_CONTENT_MAX_LENGTH));
                        }
                    // 단어단위
                    } else {
                        if (DictTextUtil.isPureWord(mCopiedContent)) {
                        	baseWebviewDialogs.showQuickSearchWordPopup(DictTextUtil.truncateStringWithEllipsis(mCopiedContent, QUICK_SEARCH_CONTENT_MAX_LENGTH), HOME_TYPE, HOME_NAME);
                        }
                    }
                }
            }
        }
    }

    /**
     * 한글은 영어로 번역하고 그외 언어는 한글로 번역할 수 있는 번역 url 생성.
     * @return		번역url
     */
    protected String buildQuickSearchTransTypeUrl() {
        String strStd = "?sk=auto&tk=ko&st=";

        // Hangul text is translated Korean to English; anything else is auto-detected and
        // translated to Korean.
        if (DictTextUtil.isHangulCharacter(mCopiedContent)) {
            strStd = "?sk=ko&tk=en&st=";
        }

        return DictLinkHelper.getInstance().getTranslatePageUrl() + strStd + Uri.encode(mCopiedContent);
    }

    /**
     * WebTransDetailWebviewActivity 화면을 열고 Intent에 url을 전달.
     * @param transURL 번역할 URL
     */
    protected void gotoWebTransDetailPage(String transURL) {
        Intent intent = new Intent(BaseActivity.this, WebTransDetailWebviewActivity.class);
		intent.putExtra("transurl", transURL);
        startActivity(intent);

        // 화면 전환 애니메이션 없음.
        overridePendingTransition(0, 0);
    }

    /**
     * DicWebviewActivity 화면을 열고 Intent에 url을 전달.
     * @param url 열 사전 URL
     */
    private void gotoDictWebviewWithUrl(String url) {
		Intent commonDictIntent = new Intent(BaseActivity.this, DicWebviewActivity.class);
		commonDictIntent.putExtra("dic_url", url);
		startActivity(commonDictIntent);

		// 화면 전환 애니메이션 없음.
		overridePendingTransition(0, 0);
		// Unlike gotoWebTransDetailPage, this also closes the current activity.
		finish();
	}

    /**
     * DicWebviewActivity에서 발생한 DialogEvent 처리. 특화된 처리를 위해 하위 클래스에서 Override<br>
     * @param dialogEvent 발생한 이벤트의 DialogEvent
     */
    protected void processDialogEvent(DialogEvent dialogEvent){
    	// to do nothing.
    }

    /**
     * DicWebviewActivity에서 발생한 DictItemLoadEvent 처리. 특화된 처리를 위해 하위 클래스에서 Override<br>
     * @param dictItemLoadEvent 발생한 이벤트의 DictItemLoadEvent
     */
    protected void processDictItemLoadEvent(DictItemLoadEvent dictItemLoadEvent) {
    	// to do nothing.
    }

    /**************************************** 이벤트 버스 이벤트 컨트롤 *****************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogEvent dialogEvent) {
    	// DicWebviewActivity에서는 따로, 나머지 주요 Activity에서는 이쪽에서.
    	if (this instanceof DicWebviewActivity) {
    		// DicWebviewActivity handles both event types through its overrides; the base versions
    		// do nothing.
    		processDialogEvent(dialogEvent);
    	} else {
	    	switch (dialogEvent.getDialogType()) {
			// 퀵서치 번역 팝업
			case 81920:
				// Other action types are ignored.
				if (dialogEvent.getActionEventType() == 258) {
					gotoDictWebviewWithUrl(buildQuickSearchTransTypeUrl());
				}
				
				break;
			// 퀵서치 웹번역 팝업
			case 81921:
				if (dialogEvent.getActionEventType() == 258) {
					// Receives the URL with its scheme already prepended.
					gotoWebTransDetailPage(mCopiedContent);
				}
				break;
			default :
				break;
			}
    	}
    }

    /**
     * Runs on the main thread because the handlers start activities; every registered instance
     * receives each event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DictItemLoadEvent dictItemLoadEvent) {
    	// DicWebviewActivity에서는 따로, 나머지 주요 Activity에서는 이쪽에서.
		if (this instanceof DicWebviewActivity) {
			processDictItemLoadEvent(dictItemLoadEvent);
		} else {
			gotoDictWebviewWithUrl(dictItemLoadEvent.getUrl());
		}
    }

}
