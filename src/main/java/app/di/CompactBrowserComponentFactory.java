package app.di;

import android.content.ComponentName;
import android.content.Context;

import x40.h_2;
import x40.s_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Resolves a Context from contextProvider on every get() and passes it to AppModule to build the
 * ComponentName.
 */
@x40.e_2
@w_2({
		"com.nhn.android.naverdic.core.common.di.CompactBrowserActivityComponent",
		"dagger.hilt.android.qualifiers.ApplicationContext"
})
@x_2
public final class CompactBrowserComponentFactory implements h_2<ComponentName> {
	public final t_2<Context> contextProvider;

	public CompactBrowserComponentFactory(t_2<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public ComponentName get() {
		return provideCompactBrowserComponent(contextProvider.get());
	}

	// Each call wraps the given provider in a new factory.
	public static CompactBrowserComponentFactory create(
			t_2<Context> contextProvider) {
		return new CompactBrowserComponentFactory(contextProvider);
	}

	// Static entry point that needs no instance. The result passes through s_2.f before it is
	// returned.
	public static ComponentName provideCompactBrowserComponent(Context context) {
		return s_2.f(
				AppModule.INSTANCE.provideCompactBrowserComponent(context));
	}
}
