package util

/** Booleans as the ad server's JSON writes them: 1 for true, 0 for false (read back with NumberUtils.isPositive). */
object BooleanConverter {
    @JvmStatic
    fun toJsonValue(value: Boolean): Int = if (value) 1 else 0
}

/** A flag as the ad call sends it: 1 for true, 0 for false, null (left out) when unknown. */
fun Boolean?.toFlag(): Int? = this?.let { if (it) 1 else 0 }
