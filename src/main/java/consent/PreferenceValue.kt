/*
 * Declares a typed preference value and factory methods that build Int, String and Boolean
 * implementations from a key, a default, a flag and a consent policy. The nested annotation
 * classes hold the flag and policy constants that callers pass in.
 */
package consent

import ads.runtime.BooleanPreference
import ads.runtime.IntPreference
import ads.runtime.StringPreference

interface PreferenceValue<T> {
    @get:Throws(IllegalStateException::class)
    val value: T

    @Retention(AnnotationRetention.RUNTIME)
    annotation class FlagValues {
        companion object {
            /**
             * The three flags are distinct bits: 1, 2 and 4.
             */
            const val FLAG_ONE = 1
            const val FLAG_TWO = 2
            const val FLAG_FOUR = 4
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ModeValues {
        companion object {
            const val MODE_FIRST = 1
            const val MODE_SECOND = 2
            const val MODE_THIRD = 3
            /**
             * At -1, MODE_NONE lies outside the 1 to 3 range of the other modes.
             */
            const val MODE_NONE = -1
        }
    }

    companion object {
        @JvmStatic
        fun createIntValue(key: String, defaultValue: Int, @PreferenceValue.FlagValues flag: Int, @PreferenceValue.ModeValues consentPolicy: Int): PreferenceValue<Int> {
            return IntPreference(key, defaultValue, flag, consentPolicy)
        }

        @JvmStatic
        fun createStringValue(key: String, defaultValue: String, @PreferenceValue.FlagValues flag: Int, @PreferenceValue.ModeValues consentPolicy: Int): PreferenceValue<String> {
            return StringPreference(key, defaultValue, flag, consentPolicy)
        }

        @JvmStatic
        fun createBooleanValue(key: String, defaultValue: Boolean, @PreferenceValue.FlagValues flag: Int, @PreferenceValue.ModeValues consentPolicy: Int): PreferenceValue<Boolean> {
            return BooleanPreference(key, defaultValue, flag, consentPolicy)
        }
    }
}
