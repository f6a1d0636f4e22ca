/*
 * Gesture listener that makes its owner PronEvalFragment show a "no move" toast hint when a scroll
 * step moves sideways too far.
 */
package app.lanrarex.ui

import android.view.GestureDetector
import android.view.MotionEvent

import com.nhn.android.naverdic.R

import kotlin.math.abs

class ScrollHintListener : GestureDetector.SimpleOnGestureListener {

    private val threshold: Int;
    private val owner: PronEvalFragment;

    constructor(threshold: Int, owner: PronEvalFragment) : super() {
        this.threshold = threshold;
        this.owner = owner;
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // distanceX is the change since the previous scroll callback, not since the gesture began.
        // A slow drag may never reach the threshold, and each qualifying step shows the hint
        // again.
        if (abs(x = distanceX) > this.threshold) {
            val resString = this.owner.resources.getString(R.string.zh_pron_eval_toast_hint_no_move);
            PronEvalFragment.showToastHint(this.owner, resString);
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
