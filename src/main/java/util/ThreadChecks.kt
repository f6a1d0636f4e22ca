package util

import android.os.Looper

/** Throws when called on the main thread: the caller is about to block. */
fun assertBackgroundThread() {
    check(Looper.myLooper() != Looper.getMainLooper()) { "Must not be called on the main thread." }
}
