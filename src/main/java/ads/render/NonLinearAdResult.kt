/*
 * Sealed set of outcomes for a non-linear ad, each carrying the ResolvedNonLinear it concerns and
 * exposed as a UiEventProvider. Every subclass is internal, so only this module creates them. Only
 * Failed adds data: an AdErrorType giving the reason.
 */
package ads.render

import com.naver.ads.video.vast.ResolvedNonLinear
import ads.video.AdErrorType

sealed class NonLinearAdResult(val resolvedNonLinear: ResolvedNonLinear) : UiEventProvider {
    internal class Loaded(resolvedNonLinear: ResolvedNonLinear) : NonLinearAdResult(resolvedNonLinear)
    internal class Started(resolvedNonLinear: ResolvedNonLinear) : NonLinearAdResult(resolvedNonLinear)
    internal class Paused(resolvedNonLinear: ResolvedNonLinear) : NonLinearAdResult(resolvedNonLinear)
    internal class Resumed(resolvedNonLinear: ResolvedNonLinear) : NonLinearAdResult(resolvedNonLinear)
    internal class Completed(resolvedNonLinear: ResolvedNonLinear) : NonLinearAdResult(resolvedNonLinear)
    internal class Skipped(resolvedNonLinear: ResolvedNonLinear) : NonLinearAdResult(resolvedNonLinear)
    internal class Failed(resolvedNonLinear: ResolvedNonLinear, val errorCode: AdErrorType) : NonLinearAdResult(resolvedNonLinear)
    internal class Clicked(resolvedNonLinear: ResolvedNonLinear) : NonLinearAdResult(resolvedNonLinear)
    internal class Closed(resolvedNonLinear: ResolvedNonLinear) : NonLinearAdResult(resolvedNonLinear)
}
