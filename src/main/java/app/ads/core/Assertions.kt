/*
 * Groups precondition checks, many of them aliases that forward to five core checks. checkNotNull
 * throws NullPointerException; requireNotNull, checkArgument and checkNotBlank throw
 * IllegalArgumentException; checkState throws IllegalStateException. Each check takes an optional
 * message that replaces a fixed default, and @JvmOverloads lets Java callers leave that message
 * out.
 */
package app.ads.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View

/** Precondition checks used across the ad SDK: each throws with the given message when it fails. */
object Assertions {

  @JvmStatic
  @JvmOverloads
  fun <T> checkNotNull(value: T?, message: String? = null): T {
    // Returns the value as non-null, so callers can use the result directly.
    if (value == null) throw NullPointerException(message ?: "Value is null.")
    return value
  }

  @JvmStatic
  @JvmOverloads
  fun <T> assertNotNull(value: T?, message: String? = null): T = checkNotNull(value, message)

  @JvmStatic
  @JvmOverloads
  fun <T> notNull(value: T?, message: String? = null): T = checkNotNull(value, message)

  @JvmStatic
  @JvmOverloads
  fun <T> requireNotNull(value: T?, message: String? = null): T {
    if (value == null) throw IllegalArgumentException(message ?: "Required value was null.")
    return value
  }

  @JvmStatic
  @JvmOverloads
  fun <T> requireNonNull(value: T?, message: String? = null): T = requireNotNull(value, message)

  @JvmStatic
  @JvmOverloads
  fun <T> requireValue(value: T?, message: String? = null): T = requireNotNull(value, message)

  /**
   * For example, the name adUnitId gives the message "adUnitId is null.", and checkParameter
   * throws IllegalArgumentException rather than NullPointerException.
   */
  @JvmStatic
  @JvmOverloads
  fun <T> checkParameter(value: T?, name: String = "parameter"): T = requireNotNull(value, "$name is null.")

  @JvmStatic
  @JvmOverloads
  fun nonNullUri(uri: Uri?, message: String? = null): Uri = requireNotNull(uri, message ?: "Uri is null.")

  /**
   * A null value fails too, with the message "Not a view: null".
   */
  @JvmStatic
  fun assertView(value: Any?): View = value as? View ?: throw IllegalStateException("Not a view: $value")

  @JvmStatic
  @JvmOverloads
  fun checkState(expression: Boolean, message: String? = null) {
    if (!expression) throw IllegalStateException(message ?: "Illegal state.")
  }

  @JvmStatic
  @JvmOverloads
  fun check(expression: Boolean, message: String? = null) = checkState(expression, message)

  @JvmStatic
  @JvmOverloads
  fun checkArgument(expression: Boolean, message: String? = null) {
    if (!expression) throw IllegalArgumentException(message ?: "Illegal argument.")
  }

  @JvmStatic
  @JvmOverloads
  fun checkAtLeast(value: Int, min: Int, message: String? = null): Int {
    // The bound is inclusive: a value of 5 with min 5 passes and is returned, while 4 throws
    // IllegalArgumentException.
    checkArgument(value >= min, message)
    return value
  }

  @JvmStatic
  @JvmOverloads
  fun checkNotBlank(value: String?, message: String? = null): String {
    // Null, empty and whitespace-only strings all fail; after this line the value is known to be
    // non-null.
    if (value.isNullOrBlank()) throw IllegalArgumentException(message ?: "Value is blank.")
    return value
  }

  @JvmStatic
  @JvmOverloads
  fun requireNotBlank(value: String?, message: String? = null): String = checkNotBlank(value, message)

  @JvmStatic
  @JvmOverloads
  fun checkNotNullOrBlank(value: String?, message: String? = null): String = checkNotBlank(value, message)

  @JvmStatic
  @JvmOverloads
  fun checkString(value: String?, message: String? = null): String = checkNotBlank(value, message)

  @JvmStatic
  @JvmOverloads
  fun <T : Collection<*>> checkNotEmpty(value: T?, name: String? = null): T {
    // With no name, an empty or null collection gives "Collection must not be empty."; the name
    // ads gives "ads must not be empty."
    if (value.isNullOrEmpty()) throw IllegalArgumentException("${name ?: "Collection"} must not be empty.")
    return value
  }

  @JvmStatic
  @JvmOverloads
  fun checkUiThread(message: String? = null) {
    // On a thread with no looper, myLooper returns null, so this check fails and
    // checkNotMainThread passes.
    checkState(Looper.myLooper() == Looper.getMainLooper(), message ?: "Must be called on the main thread.")
  }

  @JvmStatic
  @JvmOverloads
  fun checkMainThread(message: String? = null) = checkUiThread(message)

  @JvmStatic
  @JvmOverloads
  fun checkNotMainThread(message: String? = null) {
    checkState(Looper.myLooper() != Looper.getMainLooper(), message ?: "Must not be called on the main thread.")
  }

  @JvmStatic
  @JvmOverloads
  fun checkWorkerThread(message: String? = null) = checkNotMainThread(message)

  /**
   * True if either fine or coarse location is granted; a null context gives false.
   */
  @JvmStatic
  fun hasLocationPermission(context: Context?): Boolean = context != null && (
    context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
      context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
}
