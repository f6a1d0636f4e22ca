/*
 * Draws a grey, 2-pixel outline for each rectangle in a list. setRectFList sets the list and reset
 * clears it, and both trigger a redraw.
 */
package com.nhn.android.naverdic.module.ocr.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class RecLayerView extends View {
    /**
     * Starts empty, so the view draws nothing until a list is given.
     */
    private ArrayList<Rect> mRectArrayList = new ArrayList<>();
    private Paint mPaint;

    public RecLayerView(Context context) {
        this(context, null);
    }

    public RecLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#ACACAC"));
        mPaint.setStrokeWidth(2f);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(Rect rect: mRectArrayList) {
           canvas.drawRect(rect, mPaint);
        }
    }

    public void setRectFList(ArrayList<Rect> rects) {
        // Stores the caller's list itself, not a copy, so reset later empties that same list, and
        // outside changes show on the next draw.
        this.mRectArrayList = rects;
        invalidate();
    }

    public void reset() {
        this.mRectArrayList.clear();
        invalidate();
    }
}
