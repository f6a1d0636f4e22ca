/*
 * Companion ad events, passed around as UiEventProvider values; every case carries the
 * ResolvedCompanion it concerns, and only the error case may have none.
 */
package ads.render

import ads.video.AdErrorType
import com.naver.ads.video.vast.ResolvedCompanion

internal sealed class CompanionAdEvent : UiEventProvider {
    class CompanionResolved(val resolvedCompanion: ResolvedCompanion): CompanionAdEvent()
    class CompanionRendered(val resolvedCompanion: ResolvedCompanion): CompanionAdEvent()
    class CompanionClicked(val resolvedCompanion: ResolvedCompanion): CompanionAdEvent()
    /**
     * An error can be raised with no companion at all, hence the nullable field; errorCode's
     * AdErrorType holds the numeric code.
     */
    class CompanionError(val resolvedCompanion: ResolvedCompanion?, val errorCode: AdErrorType): CompanionAdEvent()
    class CompanionEmpty(val resolvedCompanion: ResolvedCompanion): CompanionAdEvent()
}
