/*
 * Base fragment whose subclasses supply only a layout id. onCreateView inflates that layout into
 * mRootView, which subclasses read after calling super. The root view consumes every touch that
 * reaches it, so those touches do not fall through to views underneath, but it still turns a
 * finger lift into a click.
 */
package com.nhn.android.naverdic.wordbookplayer.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = onCreateViewLayoutId();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(layoutId, container, false);
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mRootView.performClick();
                        break; // fire onClick() event
                }
                return true; // consume the event
            }
        });
        return mRootView;
    }

    /**
     * 返回布局的ID
     *
     * @return 布局的ID
     */
    protected abstract int onCreateViewLayoutId();

}
