package ads.render

import ads.video.AdErrorType
import com.naver.ads.video.vast.ResolvedCompanion

internal sealed class AdEvent2 : UiEventProvider {
    class CompanionResolved(val resolvedCompanion: ResolvedCompanion): AdEvent2()
    class CompanionRendered(val resolvedCompanion: ResolvedCompanion): AdEvent2()
    class CompanionClicked(val resolvedCompanion: ResolvedCompanion): AdEvent2()
    /**
     * The only event whose companion may be null, for errors with no resolved companion.
     */
    class CompanionError(val resolvedCompanion: ResolvedCompanion?, val errorCode: AdErrorType): AdEvent2()
    class CompanionEmpty(val resolvedCompanion: ResolvedCompanion): AdEvent2()
}
