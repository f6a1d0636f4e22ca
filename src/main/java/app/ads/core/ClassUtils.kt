package app.ads.core

/** Class look-ups by name, for optional libraries and plugins named in meta-data. */
object ClassUtils {
    @JvmStatic
    fun hasClass(className: String): Boolean =
        runCatching { Class.forName(className) }.isSuccess

    /** The named class if it is a [type], else null; a name that is no class throws ClassNotFoundException. */
    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun <T> findClass(className: String, type: Class<T>): Class<out T>? {
        val clazz = Class.forName(className)
        return if (type.isAssignableFrom(clazz)) clazz.asSubclass(type) else null
    }
}
