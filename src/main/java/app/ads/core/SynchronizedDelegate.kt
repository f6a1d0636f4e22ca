/*
 * Property delegate that reads and writes its value while holding the delegate's own monitor, so
 * each get and each set is atomic on its own.
 */
package app.ads.core

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SynchronizedDelegate<T>(
    var value: T
) : ReadWriteProperty<Any, T> {

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return synchronized(this) { value }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        synchronized(this) {
            this.value = value
        }
    }
}
