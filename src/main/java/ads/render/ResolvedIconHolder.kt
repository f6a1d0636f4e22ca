/*
 * Tags a resolved VAST icon as primary or secondary; both variants hold the icon and implement
 * UiEventProvider.
 */
package ads.render

import com.naver.ads.video.vast.ResolvedIcon

sealed class ResolvedIconHolder(val resolvedIcon: ResolvedIcon) : UiEventProvider {
    class PrimaryIcon(resolvedIcon: ResolvedIcon) : ResolvedIconHolder(resolvedIcon)
    class SecondaryIcon(resolvedIcon: ResolvedIcon) : ResolvedIconHolder(resolvedIcon)
}
