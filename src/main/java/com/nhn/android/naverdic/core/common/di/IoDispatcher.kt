package com.nhn.android.naverdic.core.common.di

import javax.inject.Qualifier

/** Marks the CoroutineDispatcher for blocking I/O work (the one IoDispatcherFactory provides). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
annotation class IoDispatcher
