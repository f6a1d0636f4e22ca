/*
 * Draws the recognized text lines as rectangles over the camera preview and maps a touch back to
 * one line. setLines stores the lines with their stability status and schedules a redraw. onDraw
 * and fetchResultInfoByPosition both convert each line's preview points to view space through
 * toView. toView uses the ratios from the two setScale overloads, which default to 1.
 */
package com.nhn.naverdic.module.abbyyocr.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.mitavik.mobile.rtr.IRecognitionService;
import com.mitavik.mobile.rtr.ITextCaptureService;
import com.nhn.naverdic.module.abbyyocr.entities.FetchedResultInfo;
import com.nhn.naverdic.module.abbyyocr.entities.Quadrangle;

/**
 * Camera preview of the OCR screen with the recognized text lines drawn over it. Lines come in
 * preview coordinates; setScaleX/setScaleY give the view-to-preview size ratios, and a touch is
 * matched against the scaled line boxes.
 */
public class CameraSurfaceView extends SurfaceView {

    private ITextCaptureService.TextLine[] mLines;
    private IRecognitionService.ResultStabilityStatus mStatus;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private final Paint mLinePaint = new Paint();

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SurfaceView skips onDraw by default; without this call the rectangles would never be
        // drawn.
        setWillNotDraw(false);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(3f);
    }

    public void setScaleX(int viewWidth, int previewWidth) {
        // Float division keeps the fraction: a 1080-pixel view over a 720-pixel preview gives 1.5.
        // A zero preview width yields infinity rather than an exception.
        mScaleX = (float) viewWidth / previewWidth;
    }

    public void setScaleY(int viewHeight, int previewHeight) {
        mScaleY = (float) viewHeight / previewHeight;
    }

    public void setLines(ITextCaptureService.TextLine[] lines, IRecognitionService.ResultStabilityStatus status) {
        mLines = lines;
        mStatus = status;
        invalidate();
    }

    /** The recognized line whose box, in view coordinates, holds the point; null if none. */
    public FetchedResultInfo fetchResultInfoByPosition(int x, int y) {
        if (mLines == null) {
            return null;
        }
        // Lines are tested in array order and the first box that holds the point wins; points on
        // an edge count as inside.
        for (ITextCaptureService.TextLine line : mLines) {
            Quadrangle box = new Quadrangle(toView(line.Quadrangle));
            if (x >= box.getLeftTopPoint().x && x <= box.getRightBottomPoint().x
                    && y >= box.getLeftTopPoint().y && y <= box.getRightBottomPoint().y) {
                return new FetchedResultInfo(line.Text, box);
            }
        }
        return null;
    }

    private Point[] toView(Point[] points) {
        Point[] scaled = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            // The int cast truncates: x 101 at scale 1.5 gives 151.5, stored as 151. A new array
            // is built, so the line's own points stay in preview space.
            scaled[i] = new Point((int) (points[i].x * mScaleX), (int) (points[i].y * mScaleY));
        }
        return scaled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLines == null) {
            return;
        }
        boolean stable = mStatus == IRecognitionService.ResultStabilityStatus.TentativelyStable
                || mStatus == IRecognitionService.ResultStabilityStatus.Stable;
        // All lines share one colour: green once the result is Stable or TentativelyStable, yellow
        // for any other status, including null.
        mLinePaint.setColor(stable ? Color.GREEN : Color.YELLOW);
        for (ITextCaptureService.TextLine line : mLines) {
            Quadrangle box = new Quadrangle(toView(line.Quadrangle));
            canvas.drawRect(box.getLeftTopPoint().x, box.getLeftTopPoint().y,
                    box.getRightBottomPoint().x, box.getRightBottomPoint().y, mLinePaint);
        }
    }
}
