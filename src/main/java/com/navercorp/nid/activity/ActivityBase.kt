package com.navercorp.nid.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the current library's screens (NidActivityBase): an AppCompat activity, so the screens
 * get their view models, lifecycle and night-mode delegate.
 */
open class ActivityBase : AppCompatActivity()
