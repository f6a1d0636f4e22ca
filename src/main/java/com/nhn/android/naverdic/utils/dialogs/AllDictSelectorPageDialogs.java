/*
 * Builds and shows the one- and two-button message dialogs of the dictionary selector page on top
 * of PageDialogs, using the inherited mActivity and prepareTransaction. Each show method reads its
 * texts from the activity's string resources and hands the message and a type constant to
 * GeneralDialogFragment.Builder. It then sets the button labels and shows the fragment in a
 * transaction prepared for the tag GeneralDialogFragment. The type constants form one consecutive
 * block, so each dialog from this page carries a distinct value.
 */
package com.nhn.android.naverdic.utils.dialogs;

import android.app.Activity;
import android.content.res.Resources;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.baselibrary.dialog.PageDialogs;
import com.nhn.android.naverdic.baselibrary.dialogfragment.GeneralDialogFragment;

public class AllDictSelectorPageDialogs extends PageDialogs {
    /**
     * Each following constant is the previous one plus one, so the block runs from 77824 to 77830.
     * A new type should be appended after RESET_DIALOG_FOR_WEB_TYPE so that no existing value
     * shifts.
     */
    public static final int JS_ALERT_TYPE = 77824;
    public static final int JS_CONFIRM_TYPE = JS_ALERT_TYPE + 1;
    public static final int EXCEED_LIMIT_DIALOG_TYPE = JS_CONFIRM_TYPE + 1;
    public static final int CANNOT_SELECT_HOME_TYPE = EXCEED_LIMIT_DIALOG_TYPE + 1;
    public static final int BASIC_SETTING_DIALOG_TYPE = CANNOT_SELECT_HOME_TYPE + 1;
    public static final int RESET_DIALOG_TYPE = BASIC_SETTING_DIALOG_TYPE + 1;
    public static final int RESET_DIALOG_FOR_WEB_TYPE = RESET_DIALOG_TYPE + 1;

    public AllDictSelectorPageDialogs(Activity mActivity, FragmentManager mFragmentManager) {
        super(mActivity, mFragmentManager);
    }


    public void showJsAlertDialog(String message) {
        String firstBtnStr = mActivity.getResources().getString(R.string.dialog_sure);
        // Only one button is set, labelled with the confirm string, and the caller's message is
        // shown as given.
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder(message, JS_ALERT_TYPE)
                .setFirstButtonText(firstBtnStr)
                .create();
        // The transaction is prepared under the same tag that show then uses, and every dialog in
        // this class uses that one tag.
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment");
        fragment.show(ft, "GeneralDialogFragment");
    }

    public void shownJsConfirmDialog(String message) {
        Resources resources = mActivity.getResources();
        String firstBtnStr = resources.getString(R.string.dialog_no);
        String secondBtnStr = resources.getString(R.string.dialog_yes);
        // The first button carries the negative label and the second carries the positive one, so
        // yes is on the second button.
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder(message, JS_CONFIRM_TYPE)
                .setFirstButtonText(firstBtnStr)
                .setSecondButtonText(secondBtnStr)
                .create();
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment");
        fragment.show(ft, "GeneralDialogFragment");
    }

    public void showCannotSelectHomeDialog() {
        Resources resources = mActivity.getResources();
        String content = resources.getString(R.string.welcome_page_dialog_cannot_select_myhome);
        String firstBtnStr = resources.getString(R.string.dialog_sure);
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder(content, CANNOT_SELECT_HOME_TYPE)
                .setFirstButtonText(firstBtnStr)
                .create();
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment");
        fragment.show(ft, "GeneralDialogFragment");
    }

    public void showHomeNotSelectedDialog() {
        Resources resources = mActivity.getResources();
        String content = resources.getString(R.string.welcome_page_dialog_myhome_not_selected);
        String firstBtnStr = resources.getString(R.string.dialog_sure);
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder(content, BASIC_SETTING_DIALOG_TYPE)
                .setFirstButtonText(firstBtnStr)
                .create();
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment");
        fragment.show(ft, "GeneralDialogFragment");
    }

    /**
     * The type comes from the caller rather than being fixed, so RESET_DIALOG_TYPE and
     * RESET_DIALOG_FOR_WEB_TYPE can show the same text and buttons yet differ in type. Nothing
     * checks that the value is one of these constants.
     */
    public void showResetDialog(int restDialogType) {
        Resources resources = mActivity.getResources();
        String content = resources.getString(R.string.welcome_page_dialog_reset_content);
        String firstBtnStr = resources.getString(R.string.dialog_no);
        String secondBtnStr = resources.getString(R.string.dialog_yes);
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder(content, restDialogType)
                .setFirstButtonText(firstBtnStr)
                .setSecondButtonText(secondBtnStr)
                .create();
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment");
        fragment.show(ft, "GeneralDialogFragment");
    }

    public void showExceedLimitDialog(int maxLimt) {
        Resources resources = mActivity.getResources();
        String content = resources.getString(R.string.welcome_page_dialog_exceed_limit);
        String firstBtnStr = resources.getString(R.string.dialog_sure);
        // String.format fills the limit into the resource text using the default locale. For a
        // limit of 5 and a specifier such as %d, the number 5 appears in its place; if the text
        // has no specifier, the extra argument is ignored.
        content = String.format(content, maxLimt);
        GeneralDialogFragment fragment = new GeneralDialogFragment.Builder(content, EXCEED_LIMIT_DIALOG_TYPE)
                .setFirstButtonText(firstBtnStr)
                .create();
        FragmentTransaction ft = prepareTransaction("GeneralDialogFragment");
        fragment.show(ft, "GeneralDialogFragment");
    }
}
