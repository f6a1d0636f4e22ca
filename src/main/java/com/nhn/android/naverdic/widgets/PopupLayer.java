/*
 * Shows and hides a menu layer that slides up from the bottom over a fading background, all inside
 * a root view that stays hidden while the layer is closed. A touch anywhere on the background
 * closes the layer, and the content layer consumes its own touches so they never reach the
 * background. show and dismiss do nothing when the layer is already in the target state, and
 * dismiss also does nothing while closing is blocked. The listener is told about each actual
 * change.
 */
package com.nhn.android.naverdic.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nhn.android.naverdic.R;

/**
 * 하단에서 나타나는 메뉴 레이어 팝업
 */
public class PopupLayer {

    private Context mContext;
    private View mLayerRootView;
    // 실제 레이어
    private View mContentLayer;
    // 배경 & 레이어 닫기용
    private View mBackgroundLayer;
    private int mContentLayerEnterAnimation;
    private int mContentLayerExitAnimation;
    private int mBackgroundLayerEnterAnimation;
    private int mBackgroundLayerExitAnimation;
    /**
     * While true, dismiss, including the one started by a background touch, does nothing; the
     * layer can then be closed only after this is set back to false.
     */
    private boolean isBlockCloseEvent = false;
    private PopupLayerListener mPopupLayerListener;

    public PopupLayer(Context context, View contentLayer, View backgroundLayer, View layerRootView) {

        mContext = context;
        mContentLayer = contentLayer;
        mBackgroundLayer = backgroundLayer;
        mLayerRootView = layerRootView;
        init();
    }

    private void init() {
        mContentLayerEnterAnimation = R.anim.my_menu_slide_in_bottom;
        mContentLayerExitAnimation = R.anim.my_menu_slide_out_bottom;
        mBackgroundLayerEnterAnimation = R.anim.my_menu_bg_popup_alpha_in;
        mBackgroundLayerExitAnimation = R.anim.my_menu_bg_popup_alpha_out;

        // All three views start hidden, so isShown is false and the first show goes ahead.
        mContentLayer.setVisibility(View.GONE);
        mBackgroundLayer.setVisibility(View.GONE);
        mLayerRootView.setVisibility(View.GONE);

        mBackgroundLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning true consumes the whole gesture, so views under the background never
                // get the touch.
                return true;
            }
        });

        mContentLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public boolean isShown() {
        // View.isShown also requires visible ancestors, so while the root view is hidden this
        // returns false even if the layers are marked visible.
        return mContentLayer.isShown() || mBackgroundLayer.isShown();
    }

    public void setIsBlockCloseEvent(boolean isBlockCloseEvent) {
        this.isBlockCloseEvent = isBlockCloseEvent;
    }

    public void show() {

        if (!isShown()) {
            // The root has to be visible first, otherwise the layers could not appear or animate.
            mLayerRootView.setVisibility(View.VISIBLE);

            mContentLayer.setVisibility(View.VISIBLE);
            mContentLayer.startAnimation(AnimationUtils.loadAnimation(mContext, mContentLayerEnterAnimation));
            mBackgroundLayer.setVisibility(View.VISIBLE);
            mBackgroundLayer.startAnimation(AnimationUtils.loadAnimation(mContext, mBackgroundLayerEnterAnimation));

            if (mPopupLayerListener != null) {
                mPopupLayerListener.onShow();
            }
        }
    }

    public void dismiss() {
        if (isShown() && !isBlockCloseEvent) {
            mContentLayer.setVisibility(View.GONE);
            mContentLayer.startAnimation(AnimationUtils.loadAnimation(mContext, mContentLayerExitAnimation));
            mBackgroundLayer.setVisibility(View.GONE);

            Animation bgExitAnimate = AnimationUtils.loadAnimation(mContext, mBackgroundLayerExitAnimation);
            bgExitAnimate.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The root is hidden only when the background's exit animation ends, so the
                    // fade can still play; the listener below is called right away, before that
                    // happens.
                    mLayerRootView.setVisibility(View.GONE);
                }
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

    public interface PopupLayerListener {
        void onShow();

        void onDismiss();
    }
}
