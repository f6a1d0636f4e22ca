package app.ads.core

import java.lang.reflect.Field

/**
 * Compatibility layer for reflection that works across Java versions before and after Java 12.
 */
object ReflectionCompat {

  private val javaVersion: String =
    Assertions.checkString(System.getProperty("java.version"), "Cannot find java version")

  val javaMajorVersion: Int

  init {
    // Takes the part before the first dot, e.g. "1.8.0" gives 1 and "17.0.2" gives 17.
    javaMajorVersion = javaVersion.substringBefore('.').toInt()
  }

  /**
   * Returns the `modifiers` field of [Field]. Below Java 12 it is looked up directly; from Java 12
   * on it is searched among the fields returned by the internal `Class.getDeclaredFields0`.
   */
  fun getModifiersField(): Field? {
    if (javaMajorVersion < 12) {
      return try {
        Field::class.java.getDeclaredField("modifiers")
      } catch (e: NoSuchFieldException) {
        // Missing field yields null rather than an exception.
        null
      }
    } else {
      val getDeclaredFields0 =
        Class::class
          .java
          .getDeclaredMethod("getDeclaredFields0", Boolean::class.javaPrimitiveType)
      // getDeclaredFields0 is not public, so it must be made accessible before invoke.
      getDeclaredFields0.setAccessible(true)
      val modifiers =
        getDeclaredFields0.invoke(Field::class.java, false) as? Array<Field> ?: return null
      return modifiers.find { it.name == "modifiers" }
    }
  }
}
