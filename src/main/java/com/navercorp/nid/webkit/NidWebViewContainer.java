/*
 * A LinearLayout whose constructors pass straight to the superclass. Every child added through the
 * one-argument addView is made to fill the container's width and height.
 */
package com.navercorp.nid.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;

@Keep
public class NidWebViewContainer extends LinearLayout {
    public NidWebViewContainer(final Context context) {
        super(context);
    }

    public NidWebViewContainer(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public NidWebViewContainer(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NidWebViewContainer(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addView(View view) {
       // Any layout params the view already had are replaced. The other addView overloads are not
       // overridden and keep the caller's params.
       view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
       super.addView(view);
    }
}
