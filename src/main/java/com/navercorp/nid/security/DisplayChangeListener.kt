/*
 * Receives display added, removed and changed callbacks from DisplayManager and takes no action on
 * any of them.
 */
package com.navercorp.nid.security

import android.hardware.display.DisplayManager

class DisplayChangeListener: DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {
    }

    override fun onDisplayRemoved(displayId: Int) {
    }

    override fun onDisplayChanged(displayId: Int) {
        //display property changed
    }
}
