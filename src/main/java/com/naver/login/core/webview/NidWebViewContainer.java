/*
 * A LinearLayout that makes any child added through the one-argument addView fill the container in
 * both directions. The other addView overloads, including the ones XML inflation uses, are not
 * overridden and keep their own params.
 */
package com.naver.login.core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class NidWebViewContainer extends LinearLayout {

    public NidWebViewContainer(Context context) {
        super(context);
    }

    public NidWebViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NidWebViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument form exists only from API 21 on, matching the LinearLayout constructor it
     * calls.
     */
    @RequiresApi(21)
    public NidWebViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addView(View child) {
        // The params are set before super.addView, which then keeps them, so any params the child
        // already had are replaced by MATCH_PARENT for width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        child.setLayoutParams(params);
        super.addView(child);
    }
}
