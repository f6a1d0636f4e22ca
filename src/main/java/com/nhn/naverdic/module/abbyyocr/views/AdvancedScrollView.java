package com.nhn.naverdic.module.abbyyocr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The word popup's scrolling content: a ScrollView that never grows past a third of the screen
 * height, so the popup fits above or below the tapped word.
 */
public class AdvancedScrollView extends ScrollView {

    public AdvancedScrollView(Context context) {
        super(context);
    }

    public AdvancedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 3;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
