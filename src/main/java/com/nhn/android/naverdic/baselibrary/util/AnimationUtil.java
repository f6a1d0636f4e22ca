/*
 * Animates a view's layout height over 200 ms, rewriting its LayoutParams height on each frame and
 * requesting a layout so the parent reflows. expand first measures the content to learn the final
 * height, while collapse starts from the current measured height. Both report willChangeBounds as
 * true.
 */
package com.nhn.android.naverdic.baselibrary.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Folds a view open or shut by animating its height (the older OCR screen's result layer).
 */
public class AnimationUtil {

    private static final long DURATION_MS = 200;

    /** Shows the view and grows it from no height to the height its content needs. */
    public static void expand(final View view) {
        // Width is pinned to the parent's width and height left unspecified, so the measured
        // height fits the content at that width; if the parent has not been laid out yet, its
        // width is 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so the view still follows later content
                // changes; with a 300 px target, the halfway frame sets 150.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION_MS);
        view.startAnimation(animation);
    }

    /** Shrinks the view to no height and then hides it. */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // With an initial height of 300, the frame at 0.25 sets 300 - 75 = 225.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION_MS);
        view.startAnimation(animation);
    }
}
