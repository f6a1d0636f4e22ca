/*
 * Contract for a pluggable web service that receives the host activity's start, resume, pause and
 * stop events and builds an ISpeechEvalWebViewDelegate for a given context.
 */
package com.nhn.android.naverdic.module.speechevaluation.webview;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public interface ISpeechEvalWebService {
    void onActivityResumed(@NonNull Context context);

    void onActivityPaused(@NonNull Context context);

    void onActivityStopped(@NonNull Context context);

    void onActivityStarted(@NonNull Context context);

    ISpeechEvalWebViewDelegate createWebViewDelegate(@NonNull Context context);
}
