package com.nhn.android.naverdic.baselibrary.util

/** A main-thread handler whose messages go to the callback it is built with. */
typealias CallbackHandler = AudioEventListener
