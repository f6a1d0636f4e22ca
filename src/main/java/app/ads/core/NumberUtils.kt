package app.ads.core

/** Utility class for handling Number types in a consistent way */
object NumberUtils {

  /** Determine if a Integer value is non-null and "positive". */
  @JvmStatic
  fun isPositive(integer: Int?): Boolean {
    // Zero and null both count as not positive.
    return integer != null && integer > 0
  }
}
