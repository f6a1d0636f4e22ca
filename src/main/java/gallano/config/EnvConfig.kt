package gallano.config

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Host prefixes of the dictionary services for the build phase. The real phase uses the bare
 * hosts, so every prefix is empty; a prefix carries its own trailing dot.
 */
@Singleton
class EnvConfig @Inject constructor() {
    val dictHostPrefix: String = ""
    val learnHostPrefix: String = ""
    val wquizHostPrefix: String = ""
}
