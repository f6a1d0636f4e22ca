/*
 * Dagger factory for the CoroutineDispatcher under the MainDispatcher qualifier. It takes no
 * inputs and shares one instance through a lazy holder, and get delegates to the static provider.
 */
package app.di;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.MainDispatcher")
@ScopeMetadata
public final class MainDispatcherFactory implements Factory<CoroutineDispatcher> {
	@Override
	public CoroutineDispatcher get() {
		return provideMainDispatcher();
	}

	public static MainDispatcherFactory getInstance() {
		return MainDispatcherHolder.INSTANCE;
	}

	/**
	 * Static, so it can be called without a factory instance. A null from AppModule is not
	 * returned; it fails the check in checkNotNullFromProvides instead.
	 */
	public static CoroutineDispatcher provideMainDispatcher() {
		return Preconditions.checkNotNullFromProvides(
				AppModule.INSTANCE.provideMainDispatcher());
	}

	public static final class MainDispatcherHolder {
		public static final MainDispatcherFactory INSTANCE = new MainDispatcherFactory();
	}
}
