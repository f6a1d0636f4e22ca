package com.nhn.android.naverdic.core.common.di

import javax.inject.Qualifier

/** Marks the CoroutineDispatcher for CPU work (the one DefaultDispatcherFactory provides). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
annotation class DefaultDispatcher
