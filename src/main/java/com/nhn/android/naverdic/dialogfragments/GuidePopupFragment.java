/*
 * Shows the welcome guide layout as a translucent dialog with no title. Its only control is a
 * close button, which dismisses the dialog and then calls CommonUtil.nClickRequest with the code
 * "mms.layerx".
 */
package com.nhn.android.naverdic.dialogfragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.utils.CommonUtil;

public class GuidePopupFragment extends DialogFragment {
    public static final String FRAGMENT_TAG = "GUIDE_POPUP_FRAGMENT_TAG";

    /**
     * Takes no arguments, so a plain instance is enough; recreation needs no saved state.
     */
    public static GuidePopupFragment newInstance() {
        return new GuidePopupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent theme lets the activity behind show through around the guide layout.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mRootView = inflater.inflate(R.layout.welcome_guide_view, container, false);
        View mCloseBtn = mRootView.findViewById(R.id.close_guide_btn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the click is logged, so the request is sent even
                // though the fragment is already closing.
                dismiss();
                CommonUtil.nClickRequest("mms.layerx");
            }
        });
        return mRootView;
    }
}
