/*
 * Models the three ad feedback choices: mute reasons only, a privacy link with mute reasons, or a
 * privacy link only; each type exposes what it holds through Labeled or AdMuteFeedbackProvider.
 */
package com.naver.gfpsdk

sealed interface AdFeedbackOption {
  data class AdMute(
    @JvmField val adMuteFeedbacks: List<AdMuteUrl>,
  ) : AdFeedbackOption,
    AdMuteFeedbackProvider {
    override fun getAds() = adMuteFeedbacks
  }

  data class OptOut(
    @JvmField val privacyUrl: String,
    @JvmField val adMuteFeedbacks: List<AdMuteUrl>,
  ) : AdFeedbackOption,
    Labeled,
    AdMuteFeedbackProvider {
    /**
     * The label is the privacy URL itself, not display text.
     */
    override fun getLabel(): String = privacyUrl

    override fun getAds() = adMuteFeedbacks
  }

  data class Privacy(
    @JvmField val privacyUrl: String,
  ) : AdFeedbackOption,
    Labeled {
    override fun getLabel(): String = privacyUrl
  }
}
