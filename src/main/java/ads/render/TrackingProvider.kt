package ads.render

/**
 * Written from its callers (the ad container views): what a video ad view is bound to and reports
 * its events for, a resolved ad or one of its companions.
 */
interface TrackingProvider
