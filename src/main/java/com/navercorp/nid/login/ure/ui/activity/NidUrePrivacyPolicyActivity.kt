/*
 * Shows a static privacy policy screen whose only action is an exit button that closes it.
 * onCreate inflates the binding and wires the exit click. It also gives the logo and exit
 * accessibility descriptions and links the six views into a circular left/right focus order.
 * onResume posts a delayed focus event to the logo. The binding is set in onCreate and cleared in
 * onDestroy.
 */
package com.navercorp.nid.login.ure.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED
import android.widget.Button
import app.binding2.PrivacyPolicyBinding
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.core.ext.expandClickableArea
import com.navercorp.nid.login.R
import com.navercorp.nid.utils.setAccessibilityInfo

class NidUrePrivacyPolicyActivity : NidActivityBase() {

    /**
     * Non-null only between onCreate and onDestroy; the !! accesses assume that window.
     */
    private var binding: PrivacyPolicyBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        PrivacyPolicyBinding.inflate(layoutInflater).also {
            binding = it

            setContentView(it.root)
        }

        // Must run after binding is assigned above, otherwise the !! in initView throws.
        initView()

        binding!!.logo.apply {
            setAccessibilityInfo("")
            contentDescription = getString(R.string.nid_ure_privacy_policy_activity_logo_description)
        }
        binding!!.exit.apply {
            // Reports the exit view to accessibility services as a Button.
            setAccessibilityInfo(Button::class.java.name)
            contentDescription = getString(R.string.nid_ure_privacy_policy_activity_exit_description)
        }

        val logo = binding!!.logo
        val exit = binding!!.exit
        val title = binding!!.title
        val description1 = binding!!.description1
        val description2 = binding!!.description2
        val description3 = binding!!.description3

        // Right moves logo → exit → title → description1 → description2 → description3 and wraps
        // back to logo.
        logo.nextFocusRightId = exit.id
        description3.nextFocusRightId = logo.id
        exit.nextFocusRightId = title.id
        title.nextFocusRightId = description1.id
        description1.nextFocusRightId = description2.id
        description2.nextFocusRightId = description3.id

        // Left runs the same ring in reverse, so description3 → description2 → … → logo →
        // description3.
        description3.nextFocusLeftId = description2.id
        description2.nextFocusLeftId = description1.id
        description1.nextFocusLeftId = title.id
        title.nextFocusLeftId = exit.id
        exit.nextFocusLeftId = logo.id
        logo.nextFocusLeftId = description3.id
    }

    override fun onDestroy() {
        super.onDestroy()

        binding = null
    }

    override fun onResume() {
        super.onResume()

        // The callback may fire after onDestroy has nulled the binding, which is why
        // sendLogoAccessibilityEvent reads it with a safe call.
        binding!!.root.postDelayed({ sendLogoAccessibilityEvent() }, 100)
    }

    private fun initView() {
        val exit = binding!!.exit
        // Enlarges the exit button's touch area equally on all four sides.
        exit.expandClickableArea(12, 12, 12, 12)
        exit.setOnClickListener { onExitClicked(it) }
    }

    private fun sendLogoAccessibilityEvent() {
        // Returns silently if the activity was destroyed before the delayed post ran.
        val logo = binding?.logo ?: return

        logo.sendAccessibilityEvent(TYPE_VIEW_FOCUSED)
    }

    private fun onExitClicked(view: View) {
        finish()
    }

    companion object {
        const val TAG = "NidUrePrivacyPolicyActivity"

        fun createIntent(context: Context): Intent {
            return Intent(context, NidUrePrivacyPolicyActivity::class.java)
                .apply { addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) }
        }
    }
}
