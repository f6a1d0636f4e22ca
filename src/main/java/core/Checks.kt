package core

import app.ads.core.Assertions

/** Throws IllegalStateException on the main thread (a caller that blocks on a task). */
fun assertNotMainThread() = Assertions.checkNotMainThread()

/** The value, or a NullPointerException when it is null. */
fun <T> T?.ensureNotNull(): T = Assertions.checkNotNull(this)
