/*
 * Shows the speech recognition error dialogs of a translation page. Each has a title, a message
 * and one button whose label comes from the same resource. Unlike the selector and web view dialog
 * classes, it builds with dialog.GeneralDialogFragment and its build method, and its type
 * constants start at 73728.
 */
package com.nhn.android.naverdic.utils.dialogs;

import android.app.Activity;
import android.content.res.Resources;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.dialog.PageDialogs;
import dialog.GeneralDialogFragment;

public class KrJpTransSpeechRecPageDialogs extends PageDialogs {
    /**
     * REC_EVAL_ERROR_TYPE is 73729 and REC_NETWORK_ERROR_TYPE is 73730. This block does not
     * overlap the other dialog classes' values, which start at 69632, 77824 and 81920.
     */
    public static final int REC_ERROR_TYPE = 73728;
    public static final int REC_EVAL_ERROR_TYPE = REC_ERROR_TYPE + 1;
    public static final int REC_NETWORK_ERROR_TYPE = REC_EVAL_ERROR_TYPE + 1;

    public KrJpTransSpeechRecPageDialogs(Activity mActivity, FragmentManager mFragmentManager) {
        super(mActivity, mFragmentManager);
    }

    public void showRecEvalErrorDialog() {
        Resources resources = mActivity.getResources();
        String title = resources.getString(R.string.speech_rec_eval_error_title);
        String content = resources.getString(R.string.speech_rec_eval_error_content);
        String firstBtnStr = resources.getString(R.string.speech_rec_error_sure_btn);
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder(content, REC_EVAL_ERROR_TYPE)
                .setTitle(title)
                .setFirstButtonText(firstBtnStr)
                .build();
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment");
        fragment.show(ft, "GeneralDialogFragment");
    }

    public void showNetworkErrorDialog() {
        Resources resources = mActivity.getResources();
        String title = resources.getString(R.string.speech_rec_no_network_error_title);
        String content = resources.getString(R.string.speech_rec_no_network_error_content);
        String firstBtnStr = resources.getString(R.string.speech_rec_error_sure_btn);
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder(content, REC_NETWORK_ERROR_TYPE)
                .setTitle(title)
                .setFirstButtonText(firstBtnStr)
                .build();
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment");
        fragment.show(ft, "GeneralDialogFragment");
    }
}
