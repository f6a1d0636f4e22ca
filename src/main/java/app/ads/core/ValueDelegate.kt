package app.ads.core

import kotlin.reflect.KProperty

/**
 * Kotlin delegate that keeps the first non-null value assigned to it. Reading before that returns
 * null; assigning after a non-null value has been set has no effect.
 */
class ValueDelegate<T> {

  private var t: T? = null

  operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
    return t
  }

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
    // A null assigned first leaves the slot empty, so a later non-null value is still kept.
    t = t ?: value
  }
}
