/*
 * A horizontal scroll view that tells one optional ScrollListener whether its first child is wider
 * than the view's inner space, and when a scroll lands on the start or end edge. Overflow is
 * checked again after every layout pass. Edge checks run from onOverScrolled.
 */
package app.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import org.jetbrains.annotations.Nullable;

public final class EdgeAwareHorizontalScrollView extends HorizontalScrollView {
    @Nullable
    public EdgeAwareHorizontalScrollView.ScrollListener listener;

    /**
     * The view overflows when its width is less than child width plus left and right padding: a
     * width of 300 with a child of 280 and padding 16+16 gives 300 < 312, which is true. With no
     * child the result is false.
     */
    public final boolean isOverflowing() {
        boolean overflowing;
        View child = this.getChildAt(0);
        if (child != null) {
            int childWidth = child.getWidth();
            if (this.getWidth() < childWidth + this.getPaddingLeft() + this.getPaddingRight()) {
                overflowing = true;
                return overflowing;
            }
        }

        overflowing = false;
        return overflowing;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        EdgeAwareHorizontalScrollView.ScrollListener scrollListener = this.listener;
        if (scrollListener != null) {
            // Reported on every layout, not only on change, so the listener may get the same value
            // several times.
            scrollListener.onOverflowChanged(this.isOverflowing());
        }

    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        EdgeAwareHorizontalScrollView.ScrollListener scrollListener;
        // The end test comes first: with a child of 500, a width of 300 and scrollX 200, we get
        // 500-200-300 = 0, which counts as the end. A child narrower than the view at scrollX 0
        // also gives a non-positive value, so it reports end, not start.
        if (this.getChildAt(0).getWidth() - scrollX - this.getWidth() <= 0) {
            scrollListener = this.listener;
            if (scrollListener != null) {
                scrollListener.onScrolledToEnd();
                return;
            }
        } else if (scrollX == 0) {
            scrollListener = this.listener;
            if (scrollListener != null) {
                scrollListener.onScrolledToStart();
                return;
            }
        }

    }

    /**
     * Replaces any earlier listener; null turns all callbacks off.
     */
    public final void setCustomHorizontalScrollListener(@Nullable EdgeAwareHorizontalScrollView.ScrollListener listener) {
        this.listener = listener;
    }

    public EdgeAwareHorizontalScrollView(@Nullable Context context) {
        super(context);
    }

    public EdgeAwareHorizontalScrollView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EdgeAwareHorizontalScrollView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollListener {
        void onScrolledToStart();

        void onScrolledToEnd();

        void onOverflowChanged(boolean isOverflowing);
    }
}
