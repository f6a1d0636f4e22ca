/*
 * Lets the user rub clear patches through a translucent dark overlay and reports each rubbed
 * stroke as a padded rectangle. The overlay lives in an off-screen bitmap that onMeasure creates
 * at the view's size. Touch events build the current path; on finger-up it moves into savedPath.
 * onDraw burns the current path, or else every saved path, into the bitmap with an erasing stroke,
 * then draws the bitmap. getMaskArea turns each saved path into a bounding box grown on all sides
 * and shifted down by the top offset.
 */
package com.nhn.android.naverdic.module.ocr.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.naverdic.baselibrary.util.BaseUtil;

import java.util.ArrayList;

/**
 * 使用剪切形式
 * 使用画笔事件获取
 */
public class MaskView extends View {

    private final Context mContext;

    /**
     * Wide round stroke whose DST_OUT mode clears the overlay's pixels wherever a path is drawn.
     */
    private Paint mOutterPaint;

    /**
     * Finished strokes, one per down-to-up gesture; getMaskArea reads them and clearPath empties
     * them.
     */
    private ArrayList<Path> savedPath;
    private Path mPath;
    private int mLastX;
    private int mLastY;

    /**
     * 上下左右扩边
     */
    private int mTopExpansion = 0;
    private int mBottomExpansion = 0;
    private int mLeftExpansion = 0;
    private int mRightExpansion = 0;

    /**
     * Added to both top and bottom in getMaskArea, so it moves the boxes down without changing
     * their height.
     */
    private int mTopOffset = 0;
    /**
     * Used only by getViewHeightWithOffset.
     */
    private int mBottomoffset = 0;

    private boolean mTouchable = true;

    private int viewWidth;
    private int viewHeight;

    /**
     * The overlay; it stays null until a measure pass yields a positive size, and until then
     * onDraw draws nothing.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Each box is the path's bounds, widened by the expansions and moved down by mTopOffset. With
     * bounds (50, 100, 200, 150), expansion E = 30 px and offset 40, the result is (20, 110, 230,
     * 220). Only left and top are clamped at 0.
     */
    public ArrayList<RectF> getMaskArea() {
        ArrayList<RectF> area = new ArrayList<>();
        for (Path path : savedPath) {
            RectF rectF = new RectF();
            path.computeBounds(rectF, true);
            rectF.left -= mLeftExpansion;
            rectF.top = rectF.top - mTopExpansion + mTopOffset;
            rectF.right += mRightExpansion;
            rectF.bottom = rectF.bottom + mBottomExpansion + mTopOffset;

            if (rectF.left < 0) rectF.left = 0;
            if (rectF.top < 0) rectF.top = 0;
            area.add(rectF);
        }
        return area;
    }

    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }

    public void setTopOffset(int topOffset) {
        this.mTopOffset = topOffset;
    }

    public void setBottomoffset(int bottomOffset) {
        this.mBottomoffset = bottomOffset;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * Measured height plus both offsets, covering the shifted area that getMaskArea reports into.
     */
    public int getViewHeightWithOffset() {
        return viewHeight + mTopOffset + mBottomoffset;
    }

    public void clearPath() {
        savedPath.clear();
    }

    private void init() {
        // Each side grows by 10 dp, converted to pixels for this device.
        mTopExpansion = BaseUtil.INSTANCE.dpToPx(mContext, 10);
        mBottomExpansion = BaseUtil.INSTANCE.dpToPx(mContext, 10);
        mLeftExpansion = BaseUtil.INSTANCE.dpToPx(mContext, 10);
        mRightExpansion = BaseUtil.INSTANCE.dpToPx(mContext, 10);
        savedPath = new ArrayList<>();

        settingBackPaint();
        settingOutterPaint();
    }

    private void settingBackPaint() {
        Paint mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.FILL);
    }

    private void settingOutterPaint() {
        mOutterPaint = new Paint();
        mOutterPaint.setStyle(Paint.Style.STROKE);
        mOutterPaint.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
        mOutterPaint.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too
        // At 100 px wide, the bounds from computeBounds cover the path's centre line, not the full
        // stroke width.
        mOutterPaint.setStrokeWidth(100); // set the paint width, make it larger if you want
        mOutterPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Each measure pass with a positive size replaces the bitmap with a fresh dimmed one, so
        // earlier erasures are lost until onDraw repaints the saved paths.
        initDrawingArea();
    }

    private void initDrawingArea() {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        mBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        // The colour has a partial alpha, so content under the view shows through dimmed.
        mCanvas.drawColor(Color.parseColor("#88000000"));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        drawPath();
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    private void drawPath() {
        // While a finger is down, only the live path is drawn; saved paths are repainted only when
        // no gesture is active, which is what restores them after a new bitmap.
        if (mPath != null) {
            mCanvas.drawPath(mPath, mOutterPaint);
        } else if (savedPath.size() > 0) {
            for (Path path : savedPath) {
                mCanvas.drawPath(path, mOutterPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, the event is still consumed, so views beneath never receive it,
        // but no path is drawn.
        if (!mTouchable) return true;

        super.onTouchEvent(event);
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                // Each new gesture starts a new Path object, so the object added to savedPath on
                // finger-up is never changed afterwards.
                mPath = new Path();
                mPath.moveTo(x, mLastY);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.abs(x - mLastX);
                int dy = Math.abs(y - mLastY);
                // A move of 3 px or less on both axes from the last added point adds no point.
                if (dx > 3 || dy > 3) {
                    mPath.lineTo(x, y);
                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The null check skips an up event that arrives without a path, such as one that
                // started while touch was disabled.
                if (mPath != null) {
                    savedPath.add(mPath);
                    mPath = null;
                }
                break;
        }
        invalidate();
        return true;
    }
}
