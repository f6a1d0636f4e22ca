package dispatchers

import javax.inject.Qualifier

/** Marks the CoroutineDispatcher a class gets injected for its background work. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DispatcherQualifier
