/*
 * Shows the dialogs of a web view page: two quick-search prompts that offer to translate copied
 * text, a quick-search popup for a copied word, and a network error message. The prompts and the
 * error use GeneralDialogFragment under one tag. The word popup is its own
 * QuickSearchPopupFragment under a separate tag. Type constants continue from 81920 in steps of
 * one, ending at 81922.
 */
package com.nhn.android.naverdic.utils.dialogs;

import android.app.Activity;
import android.content.res.Resources;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.dialog.PageDialogs;
import com.nhn.android.naverdic.baselibrary.dialogfragment.GeneralDialogFragment;
import com.nhn.android.naverdic.dialogfragments.QuickSearchPopupFragment;

public class BaseWebviewDialogs extends PageDialogs {

    public static final int QUICK_SEARCH_TRANS_TYPE = 81920;
    public static final int QUICK_SEARCH_WEB_TRANS_TYPE = QUICK_SEARCH_TRANS_TYPE + 1;
    public static final int CONNECT_ERROR_TYPE = QUICK_SEARCH_WEB_TRANS_TYPE + 1;

    public BaseWebviewDialogs(Activity mActivity, FragmentManager mFragmentManager) {
        super(mActivity, mFragmentManager);
    }

    public void showQuickSearchTransPopup(String copiedText) {
        Resources resources = mActivity.getResources();
        String firstBtnStr = resources.getString(R.string.dialog_cancle);
        String secondBtnStr = resources.getString(R.string.quick_search_trans);
        // copiedText goes in as a format argument, so any percent signs inside it are printed as
        // text rather than read as format specifiers.
        String message = String.format(mActivity.getString(R.string.quick_search_trans_hint),copiedText);
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder(message, QUICK_SEARCH_TRANS_TYPE)
                .setFirstButtonText(firstBtnStr)
                .setSecondButtonText(secondBtnStr)
                .setCanceledOnOutSideTouch(true)
                .create();
        // The quick-search dialogs pass false as the second argument of prepareTransaction, while
        // showConnectErrorDialog uses the one-argument form.
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment", false);
        fragment.show(ft, "GeneralDialogFragment");
    }

    public void showQuickSearchWebTransPopup(String copiedText) {
        Resources resources = mActivity.getResources();
        String firstBtnStr = resources.getString(R.string.dialog_cancle);
        String secondBtnStr = resources.getString(R.string.quick_search_webtrans);
        String message = String.format(mActivity.getString(R.string.quick_search_webtrans_hint),copiedText);
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder(message, QUICK_SEARCH_WEB_TRANS_TYPE)
                .setFirstButtonText(firstBtnStr)
                .setSecondButtonText(secondBtnStr)
                .setCanceledOnOutSideTouch(true)
                .create();
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment", false);
        fragment.show(ft, "GeneralDialogFragment");
    }

    public void showQuickSearchWordPopup(String copiedText, String homeType, String homeName) {
        // This popup has its own tag, so it is prepared and shown apart from dialogs under the
        // GeneralDialogFragment tag. The transaction is prepared before newInstance builds the
        // fragment from the copied text and the home type and name.
        FragmentTransaction ft = prepareTransaction("QUICK_SEARCH_POPUP_FRAGMENT_TAG", false);
        QuickSearchPopupFragment dialog = QuickSearchPopupFragment.newInstance(copiedText, homeType, homeName);
        dialog.show(ft, "QUICK_SEARCH_POPUP_FRAGMENT_TAG");
    }

    public void showConnectErrorDialog(){
        Resources resources = mActivity.getResources();
        String content = resources.getString(R.string.welcome_page_dialog_network_error);
        String firstBtnStr = resources.getString(R.string.dialog_sure);
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder(content, CONNECT_ERROR_TYPE)
                .setFirstButtonText(firstBtnStr)
                .create();
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment");
        fragment.show(ft, "GeneralDialogFragment");
    }
}
