/*
 * Base activity for identity-provider login screens. Its static helpers end an activity with one
 * of three outcomes: a bare idpWithoutMessage code, RESULT_OK with provider name, id and token
 * extras, or idpErrorOccurred with an error code. On pause it hides the progress dialog; on resume
 * it restarts WebView timers.
 */
package com.naver.login.idp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.webkit.WebView;

import com.naver.login.idp.IDPType;
import com.naver.login.idp.NidIDPDefine;
import com.navercorp.nid.activity.NidActivityResultCode;
import com.navercorp.nid.login.popup.NLoginTabletDialog;

public class IDPActivityBase extends Activity {

	/**
	 * Not assigned here; showProgressDialog and resumeWebViewTimers use it, so a subclass must set
	 * it before they run.
	 */
	protected Context context;


    public static void finishWithCode(Activity activity) {
        // Skipping an activity already finishing keeps its earlier result from being overwritten.
        if(!activity.isFinishing()) {
            activity.setResult(NidActivityResultCode.idpWithoutMessage);
            activity.finish();
        }
    }

    public static void finishWithLoginResult(Activity activity, IDPType idpType, String id, String token) {
        Intent intent = new Intent();
        intent.putExtra(NidIDPDefine.EXTRA_IDP_TYPE, idpType.toString());
        intent.putExtra(NidIDPDefine.EXTRA_IDP_ID, id);
        intent.putExtra(NidIDPDefine.EXTRA_IDP_TOKEN, token);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public static void finishWithError(Activity activity, String errCode) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(NidIDPDefine.EXTRA_ERROR_CODE, errCode);
        activity.setResult(NidActivityResultCode.idpErrorOccurred, returnIntent);
        activity.finish();
    }
	
	protected void resumeWebViewTimers() {
		// Timers are process-wide, so a throwaway WebView is enough to resume them for every
		// WebView in the app; it is destroyed at once.
		WebView wv = new WebView(context);		
		if (wv != null) {
			wv.resumeTimers();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				wv.onResume();				
			}			
			wv.destroy();
		}
	}
		

    public void showProgressDialog() {
        NLoginTabletDialog.showProgressDlg(context, null, null, true);
    }
    
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	
	@Override
	public void onPause() {
		super.onPause();
		NLoginTabletDialog.hideProgressDlg();
	}
	
	@Override
	public void onResume() {	
		super.onResume();
		resumeWebViewTimers();
	}
}
