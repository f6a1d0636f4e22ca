/*
 * Dagger factory that builds an AgeSignalsManager from the application Context. get reads the
 * context from its provider on each call and hands it to the static provideAgeSignalsManager,
 * which delegates to AppModule. Nothing is cached here, so each get asks AppModule again.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class AgeSignalsManagerFactory implements Factory<com.google.android.play.agesignals.AgeSignalsManager> {
	/**
	 * The Context is pulled from this provider on each get, not at construction.
	 */
	public final Provider<Context> contextProvider;

	public AgeSignalsManagerFactory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public com.google.android.play.agesignals.AgeSignalsManager get() {
		return provideAgeSignalsManager(contextProvider.get());
	}

	public static AgeSignalsManagerFactory create(Provider<Context> contextProvider) {
		return new AgeSignalsManagerFactory(contextProvider);
	}

	/**
	 * Needs no instance; the result passes through Preconditions.checkNotNullFromProvides.
	 */
	public static com.google.android.play.agesignals.AgeSignalsManager provideAgeSignalsManager(Context context) {
		return Preconditions.checkNotNullFromProvides(
				AppModule.INSTANCE.provideAgeSignalsManager(context));
	}
}
