package com.nhn.android.naverdic.core.common.di

import javax.inject.Qualifier

/** Marks the ComponentName of the dictionary web screen (the one DicWebviewComponentFactory provides). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
annotation class DicWebviewActivityComponent
