/*
 * Static entry points for in-stream video ad lifecycle events, one each for start, pause, resume,
 * skip and completion, each taking the affected player controller; no state is kept.
 */
package com.naver.gfpsdk.mediation;

public final class InStreamVideoEvents {

    public static void notifyAdStarted(InStreamVideoPlayerController videoPlayerController) {
    }

    public static void notifyAdPaused(InStreamVideoPlayerController videoPlayerController) {
    }

    public static void notifyAdResumed(InStreamVideoPlayerController videoPlayerController) {
    }

    public static void notifyAdSkipped(InStreamVideoPlayerController videoPlayerController) {
    }

    public static void notifyAdCompleted(InStreamVideoPlayerController videoPlayerController) {
    }
}
