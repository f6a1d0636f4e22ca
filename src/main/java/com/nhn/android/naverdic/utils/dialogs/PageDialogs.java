/*
 * Base for helpers that show dialog fragments: subclasses keep the activity and fragment manager
 * and begin each transaction through prepareTransaction, which removes any fragment already under
 * the tag and, by default, adds the transaction to the back stack.
 */
package com.nhn.android.naverdic.utils.dialogs;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class PageDialogs {

    protected FragmentManager mFragmentManager;
    protected Activity mActivity;

    public PageDialogs(Activity activity, FragmentManager fm) {
        mActivity = activity;
        mFragmentManager = fm;
    }

    protected FragmentTransaction prepareTransaction(String fragmentTag, boolean addToBackStack) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // The removal is only queued in the returned transaction and takes effect when the caller
        // commits it, so showing the same tag again replaces the old fragment rather than adding a
        // duplicate.
        Fragment prev = mFragmentManager.findFragmentByTag(fragmentTag);
        if (prev != null) {
            ft.remove(prev);
        }
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        return ft;
    }

    protected FragmentTransaction prepareTransaction(String tag) {
        return prepareTransaction(tag, true);
    }

}
