/*
 * Shows the voice-recognition error dialogs. Each method loads a title, a message and a
 * confirm-button label from resources and builds a GeneralDialogFragment with its own type
 * constant. It then shows the dialog through a transaction from prepareTransaction in the
 * PageDialogs base class. The two dialogs differ only in their strings and type code.
 */
package com.nhn.android.naverdic.module.voicerec.dialog;

import android.app.Activity;
import android.content.res.Resources;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.naverdic.baselibrary.dialog.PageDialogs;
import com.nhn.android.naverdic.baselibrary.dialogfragment.GeneralDialogFragment;
import com.nhn.android.naverdic.module.voicerec.R;

/**
 * 语音识别相关Dialog
 */

public class VoiceRecDialogs extends PageDialogs {
    /**
     * Type codes passed to the dialog builder with the message; each show method uses its own, so
     * handlers can tell the dialogs apart.
     */
    public static final int VOICE_REC_EVAL_ERROR_TYPE = 0x00010011;
    public static final int VOICE_REC_NETWORK_ERROR_TYPE = 0x00010012;

    public VoiceRecDialogs(Activity activity, FragmentManager fm) {
        super(activity, fm);
    }

    public void showRecEvalErrorDialog() {
        Resources resources = mActivity.getResources();
        String title = resources.getString(R.string.rec_eval_error_title);
        String content = resources.getString(R.string.rec_eval_error_content);
        String firstBtnStr = resources.getString(R.string.rec_error_sure_btn);

        GeneralDialogFragment generalFragment = new GeneralDialogFragment.Builder(content, VOICE_REC_EVAL_ERROR_TYPE)
                .setTitle(title)
                .setFirstButtonText(firstBtnStr)
                .create();
        // Both dialogs use the same tag, so the transaction and the show call refer to one
        // fragment tag whichever error is shown.
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment");
        generalFragment.show(ft, "GeneralDialogFragment");
    }

    public void showNetworkErrorDialog() {
        Resources resources = mActivity.getResources();
        String title = resources.getString(R.string.rec_no_network_error_title);
        String content = resources.getString(R.string.rec_no_network_error_content);
        String firstBtnStr = resources.getString(R.string.rec_error_sure_btn);

        GeneralDialogFragment generalFragment = new GeneralDialogFragment.Builder(content, VOICE_REC_NETWORK_ERROR_TYPE)
                .setTitle(title)
                .setFirstButtonText(firstBtnStr)
                .create();
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment");
        generalFragment.show(ft, "GeneralDialogFragment");
    }
}
