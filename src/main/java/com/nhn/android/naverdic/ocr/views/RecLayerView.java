/*
 * Outlines each rect of a caller-supplied list with a 2 px grey stroke and no fill, leaving what
 * lies underneath visible. Setting a list or resetting it triggers a redraw.
 */
package com.nhn.android.naverdic.ocr.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * OCR 인식 영역을 사각형 테두리로 표시하는 레이어 뷰
 */
public class RecLayerView extends View {

    private Paint mPaint;
    private ArrayList<Rect> mRectArrayList = new ArrayList<>();

    public RecLayerView(Context context){
        this(context, null);
    }

    public RecLayerView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RecLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 변수 초기화
     */
    private void init(){
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#ACACAC"));
        mPaint.setStrokeWidth(2f);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(Rect rect: mRectArrayList){
            canvas.drawRect(rect,mPaint);
        }
    }

    /**
     * 표현할 Rect 목록 설정
     * @param list 표시할 Rect 목록
     */
    public void setRectFList(ArrayList<Rect> list){
        // The caller's list itself is kept, so reset clears that same list and later changes the
        // caller makes appear on the next draw.
        mRectArrayList = list;
        invalidate();
    }

    /**
     * 현재 Rect 목록 초기화
     */
    public void reset(){
        mRectArrayList.clear();
        invalidate();
    }
}
