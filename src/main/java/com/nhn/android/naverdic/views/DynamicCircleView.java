/*
 * Draws one circle, a translucent fill with an opaque anti-aliased outline, centered at pixel
 * coordinates set by the caller, with a radius that is a fraction of half the view's shorter side.
 * Only the radius setter redraws the view; the center, color, width and opacity setters take
 * effect on the next draw.
 */
package com.nhn.android.naverdic.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DynamicCircleView extends View {

    private Context mContext;

    private float circleRadiusRatio = 0.0f;
    private float mCenterX = 0.0f;
    private float mCenterY = 0.0f;
    private int mFillColor;
    private int mStrokeColor;
    private int mOpacity;

    private Paint mPaint;

    private int mStrokeWidth;

    public DynamicCircleView(Context context) {
        super(context);
        init(context);
    }

    public DynamicCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mFillColor = Color.parseColor("#FFFFFF");
        mStrokeColor = Color.parseColor("#D3D3D3");

        mOpacity = 178;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewHeight = getHeight();
        int viewWidth = getWidth();

        int verticalCenter = viewHeight / 2;
        int horizontalCenter = viewWidth / 2;

        // Half the smaller of width and height; e.g. a 300x200 view gives fullRadius 100, and a
        // ratio of 0.4 then gives a radius of 40.
        int fullRadius = verticalCenter > horizontalCenter ? horizontalCenter : verticalCenter;

        int circleRadius = (int)(fullRadius * circleRadiusRatio);

        mPaint.setStyle(Paint.Style.FILL);

        // The fill is drawn without anti-aliasing at mOpacity, 178 by default. The stroke after it
        // takes its alpha from the stroke color set just below.
        mPaint.setAntiAlias(false);
        mPaint.setColor(mFillColor);
        mPaint.setAlpha(mOpacity);
        canvas.drawCircle(mCenterX, mCenterY, circleRadius, mPaint);

        mPaint.setAlpha(255);
        mPaint.setAntiAlias(true);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mStrokeColor);
        canvas.drawCircle(mCenterX, mCenterY, circleRadius, mPaint);
    }

    public void setCircleRadiusRatio(float ratio) {
        // Ratios outside the open interval (0, 1) are ignored and the old value is kept, so
        // exactly 0 or 1 can never be set. ObjectAnimator drives this setter through the property
        // name circleRadiusRatio.
        if(ratio <= 0 || ratio >= 1) {
            return;
        }
        circleRadiusRatio = ratio;
        invalidate();
    }


    /**
     * The coordinates are in this view's own pixel space.
     */
    public void setCenterX(float x) {
        mCenterX = x;
    }

    public void setCenterY(float y) {
        mCenterY = y;
    }


    public void setFillColor(String colorString) {
        mFillColor = Color.parseColor(colorString);
    }

    public void setStrokeColor(String strokeColor) {
        mStrokeColor = Color.parseColor(strokeColor);
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public void setOpacity(float opacityRatio) {
        // The result is truncated, not rounded: 0.7 gives 178.5, which becomes 178.
        mOpacity = (int)(255 * opacityRatio);
    }

}
