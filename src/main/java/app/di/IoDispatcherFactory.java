/*
 * Dagger factory for the CoroutineDispatcher under the IoDispatcher qualifier. It takes no inputs,
 * so getInstance hands out one shared factory. Each get returns what AppModule yields after the
 * not-null check.
 */
package app.di;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@ScopeMetadata
public final class IoDispatcherFactory implements Factory<CoroutineDispatcher> {
	@Override
	public CoroutineDispatcher get() {
		return provideIoDispatcher();
	}

	public static IoDispatcherFactory getInstance() {
		return IoDispatcherHolder.INSTANCE;
	}

	public static CoroutineDispatcher provideIoDispatcher() {
		return Preconditions.checkNotNullFromProvides(
				AppModule.INSTANCE.provideIoDispatcher());
	}

	/**
	 * The JVM initializes this holder on first access, so the single instance is created lazily.
	 */
	public static final class IoDispatcherHolder {
		public static final IoDispatcherFactory INSTANCE = new IoDispatcherFactory();
	}
}
