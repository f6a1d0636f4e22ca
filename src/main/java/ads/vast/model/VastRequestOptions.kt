/*
 * Defines read-only VAST request settings and a fluent Builder whose setters return the same
 * builder for chaining; build() yields an anonymous implementation.
 */
package ads.vast.model

interface VastRequestOptions {
    val timeoutMillis: Long
    val maxWrapperDepth: Int
    val userAgent: String?
    val vastMacros: Map<String, String>
    val allowMultipleAds: Boolean

    class Builder {
        /**
         * Defaults when no setter is called: 5000 ms timeout, wrapper depth 5, no macros, multiple
         * ads disallowed.
         */
        private var timeoutMillis: Long = 5000
        private var maxWrapperDepth: Int = 5
        private var vastMacros: Map<String, String> = emptyMap()
        private var allowMultipleAds: Boolean = false

        /**
         * No range check is made, so zero or negative values are stored as given.
         */
        fun setTimeoutMillis(timeoutMillis: Long): Builder {
            this.timeoutMillis = timeoutMillis
            return this
        }

        fun setMaxWrapperDepth(maxWrapperDepth: Int): Builder {
            this.maxWrapperDepth = maxWrapperDepth
            return this
        }

        fun setVastMacros(vastMacros: Map<String, String>): Builder {
            this.vastMacros = vastMacros
            return this
        }

        fun setAllowMultipleAds(allowMultipleAds: Boolean): Builder {
            this.allowMultipleAds = allowMultipleAds
            return this
        }

        fun build(): VastRequestOptions {
            // Values are copied from the builder when the options are built
            return object : VastRequestOptions {
                override val timeoutMillis: Long = this@Builder.timeoutMillis
                override val maxWrapperDepth: Int = this@Builder.maxWrapperDepth
                /**
                 * The Builder never sets this, so it is null after build(), and the
                 * VastRequestOptions type exposes only its getter.
                 */
                override var userAgent: String? = null
                /**
                 * Only the map reference is kept, so later changes to a mutable map passed in show
                 * here.
                 */
                override val vastMacros: Map<String, String> = this@Builder.vastMacros
                override val allowMultipleAds: Boolean = this@Builder.allowMultipleAds
            }
        }
    }
}
