/*
 * Shows the single network error dialog of the welcome page, with a message from resources and one
 * confirm button, built with dialog.GeneralDialogFragment and shown under the
 * GeneralDialogFragment tag.
 */
package com.nhn.android.naverdic.utils.dialogs;

import android.app.Activity;
import android.content.res.Resources;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.dialog.PageDialogs;
import dialog.GeneralDialogFragment;

public class WelcomePageDialogs extends PageDialogs {

    /**
     * This constant shares its name with BaseWebviewDialogs.CONNECT_ERROR_TYPE but not its value
     * (69632 against 81922), so the two constants cannot be used interchangeably.
     */
    public static final int CONNECT_ERROR_TYPE = 69632;

    public WelcomePageDialogs(Activity mActivity, FragmentManager mFragmentManager) {
        super(mActivity, mFragmentManager);
    }

    public void showConnectErrorDialog(){
        Resources resources = mActivity.getResources();
        String content = resources.getString(R.string.welcome_page_dialog_network_error);
        String firstBtnStr = resources.getString(R.string.dialog_sure);
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder(content, CONNECT_ERROR_TYPE)
                .setFirstButtonText(firstBtnStr)
                .build();
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment");
        fragment.show(ft, "GeneralDialogFragment");
    }
}
