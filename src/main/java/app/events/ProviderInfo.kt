package app.events

import ads.inspector.JsonObjectSource
import com.naver.gfpsdk.internal.mediation.AvailableProviderConfigurations
import com.naver.gfpsdk.internal.mediation.Providers
import com.naver.gfpsdk.mediation.ProviderConfiguration
import com.naver.gfpsdk.mediation.ProviderConfiguration.InitializationStatus
import org.json.JSONObject

internal data class ProviderInfo(val definition: AvailableProviderConfigurations, val configuration: ProviderConfiguration?): JsonObjectSource {
    val errorMessage : String?
        get() = configuration?.lastErrorMessage

    val status: Status
        get() = Status.resolve(definition, configuration)

    /**
     * Computed once at construction, unlike status and errorMessage, which are re-read on every
     * access. It is null only when there is no configuration. A configuration that reports no SDK
     * version gets the fixed fallback string.
     */
    val sdkVersion : String? = when {
        configuration == null -> null
        else -> configuration.sdkVersion ?: "8.15.1"
    }

    object JsonKeys {
        /**
         * Identifier of the provider definition
         */
        const val DEFINITION_NAME_KEY = "definitionName"

        /**
         * Human readable name of the provider
         */
        const val DEFINITION_FRIENDLY_NAME_KEY = "definitionFriendlyName"

        /**
         * Class name of the provider
         */
        const val DEFINITION_CLASS_NAME_KEY = "definitionClassName"

        /**
         * Status of the provider initialization
         */
        const val STATUS_KEY = "status"

        /**
         * The last error message returned from the ad network
         */
        const val ERROR_MESSAGE_KEY = "errorMessage"

        /**
         * Version of the ad network SDK
         */
        const val VERSION_KEY = "version"
    }

    /**
     * status and errorMessage are evaluated when this is called. JSONObject.put with a null value
     * removes the key, so a null error message or version leaves that key out.
     */
    override fun asJsonObject(): JSONObject = JSONObject().apply {
        put(JsonKeys.DEFINITION_NAME_KEY, definition.name)
        put(JsonKeys.DEFINITION_FRIENDLY_NAME_KEY, definition.friendlyName)
        put(JsonKeys.DEFINITION_CLASS_NAME_KEY, definition.className)

        put(JsonKeys.STATUS_KEY, status.name)
        put(JsonKeys.ERROR_MESSAGE_KEY, errorMessage)

        put(JsonKeys.VERSION_KEY, sdkVersion)
    }

    /**
     * Represents the possible initialization states.
     */
    @Suppress("unused")
    enum class Status {
        /**
         * The provider has been initialized
         */
        INITIALIZED,

        /**
         * The initialization of the provider has not started yet or is still in progress
         */
        NOT_INITIALIZED,

        /**
         * The provider is not among the enabled provider configurations
         */
        BLOCKED,

        /**
         * The provider is not initialized, but its SDK can be accessed at runtime
         */
        INSTALLED,

        /**
         * The provider is not initialized, and its SDK cannot be accessed at runtime
         */
        NOT_INSTALLED;


        companion object {
            /**
             * Replaceable lookup; resolve uses whatever function is currently assigned.
             */
            var classChecker : (String) -> Boolean = this::isClassAvailable

            /**
             * Class.forName also initializes the class. Only ClassNotFoundException is mapped to
             * false; other linkage errors propagate.
             */
            private fun isClassAvailable(className : String) : Boolean = try {
                Class.forName(className)
                true
            } catch (ex : ClassNotFoundException) {
                false
            }

            /**
             * The order of checks matters. A missing configuration is judged by class presence
             * alone. A configuration outside the enabled list is BLOCKED whatever its
             * initialization status is.
             */
            fun resolve(definition: AvailableProviderConfigurations, configuration: ProviderConfiguration?)
                    : Status = when {
                (configuration == null) -> when {
                    (classChecker(definition.className)) -> INSTALLED
                    else -> NOT_INSTALLED
                }

                (!Providers.enabledProviderConfigurations.contains(configuration)) -> BLOCKED

                else -> when (configuration.currentInitializationStatus) {
                    InitializationStatus.NOT_INITIALIZE_YET, InitializationStatus.INITIALIZING -> NOT_INITIALIZED

                    // A provider that cannot be initialized is reported by whether its class is
                    // present, the same as a missing configuration.
                    InitializationStatus.NOT_SUPPORT_INITIALIZATION -> when {
                        (classChecker(definition.className)) -> INSTALLED
                        else -> NOT_INSTALLED
                    }

                    InitializationStatus.INITIALIZED -> INITIALIZED
                }
            }
        }
    }


    /**
     * Only definition and configuration count, so two equal instances can still report different
     * status or error message over time.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProviderInfo) return false

        if (definition != other.definition) return false
        if (configuration != other.configuration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = definition.hashCode()
        result = 31 * result + (configuration?.hashCode() ?: 0)
        return result
    }

    /**
     * Reading status here may trigger a class lookup.
     */
    override fun toString(): String = definition.friendlyName + ":" + sdkVersion + " - " + status
}
