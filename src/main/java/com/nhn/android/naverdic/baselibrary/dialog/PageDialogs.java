/*
 * Base for classes that show dialog fragments: it holds the activity and a fragment manager for
 * subclasses. prepareTransaction returns a transaction that already removes any fragment with the
 * given tag, so showing a dialog again replaces the old one instead of stacking a second.
 * Subclasses must still add or show their fragment and commit.
 */
package com.nhn.android.naverdic.baselibrary.dialog;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class PageDialogs {
    private final FragmentManager mFragmentManager;
    protected final Activity mActivity;

    public PageDialogs(Activity activity, FragmentManager fragmentManager) {
        mActivity = activity;

        // also could use getSupportFragmentManager() in FragmentActivity
        mFragmentManager = fragmentManager;
    }

    protected FragmentTransaction prepareTransaction(String fragmentTag, boolean addToBackStack) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Fragment prev = mFragmentManager.findFragmentByTag(fragmentTag);
        if (prev != null) {
            ft.remove(prev);
        }
        if (addToBackStack) {
            // The back-stack entry is unnamed. The one-argument form always takes this path.
            ft.addToBackStack(null);
        }
        return ft;
    }

    protected FragmentTransaction prepareTransaction(String fragmentTag) {
        return prepareTransaction(fragmentTag, true);
    }


}
