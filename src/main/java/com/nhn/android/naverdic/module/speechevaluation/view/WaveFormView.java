/*
 * Draws a scrolling waveform of amplitude samples as vertical bars centered on a horizontal mid
 * line. addSample appends to the sample list. onDraw redraws every stored sample starting from x =
 * 0 and writes back viewWidth and currentX, which addSample then reads to choose between a redraw
 * and a scroll. Once the bars fill the width, the view scrolls one barWidth per sample, keeping
 * the newest bar in view. clear empties the list and scrolls back to the origin.
 */
package com.nhn.android.naverdic.module.speechevaluation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class WaveFormView extends View {

    /**
     * Each value sets bar height as a fraction of the view height, so 1.0 reaches from top edge to
     * bottom edge.
     */
    public final ArrayList<Float> samples = new ArrayList<>();
    public int viewWidth;
    public int barWidth;
    public int gapWidth = 0;
    public int splitWidth =0;
    public int midLineColor;
    public int waveLineColor;
    public int currentX;
    public Paint paint;
    public int strokeWidth;

    public WaveFormView(Context context) {
        super(context);
        init(context);
    }

    public WaveFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        barWidth = dpToPx(context, 2);
        strokeWidth = dpToPx(context, 2);
        // Fully transparent, so the mid line stays invisible until setMidLineColor is called.
        midLineColor = Color.parseColor("#00000000");
        waveLineColor = Color.parseColor("#FFFFFF");
    }

    public final int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 2 dp at density 2.625 gives 5.25 + 0.5 = 5.75, truncated to
        // 5.
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Call on the UI thread. currentX and viewWidth come from the last draw; before it the view just
     * redraws. Once the bars reach the view width, each new sample scrolls the view one bar to the left.
     */
    public void addSample(float value) {
        samples.add(value);

        if (viewWidth == 0 || currentX < viewWidth) {
            invalidate();
        } else {
            scrollBy(barWidth, 0);
        }
    }

    public void setWaveLineColor(String color) {
        // Color.parseColor throws IllegalArgumentException on an unknown color string. A new color
        // shows only on the next draw.
        waveLineColor = Color.parseColor(color);
    }

    public void setMidLineColor(String color) {
        midLineColor = Color.parseColor(color);
    }

    public void setGapWidth(int gap) {
        gapWidth = gap;
    }

    public void setSplitWidth(int gap) {
        splitWidth = gap;
    }
    public void clear() {
        samples.clear();
        currentX = 0;
        invalidate();
        // Resetting the scroll matters because onDraw places bars from x = 0; without it a
        // refilled view would start off-screen.
        scrollTo(0, 0);
    }

    @SuppressLint("CanvasSize")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewWidth = canvas.getWidth();
        int viewHeight = canvas.getHeight();
        paint.setColor(midLineColor);
        paint.setStrokeWidth(strokeWidth);
        int samplesSize = samples.size();
        int samplesTotalWidth = barWidth * samplesSize;
        int maxWidth = Math.max(viewWidth, samplesTotalWidth);
        canvas.drawLine(0, viewHeight / 2, maxWidth, viewHeight / 2, paint);
        paint.setColor(waveLineColor);
        currentX = 0;
        int scrollX = getScrollX();
        boolean gapAdded = false;

        // The gap is inserted once, at the first bar past the visible center
        int offsetX = viewWidth / 2 - gapWidth / 2 + scrollX;

        for (int i = 0; i < samplesSize; i++) {
            float value = samples.get(i);
            // Example: height 200 and value 0.3 give (int) 60.0 / 2 = 30 px above and below the
            // mid line. The next line raises anything under strokeWidth/2 to that floor.
            int lineHeight = (int) (viewHeight * value) / 2;
            lineHeight = lineHeight < strokeWidth/2 ? strokeWidth/2 : lineHeight;
            // offsetX includes scrollX, so the single gap lands at the center of the visible area,
            // not of the whole content.
            if (currentX > offsetX && !gapAdded) {
                currentX += gapWidth;
                gapAdded = true;
            }
            if (lineHeight > strokeWidth/2) {
                // Java evaluates arguments left to right, so the left edge is the old currentX and
                // the right edge is currentX after adding barWidth.
                canvas.drawRect(currentX, viewHeight / 2 - lineHeight, currentX += barWidth, viewHeight / 2 + lineHeight, paint);
                currentX += splitWidth;
            } else {
                // Floor-height bars also cover the split, so quiet stretches draw as one
                // continuous flat line instead of separate dots.
                canvas.drawRect(currentX, viewHeight / 2 - lineHeight, currentX += (barWidth+splitWidth), viewHeight / 2 + lineHeight, paint);
            }
        }
    }
}
