/*
 * Draws a bar graph of level values around a horizontal midline. Each value passed to
 * addWaveLineValue is treated as a fraction of the view's height and drawn as a 6 px wide bar,
 * placed left to right from x=0. Once the bars reach the view's width, each new value scrolls the
 * view by one bar, keeping the newest bar in sight. reset clears the values and scrolls back to
 * the origin.
 */
package com.nhn.android.naverdic.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.naverdic.utils.CommonUtil;

import java.util.ArrayList;

public class WaveFormView extends View {
    private Context mContext;
    private Paint mPaint;
    private int mWaveLineWidth;
    private int mMiddleLineWidth;
    private int mWaveLineColor;
    private int mMidLineColor;
    /**
     * One entry per bar, in arrival order. The list grows until reset, and every draw walks all of
     * it.
     */
    private ArrayList<Float> linesInfo = new ArrayList<Float>();
    private int waveX;
    private int canvasWidth;
    private int canvasHeight;

    public WaveFormView(Context context) {
        super(context);
        init(context);
    }

    public WaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaveFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WaveFormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setStyle (Paint.Style.FILL);

        // The bar width is in raw pixels, while the midline width is converted from 2 dp, so their
        // ratio changes with screen density.
        mWaveLineWidth = 6;
        mMiddleLineWidth = CommonUtil.dip2px(mContext, 2);
        mMidLineColor = Color.parseColor("#33FFFFFF");
        mWaveLineColor = Color.parseColor("#FFFFFF");

    }

    public void addWaveLineValue(float lineValue) {
        linesInfo.add(lineValue);

        // The width of the bars before this value is taken from the current list. Until the bars
        // fill the width, or before the view has a width, the view just redraws. After that, each
        // new value scrolls the content left by one bar width.
        int previousLinesLength = mWaveLineWidth * (linesInfo.size() - 1);
        if(getWidth() == 0 || previousLinesLength < getWidth()) {
            invalidate();
        } else {
            scrollBy(mWaveLineWidth, 0);
        }

    }

    public void reset() {
        linesInfo.clear();
        invalidate();
        // Scrolling back to 0 undoes the offset built up by addWaveLineValue, so new bars start
        // again at the left edge.
        scrollTo(0, 0);
    }

    public void setWaveLineColor(String waveLineColor) {
        mWaveLineColor = Color.parseColor(waveLineColor);
    }

    public void setMidLineColor(String midLineColor) {
        mMidLineColor = Color.parseColor(midLineColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();

        mPaint.setColor(mMidLineColor);
        mPaint.setStrokeWidth(mMiddleLineWidth);

        int linesInfoSize = linesInfo.size();

        int linesInfoViewLength = mWaveLineWidth * linesInfoSize;
        // The midline is at least as long as all the bars together, so it still runs under the
        // newest bars after scrolling; e.g. 200 values give 1200 px on a 1000 px wide view.
        int middleLineLength = canvasWidth > linesInfoViewLength ? canvasWidth : linesInfoViewLength;
        int middleY = canvasHeight / 2;

        canvas.drawLine(0, canvasHeight/2, middleLineLength, canvasHeight/2, mPaint);

        mPaint.setColor(mWaveLineColor);
        waveX = 0;
        for(int i = 0; i < linesInfoSize; i++) {
            float waveLinePercentValue = linesInfo.get(i);
            // Half of the bar's share of the height; e.g. a value of 0.5 on a 100 px view gives
            // 25, so the bar spans y 25 to 75.
            int waveLineHalfHeight = (int)(canvasHeight * waveLinePercentValue) / 2;

            // Values too small to show are raised to half the midline width, so a bar for silence
            // is as thick as the midline.
            if(waveLineHalfHeight < mMiddleLineWidth / 2) {
                waveLineHalfHeight = mMiddleLineWidth / 2;
            }
            // waveX += mWaveLineWidth serves as this bar's right edge and also advances the left
            // edge for the next bar.
            canvas.drawRect(waveX, middleY - waveLineHalfHeight, waveX += mWaveLineWidth, middleY + waveLineHalfHeight, mPaint);
        }
    }

}
