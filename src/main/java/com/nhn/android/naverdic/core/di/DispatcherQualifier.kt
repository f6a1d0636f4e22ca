package com.nhn.android.naverdic.core.di

import javax.inject.Qualifier

/**
 * Marks the CoroutineDispatcher that use cases and managers run their work on (the IO dispatcher
 * in the application component).
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DispatcherQualifier
