package initializer

/**
 * Hands an API over ready for use (nothing to set up for the ones built here).
 */
object ApiInitializer {
    fun <T> initialize(api: T): T = api
}
