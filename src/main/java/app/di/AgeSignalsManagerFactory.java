package app.di;

import android.content.Context;

import x40.h_2;
import x40.s_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Resolves the Context from contextProvider on each get(), so the manager is built from the
 * current provided Context.
 */
@x40.e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class AgeSignalsManagerFactory implements h_2<com.google.android.play.agesignals.d_2> {
	public final t_2<Context> contextProvider;

	public AgeSignalsManagerFactory(t_2<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public com.google.android.play.agesignals.d_2 get() {
		return provideAgeSignalsManager(contextProvider.get());
	}

	/**
	 * Each call wraps the given provider in a new factory.
	 */
	public static AgeSignalsManagerFactory create(t_2<Context> contextProvider) {
		return new AgeSignalsManagerFactory(contextProvider);
	}

	/**
	 * Needs no instance; the result passes through s_2.f.
	 */
	public static com.google.android.play.agesignals.d_2 provideAgeSignalsManager(Context context) {
		return s_2.f(
				AppModule.INSTANCE.provideAgeSignalsManager(context));
	}
}
