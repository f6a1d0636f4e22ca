/*
 * Dagger factory for the CoroutineDispatcher bound under the DefaultDispatcher qualifier. It needs
 * no inputs, so getInstance shares one instance. Each get delegates to AppModule through the
 * not-null check in provideDefaultDispatcher.
 */
package app.di;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata("com.nhn.android.naverdic.core.common.di.DefaultDispatcher")
@ScopeMetadata
public final class DefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
	@Override
	public CoroutineDispatcher get() {
		return provideDefaultDispatcher();
	}

	public static DefaultDispatcherFactory getInstance() {
		return DefaultDispatcherHolder.INSTANCE;
	}

	public static CoroutineDispatcher provideDefaultDispatcher() {
		return Preconditions.checkNotNullFromProvides(
				AppModule.INSTANCE.provideDefaultDispatcher());
	}

	/**
	 * This holder class delays creating the single instance until getInstance first touches it.
	 */
	public static final class DefaultDispatcherHolder {
		public static final DefaultDispatcherFactory INSTANCE = new DefaultDispatcherFactory();
	}
}
