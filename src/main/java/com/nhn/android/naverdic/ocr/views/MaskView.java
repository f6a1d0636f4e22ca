/*
 * Dims the view with a translucent layer kept in an offscreen bitmap and lets the user erase
 * strokes through it with a finger, so the content below shows only where it was traced. Touch
 * down starts a path, moves extend it and touch up stores it in the saved list. Each onDraw erases
 * the stroke in progress, or every saved stroke when none is active, into the bitmap and then
 * paints the bitmap. getMaskArea turns each saved path into its bounding box, widened by fixed
 * margins and shifted by the top offset.
 */
package com.nhn.android.naverdic.ocr.views;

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

import com.nhn.android.naverdic.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 글자 영역 선택을 위한 마스크 뷰
 * View 전체를 반투명하게 채우고, 글자 영역만 드로잉하여 PorterDuff.Mode.DST_OUT 적용
 */
public class MaskView extends View {

    private  int viewWidth;
    private  int viewHeight;
    private  int mLastX,mLastY;
    /**
     * Added to both top and bottom of every rect from getMaskArea; the bottom offset is only used,
     * with this one, in getViewHeightWithOffset.
     */
    private  int mTopOffset = 0;
    private  int mBottomoffset = 0;
    /**
     * Margins, set from 10 dp in init, by which each returned rect grows on its own side.
     */
    private  int mTopExpansion = 0;
    private  int mBottomExpansion = 0;
    private  int mLeftExpansion = 0;
    private  int mRightExpansion = 0;
    /**
     * Finished strokes in drawing order; mPath holds only the stroke in progress and is null
     * between strokes.
     */
    private ArrayList<Path> savedPath;

    private boolean mTouchable =true;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mBackPaint;
    private Paint mOutterPaint;
    private Context mContext;

    public MaskView(Context context){
        this(context,null);
    }

    public MaskView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }
    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }
    /**
     * 현재 선택된 FocusRect 모음 반환
     */
    public ArrayList<RectF> getMaskArea(){
    	ArrayList<RectF> areas = new ArrayList<RectF>();
    	for(Path path: savedPath){
    		RectF rectF = new RectF();
    		// The bounds cover the path's points only, not the 100 px stroke, which erases 50 px
    		// beyond them. Example: bounds 50,100,200,180 with 30 px margins and top offset 40
    		// give 20,110,230,250. Only left and top are clamped, so right and bottom can exceed
    		// the view.
    		path.computeBounds(rectF, true);
    		rectF.left =rectF.left - mLeftExpansion;
    		rectF.top = rectF.top - mTopExpansion + mTopOffset;
    		rectF.right = rectF.right + mRightExpansion;
    		rectF.bottom = rectF.bottom + mBottomExpansion + mTopOffset;
    		// 확장 후 음수가 된 좌표는 0으로 보정
			if (rectF.left < 0){
				rectF.left = 0;
			}

			if (rectF.top < 0){
				rectF.top = 0;
			}
    		areas.add(rectF);
    	}
    	return areas;
    }
    public void setTouchable(boolean b){
        mTouchable =b;
    }

    public void setTopOffset(int offset){
        mTopOffset = offset;
    }
    public void setBottomoffset(int offset){
        mBottomoffset = offset;
    }
    public int getViewWidth(){
        return viewWidth;
    }
    public int getViewHeight(){
        return viewHeight;
    }
    public int getViewHeightWithOffset(){
        return viewHeight + mTopOffset + mBottomoffset;
    }

    /**
     * 그려진 경로를 전부 지움
     */
    public void clearPath() {
        // The bitmap is left as it is, so erased areas stay visible until reInit or a new measure
        // rebuilds it.
        savedPath.clear();
    }

    /**
     * 경로를 지우고 드로잉 영역을 다시 초기화
     */
    public void reInit() {
        savedPath.clear();
        initDrawingArea();
    }

    /**
     * 여러가지 속성 초기화
     */
    private void init(){
        mTopExpansion = CommonUtil.dip2px(mContext, 10f);
        mBottomExpansion = CommonUtil.dip2px(mContext, 10f);
        mLeftExpansion = CommonUtil.dip2px(mContext, 10f);
        mRightExpansion = CommonUtil.dip2px(mContext, 10f);
        savedPath = new ArrayList<Path>();
        settingBackPaint();
        settingOutterPaint();
    }

    /**
     * back paint 초기화
     */
    private void settingBackPaint(){
        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.FILL);
    }
    /**
     * 경로 그리기 페인트 초기화
     */
    private void settingOutterPaint(){
        mOutterPaint = new Paint();
        mOutterPaint.setStyle(Paint.Style.STROKE);
        mOutterPaint.setStrokeJoin(Paint.Join.ROUND);
        mOutterPaint.setStrokeCap(Paint.Cap.ROUND);
        mOutterPaint.setStrokeWidth(100f);
        // With the paint's default opaque colour, DST_OUT makes the bitmap fully transparent under
        // the stroke, so drawing a path again changes nothing.
        mOutterPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Each measure pass makes a fresh bitmap; when no stroke is in progress, the next drawPath
        // replays all saved paths into it.
        initDrawingArea();
    }

    private void initDrawingArea(){
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        mBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        // 반투명 검정(ARGB 0x88,0,0,0)으로 채움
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

    /**
     * 마스터 캔버스에 경로 그리기
     */
    private void drawPath(){
        // Saved strokes are already erased into the bitmap, so during a stroke only the current
        // path is redrawn.
        if(mPath != null){
            mCanvas.drawPath(mPath, mOutterPaint);
        }else if(savedPath.size() > 0){
            for(Path savePath : savedPath){
                mCanvas.drawPath(savePath, mOutterPaint);
            }
        }
    }

    /**
     * 터치 이벤트 처리
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mTouchable){
            super.onTouchEvent(event);
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = x;
                    mLastY = y;
                    mPath = new Path();
                    mPath.moveTo(mLastX, mLastY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = Math.abs(x - mLastX);
                    int dy = Math.abs(y - mLastY);
                    // A point is added only when it moves more than 3 px from the last added point
                    // on either axis. The last position is updated only when a point is added.
                    if (dx > 3 || dy > 3){
                        mPath.lineTo(x, y);
                        mLastX = x;
                        mLastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(mPath != null){
                        savedPath.add(mPath);
                        mPath = null;
                    }
                    break;
            }
            invalidate();
        }
        // Events are consumed even while touch is disabled, so views beneath never receive them.
        return true;
    }
}
