/*
 * Hilt entry point in ActivityComponent. HiltSpeechPracticeActivity.injectActivity casts its
 * component to this interface to inject a SpeechPracticeWebViewActivity's members.
 */
package com.nhn.android.naverdic.feature.speechpractice;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.EntryPoint;

import dagger.hilt.InstallIn;

@EntryPoint
@OriginatingElement(
    topLevelClass = SpeechPracticeWebViewActivity.class
)
@InstallIn(ActivityComponent.class)
public interface SpeechPracticeWebViewActivityComponent {
  void inject(SpeechPracticeWebViewActivity speechPracticeWebViewActivity);
}
