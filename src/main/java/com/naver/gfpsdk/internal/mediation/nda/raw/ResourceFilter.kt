/*
 * Decides which native resources a visual template renders itself, so ResolvedAdImpl can withhold
 * them from its key lookups. get maps the one known visual key to InteractionCollection, and any
 * other value, null included, to AcceptAll.
 */
package com.naver.gfpsdk.internal.mediation.nda.raw

internal interface ResourceFilter {

    fun isLabelHandledByVisual(resourceKey: String): Boolean

    fun isImageHandledByVisual(resourceKey: String): Boolean

    fun isVideoHandledByVisual(resourceKey: String): Boolean

    companion object {

        private const val VISUAL_KEY_INTERACTION_COLLECTION = "CAROUSEL_IMAGE_INTERACTION_HOME"

        fun get(visualKey: String?): ResourceFilter {
            return when (visualKey) {
                VISUAL_KEY_INTERACTION_COLLECTION -> InteractionCollection
                else -> AcceptAll
            }
        }
    }

    object InteractionCollection : ResourceFilter {
        override fun isLabelHandledByVisual(resourceKey: String): Boolean {
            // Only the label keyed "body" is claimed by the visual; images and videos always pass
            // through.
            return resourceKey == "body"
        }

        override fun isImageHandledByVisual(resourceKey: String): Boolean {
            return false
        }

        override fun isVideoHandledByVisual(resourceKey: String): Boolean {
            return false
        }
    }

    /**
     * Claims nothing, so every resource is returned as resolved.
     */
    object AcceptAll : ResourceFilter {
        override fun isLabelHandledByVisual(resourceKey: String): Boolean {
            return false
        }

        override fun isImageHandledByVisual(resourceKey: String): Boolean {
            return false
        }

        override fun isVideoHandledByVisual(resourceKey: String): Boolean {
            return false
        }
    }
}
