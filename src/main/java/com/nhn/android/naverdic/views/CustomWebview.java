/*
 * Turns touch gestures and over-scroll position into three callbacks on one listener. Each touch
 * event goes through normal WebView dispatch and then a GestureDetector, whose scroll callback
 * counts moves in each direction and fires onScrollUp or onScrollDown. Over-scroll reports show
 * when the content bottom is reached. A touchable flag lets callers swallow touches without
 * handling them.
 */
package com.nhn.android.naverdic.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.nhn.android.naverdic.utils.CommonUtil;

public class CustomWebview extends WebView {
    /**
     * Both are pixel values set in the constructor from 5 dp and 60 dp, and they bound the
     * per-event scroll distance that can fire a callback.
     */
    public final int touchSlop, scrollThreshold;
    /**
     * Counts build up across gestures and return to zero only when a direction callback fires.
     */
    public int scrollUpCount, scrollDownCount;

    public ScrollListener scrollListener;
    public boolean touchable = true;

    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (distanceY > 0.0F) {
                scrollUpCount++;
            } else {
                scrollDownCount++;
            }
            // GestureDetector's distanceY is the previous minus the current position, so a
            // negative value means the finger moved down; with slop 5 and threshold 60, a third
            // move of -10 fires, while a move of -80 does not.
            if (scrollDownCount > 2 && -scrollThreshold < distanceY && distanceY < -touchSlop) {
                scrollUpCount = 0;
                scrollDownCount = 0;
                if (scrollListener != null) {
                    scrollListener.onScrollDown();
                }
            } else if (scrollUpCount > 2 && distanceY < scrollThreshold && distanceY > touchSlop) {
                scrollUpCount = 0;
                scrollDownCount = 0;
                if (scrollListener != null) {
                    scrollListener.onScrollUp();
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    /**
     * Initialised after the WebView constructor has run, so getContext() is already set.
     */
    public final GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);

    public CustomWebview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        touchSlop = CommonUtil.dip2px(context, 5.0F);
        scrollThreshold = CommonUtil.dip2px(context, 60.0F);
        scrollUpCount = 0;
        scrollDownCount = 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = super.dispatchTouchEvent(event);
        // The detector sees each event whether or not the WebView consumed it.
        result = gestureDetector.onTouchEvent(event) | result;
        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // With no content height yet, the range check below has nothing to measure, so no callback
        // fires.
        if (getContentHeight() == 0) {
            return;
        }
        if (!clampedY) {
            // The scroll range is the content height in view pixels, and an unclamped scrollY stays
            // within it: 2000 − 1400 − 600 = 0 means the bottom is reached.
            float scrollableDistance = computeVerticalScrollRange() - scrollY - getHeight();

            // Fires again on each later unclamped over-scroll while the view stays at the bottom.
            if (scrollableDistance <= 0.f) {
                if (scrollListener != null) {
                    scrollListener.onReachBottom();
                }
            }
        }
    }

    // When touch is disabled the event is consumed without being handled.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !touchable || super.onTouchEvent(event);
    }

    public void setCustomWebviewScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public interface ScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onReachBottom();
    }
}
