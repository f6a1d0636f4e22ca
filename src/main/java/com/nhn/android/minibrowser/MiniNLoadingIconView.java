/*
 * An ImageView that turns its drawable in fixed steps. Each step rotates by 360 / frameCount
 * degrees and lasts duration / frameCount ms. onDraw advances the frame from elapsed uptime, draws
 * the rotated drawable and schedules its own next redraw, which keeps the animation going. start,
 * stop and setVisibility only flip the running flag or reset the counters. The settings come from
 * the nhn_frame_count and nhn_duration XML attributes, which are read only when the view is
 * inflated with attributes.
 */
package com.nhn.android.minibrowser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 로딩 아이콘 애니메이션
 */
public class MiniNLoadingIconView extends ImageView {

    public static final int FRAME_INTERVAL_MS = 100;
    public float degreesPerFrame;
    public boolean running = false;
    public int frameCount;
    /**
     * 애니메이션 1회전 소요시간
     */
    public int duration;

    public int currentFrame;
    /**
     * Captured once in init from the XML image; a drawable set later through ImageView is not
     * picked up here.
     */
    public Drawable drawable;
    public long lastFrameTime;

    public MiniNLoadingIconView(Context context) {
        super(context);
        init(context, (AttributeSet) null);
    }

    public MiniNLoadingIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MiniNLoadingIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            drawable = getDrawable();
            // The defaults are 12 frames and 600 ms, so the drawable turns 30 degrees every 50 ms.
            frameCount = attributeSet.getAttributeIntValue(null, "nhn_frame_count", 12);
            duration = attributeSet.getAttributeIntValue(null, "nhn_duration", 600);
            updateAngle();
            start();
        }
    }

    public void updateAngle() {
        // Zero is raised to 1 so that the angle and the frame wrap in onDraw have a non-zero
        // divisor; a negative count is kept as it is.
        if (frameCount == 0) {
            frameCount = 1;
        }
        degreesPerFrame = 360f / frameCount;
    }

    public void start() {
        running = true;
        currentFrame = 0;
        // A value of zero makes the next onDraw count the whole uptime as elapsed.
        lastFrameTime = 0;
        postInvalidate();
    }

    public void stop() {
        running = false;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        int[] state = getDrawableState();

        if (drawable != null && drawable.isStateful()) {
            drawable.setState(state);
        }
    }

    @Override
    synchronized public void onDraw(Canvas canvas) {
        final long currentTime = SystemClock.uptimeMillis();
        final long frameInterval = frameIntervalMs();

        if (drawable != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());

            if (running) {
                if (currentTime < lastFrameTime || frameInterval <= currentTime - lastFrameTime) {
                    // Skipped frames are caught up: 2.5 frame intervals since the last frame advance 2 frames.
                    // Right after start, lastFrameTime is 0, so the first step jumps by uptime/interval
                    // and is then wrapped.
                    currentFrame += (currentTime - lastFrameTime) / frameInterval;
                    if (frameCount <= currentFrame) {
                        // Wraps into 0..frameCount-1: with 12 frames, currentFrame 27 becomes 3,
                        // which is 90 degrees at 30 degrees per step.
                        currentFrame = currentFrame % frameCount;
                    }
                    lastFrameTime = currentTime;
                }
            }

            float degrees = degreesPerFrame * currentFrame;
            // The rotation pivots on the drawable's intrinsic centre inside the padding, not on
            // the view's centre.
            int halfW = drawable.getIntrinsicWidth() / 2;
            int halfH = drawable.getIntrinsicHeight() / 2;

            canvas.rotate(degrees, halfW, halfH);
            drawable.draw(canvas);
            canvas.restore();
        }

        // Redraws are scheduled every frame interval even while stopped or with no drawable.
        postInvalidateDelayed(frameInterval);
    }

    /**
     * With duration 600 and 12 frames, this is 50 ms. A quotient of 0 is raised to 1 ms, and a
     * non-positive duration or count falls back to 100 ms.
     */
    private long frameIntervalMs() {
        if (duration <= 0 || frameCount <= 0) {
            return FRAME_INTERVAL_MS;
        }
        return Math.max(1, duration / frameCount);
    }

    /**
     * duration sets the time of one turn; each frame lasts duration / frameCount ms. Without a
     * duration, FRAME_INTERVAL_MS is used per frame.
     */
    public void setDuration(int rotation) {
        this.duration = rotation;
        updateAngle();
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
        updateAngle();
    }

    @Override
    public void setVisibility(int visibility) {

        // Repeated calls with the same value are ignored, so showing an already visible view does
        // not restart from frame 0.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            switch (visibility) {
                case GONE:
                case INVISIBLE:
                    stop();
                    break;
                case VISIBLE:
                    start();
                    break;
                default:
                    break;
            }
        }
    }
}
