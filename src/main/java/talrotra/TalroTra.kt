/*
 * Sealed interface with a one-meaning case holding a pronunciation and a many-meaning case without
 * one.
 */
package talrotra

sealed interface TalroTra {
    class Single(val todayEntry: String, val todayMean: String, val todayPron: String): TalroTra
    class Multi(val todayEntry: String, val todayMeans: List<String>): TalroTra
}
