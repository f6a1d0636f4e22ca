package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    /**
     * Inflated without attaching to the container, because the fragment system adds the returned
     * view itself.
     */
    abstract val layoutId: Int
    lateinit var mRootView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(layoutId, container, false).apply {
        // Accessing mRootView before onCreateView has run throws, since it is lateinit.
        mRootView = this
        // Consumes every touch on the root view and reports a click when the touch is released.
        mRootView.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                mRootView.performClick()
            }
            // Returning true stops touches from reaching views underneath this fragment.
            true
        }
    }
}
