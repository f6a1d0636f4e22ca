/*
 * Dims the whole view with a semi-transparent overlay and lets the user erase strokes from it with
 * a finger, marking the regions to recognise. Each stroke is drawn into an off-screen bitmap with
 * a DST_OUT paint, which clears the overlay under it. Finished strokes are kept in savedPath, and
 * getMaskArea turns each into a bounding rectangle, widened by 10dp and shifted by the top offset
 * into the caller's coordinates. The bitmap is recreated on every measure, and onDraw then redraws
 * the saved strokes while no stroke is in progress.
 */
package com.nhn.naverdic.module.abbyyocr.views;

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
 * OCR정확도 향상을 위해 필요한 부분만 인식하도록 사용자가 표시할 수 있는 View
 */

public class MaskView extends View {

	/**
	 * Added to each rectangle's top and bottom in getMaskArea; mBottomoffset only affects
	 * getViewHeightWithOffset.
	 */
	private int mTopOffset = 0;
	private int mBottomoffset = 0;
	private int mTopExpansion = 0;
	private int mBottomExpansion = 0;
	private int mLeftExpansion = 0;
	private int mRightExpansion = 0;

	private int viewWidth;
	private int viewHeight;
	private int mLastX;
	private int mLastY;

	private boolean mTouchable = true;

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mOutterPaint;
	private ArrayList<Path> savedPath;
	private final Context mContext;

	private static final String BG_COLOR = "#7f000000";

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
	 * Example at 3x density (10dp = 30px), topOffset 100: bounds (5, 50, 200, 90) become left -25
	 * → 0, top 120, right 230, bottom 220. Only left and top are clamped, so right and bottom may
	 * pass the view's size.
	 */
	public ArrayList<RectF> getMaskArea() {
		ArrayList<RectF> area = new ArrayList<RectF>();
		for (Path tempPath : savedPath) {
			RectF rect = new RectF();
			tempPath.computeBounds(rect, true);
			rect.left = rect.left - mLeftExpansion;
			rect.top = rect.top - mTopExpansion + mTopOffset;
			rect.right = rect.right + mRightExpansion;
			rect.bottom = rect.bottom + mBottomExpansion + mTopOffset;

			if(rect.left < 0)
				rect.left = 0;
			if(rect.top < 0)
				rect.top = 0;
			area.add(rect);
		}

		return area;
	}

	public void setTouchable(boolean touchable) {
		mTouchable = touchable;
	}

	public void setTopOffset(int pTopOffset) {
		mTopOffset = pTopOffset;
	}

	public void setBottomoffset(int pBottomoffset) {
		mBottomoffset = pBottomoffset;
	}

	public int getViewWidth() {
		return this.viewWidth;
	}

	public int getViewHeightWithOffset() {
		return this.viewHeight + mTopOffset + mBottomoffset;
	}

	/**
	 * Only the list is emptied; the overlay bitmap keeps its erased areas until initDrawingArea
	 * rebuilds it.
	 */
	public void clearPath() {
		savedPath.clear();
	}

	private void init() {

		mTopExpansion = BaseUtil.INSTANCE.dpToPx(mContext, 10);
		mBottomExpansion = BaseUtil.INSTANCE.dpToPx(mContext, 10);
		mLeftExpansion = BaseUtil.INSTANCE.dpToPx(mContext, 10);
		mRightExpansion = BaseUtil.INSTANCE.dpToPx(mContext, 10);
		
		savedPath = new ArrayList<Path>();
		settingBackPaint();
		settingOutterPaint();
	}

	private void settingBackPaint() {
		Paint mBackPaint = new Paint();
		mBackPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * DST_OUT with the default opaque colour sets destination alpha to zero under the stroke, so
	 * repainting an erased area changes nothing. The 100 width is in pixels, not dp.
	 */
	private void settingOutterPaint() {
		mOutterPaint = new Paint();
		mOutterPaint.setStyle(Paint.Style.STROKE);
		mOutterPaint.setStrokeJoin(Paint.Join.ROUND);
		mOutterPaint.setStrokeCap(Paint.Cap.ROUND);
		mOutterPaint.setStrokeWidth(100);
		mOutterPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();

		// Runs on every measure pass, replacing the bitmap and restoring the full overlay.
		initDrawingArea();
	}

	private void initDrawingArea() {
		// Math.max(1, …) keeps createBitmap valid before layout, when the measured size can be 0.
		mBitmap = Bitmap.createBitmap(Math.max(1, viewWidth), Math.max(1, viewHeight), Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor(Color.parseColor(BG_COLOR));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs before the blit so the newest stroke segment shows in the same frame. While a
		// stroke is active, only that path is drawn; saved strokes already live in the bitmap.
		drawPath();
		canvas.drawBitmap(mBitmap, 0, 0, null);

	}

	private void drawPath() {
		if (mPath != null) {
			mCanvas.drawPath(mPath, mOutterPaint);
		} else if (savedPath.size() > 0) {
			for (Path tempPath : savedPath) {
				mCanvas.drawPath(tempPath, mOutterPaint);
			}
		}
	}

	/**
	 * Returns true even when not touchable, so touches are consumed and never reach views behind
	 * the mask. DOWN starts a path, MOVE extends it, and UP commits it to savedPath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (mTouchable) {

			super.onTouchEvent(event);
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastX = x;
				mLastY = y;
				mPath = new Path();
				mPath.moveTo(x, mLastY);
				break;
	
			case MotionEvent.ACTION_MOVE:
				int dx = Math.abs(x - mLastX);
				int dy = Math.abs(y - mLastY);
				// A point is added only when movement since the last added point exceeds 3px on
				// either axis.
				if (mPath != null && (dx > 3 || dy > 3)) {
					mPath.lineTo(x, y);
					mLastX = x;
					mLastY = y;
				}
				break;
	
			case MotionEvent.ACTION_UP:
				if (mPath != null) {
					savedPath.add(mPath);
					mPath = null;
				}
				break;
			}

			invalidate();
		}
		return true;
	}
}
