/*
 * Shows and hides a popup built from three views the caller supplies: a root container, a
 * background and a content panel. show() makes all three visible and starts the enter animations
 * for the content and the background. dismiss() hides the content and background at once and
 * starts their exit animations. It hides the root only when the background exit animation ends.
 * Touching the background dismisses the popup unless closing is blocked, and an optional listener
 * hears of each step.
 */
package com.nhn.android.naverdic.baselibrary.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nhn.android.naverdic.baselibrary.R;

public class PopupLayer {

    /**
     * onShow runs as soon as show() has started both animations, while onShowWithAnimEnd waits for
     * the content enter animation to finish.
     */
    public interface PopupLayerListener {
        void onShow();

        void onShowWithAnimEnd();

        void onDismiss();
    }

    private Context mContext;

    private View mContentLayer;
    private View mBackgroundLayer;
    private View mLayerRootView;

    private int mContentLayerEnterAnimation;
    private int mContentLayerExitAnimation;

    private int mBackgroundLayerEnterAnimation;
    private int mBackgroundLayerExitAnimation;

    private PopupLayerListener mPopupLayerListener;

    /**
     * While true, dismiss() returns without doing anything, so neither a background touch nor a
     * direct call closes the popup.
     */
    private boolean isBlockCloseEvent = false;

    public PopupLayer(Context context, View contentLayer, View backgroundLayer, View layerRootView) {
        mContext = context;
        mContentLayer = contentLayer;
        mBackgroundLayer = backgroundLayer;
        mLayerRootView = layerRootView;

        init();
    }

    private void init() {

        // set default animation
        mContentLayerEnterAnimation = R.anim.popup_layer_slide_in_bottom;
        mContentLayerExitAnimation = R.anim.popup_layer_slide_out_bottom;
        mBackgroundLayerEnterAnimation = R.anim.popup_layer_bg_popup_alpha_in;
        mBackgroundLayerExitAnimation = R.anim.popup_layer_bg_popup_alpha_out;

        // All three views start hidden, so the first show() passes its isShown() check.
        mContentLayer.setVisibility(View.GONE);
        mBackgroundLayer.setVisibility(View.GONE);
        mLayerRootView.setVisibility(View.GONE);

        // Any touch event on the background, not only the release of a tap, calls dismiss() and is
        // consumed.
        mBackgroundLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        // Consuming every touch on the content keeps touches inside the panel from falling through
        // to views under it, such as the background.
        mContentLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Only the content and background are checked, and dismiss() hides both at once. This turns
     * false as soon as dismiss() starts, even though the root stays visible until the background
     * exit animation ends.
     */
    public boolean isShown() {
        return mContentLayer.getVisibility() == View.VISIBLE
                || mBackgroundLayer.getVisibility() == View.VISIBLE;
    }

    public void setIsBlockCloseEvent(boolean isBlockCloseEvent) {
        this.isBlockCloseEvent = isBlockCloseEvent;
    }

    public void show() {
        // Does nothing while already shown, so repeated calls don't restart the animations or call
        // onShow again.
        if (!isShown()) {
            mLayerRootView.setVisibility(View.VISIBLE);

            // animate visible
            mContentLayer.setVisibility(View.VISIBLE);

            Animation startAnimate = AnimationUtils.loadAnimation(mContext, mContentLayerEnterAnimation);
            startAnimate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mPopupLayerListener != null) {
                        mPopupLayerListener.onShowWithAnimEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            mContentLayer.startAnimation(startAnimate);

            mBackgroundLayer.setVisibility(View.VISIBLE);
            mBackgroundLayer.startAnimation(AnimationUtils.loadAnimation(mContext, mBackgroundLayerEnterAnimation));

            if (mPopupLayerListener != null) {
                mPopupLayerListener.onShow();
            }
        }
    }

    public void dismiss() {
        if (isShown() && !isBlockCloseEvent) {
            // animate gone
            mContentLayer.setVisibility(View.GONE);
            mContentLayer.startAnimation(AnimationUtils.loadAnimation(mContext, mContentLayerExitAnimation));

            mBackgroundLayer.setVisibility(View.GONE);
            Animation bgExitAnimate = AnimationUtils.loadAnimation(mContext, mBackgroundLayerExitAnimation);
            bgExitAnimate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The root is hidden only after the background exit animation ends, so the
                    // exit animations play inside a visible container.
                    mLayerRootView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            mBackgroundLayer.startAnimation(bgExitAnimate);

            if (mPopupLayerListener != null) {
                mPopupLayerListener.onDismiss();
            }
        }
    }

    public void setPopupLayerListener(PopupLayerListener popupLayerListener) {
        mPopupLayerListener = popupLayerListener;
    }
}
