package ads.render

/**
 * Written from its callers (the video control views, the full-screen ad groups, the SDK's
 * `VideoPlayer` and `VideoAdsPlayManager`): a user's control action on a video ad, handed by its
 * view to the view manager like the other UI events.
 */
sealed class FullScreenEvent : UiEventProvider {
    object PlayEvent : FullScreenEvent()
    object PauseEvent : FullScreenEvent()
    object ResumeEvent : FullScreenEvent()
    object MuteEvent : FullScreenEvent()
    object UnmuteEvent : FullScreenEvent()
    object SkipEvent : FullScreenEvent()
    object RewindEvent : FullScreenEvent()
    object FullscreenEvent : FullScreenEvent()
    object ExitFullscreenEvent : FullScreenEvent()
    object ClickEvent : FullScreenEvent()
    object CloseEvent : FullScreenEvent()
}
