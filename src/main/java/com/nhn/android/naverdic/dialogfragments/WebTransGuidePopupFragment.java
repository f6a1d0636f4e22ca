/*
 * Shows the web translation guide as a translucent dialog with no title. When it is closed with
 * the "do not show again" checkbox ticked, it writes false under SHARED_PRE_SHOW_WEB_TRANS_GUIDE
 * in the "naverdicapp" preferences. Closing with the box unticked leaves the stored value as it
 * was.
 */
package com.nhn.android.naverdic.dialogfragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nhn.android.naverdic.R;

public class WebTransGuidePopupFragment extends DialogFragment {
    public static final String FRAGMENT_TAG = "WEB_TRANS_GUIDE_FRAGMENT_TAG";

    /**
     * Public so that code outside this class can read the same preference key this dialog writes.
     */
    public static final String SHARED_PRE_SHOW_WEB_TRANS_GUIDE = "showWebtransGuide";  // 다시보지 않기  true 表显示 ，false 不显示

    public static WebTransGuidePopupFragment newInstance() {
        return new WebTransGuidePopupFragment();
    }

    private CheckBox mGuideNotShowAgainCb;
    private SharedPreferences storedPre;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        // Mode 0 is MODE_PRIVATE; the fragment is already attached in onCreate, so getContext
        // returns the host context here.
        storedPre = getContext().getSharedPreferences("naverdicapp", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View mRootView = inflater.inflate(R.layout.webtrans_detail_guide, container, false);
        mGuideNotShowAgainCb = (CheckBox) mRootView.findViewById(R.id.webtrans_detail_guide_checkbox);
        ImageView mGuideCloseIv = (ImageView) mRootView.findViewById(R.id.webtrans_detail_guide_close);
        mGuideCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is read after dismiss, which still works because the click runs
                // while the view objects are held. apply writes the value asynchronously, without
                // blocking the UI thread.
                dismiss();
                if (mGuideNotShowAgainCb.isChecked()) {
                    SharedPreferences.Editor storedPreEdt = storedPre.edit();
                    storedPreEdt.putBoolean(SHARED_PRE_SHOW_WEB_TRANS_GUIDE, false);
                    storedPreEdt.apply();
                }
            }
        });
        return mRootView;
    }


}
