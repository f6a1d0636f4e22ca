/*
 * Callbacks for a video schedule: start, loaded with its response, completion, skip and error.
 */
package com.naver.gfpsdk;

public interface VideoScheduleCallback {
        void onStart();

        void onLoaded(VideoScheduleResponse videoScheduleResponse);

        void onComplete();

        void onSkip();

        /**
         * @param error The {@link GfpError}.
         */
        void onError(GfpError error);
    }
