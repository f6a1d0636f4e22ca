package app.di;

import android.content.ComponentName;
import android.content.Context;

import x40.h_2;
import x40.s_2;
import x40.t_2;
import x40.w_2;
import x40.x_2;

/**
 * Resolves a Context from contextProvider on each get() and hands it to AppModule for the
 * ComponentName.
 */
@x40.e_2
@w_2({
		"com.nhn.android.naverdic.core.common.di.DicWebviewActivityComponent",
		"dagger.hilt.android.qualifiers.ApplicationContext"
})
@x_2
public final class DicWebviewComponentFactory implements h_2<ComponentName> {
	public final t_2<Context> contextProvider;

	public DicWebviewComponentFactory(t_2<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public ComponentName get() {
		return provideDicWebviewComponent(contextProvider.get());
	}

	// Each call wraps the given provider in a new factory.
	public static DicWebviewComponentFactory create(t_2<Context> contextProvider) {
		return new DicWebviewComponentFactory(contextProvider);
	}

	// Needs no instance; the result passes through s_2.f.
	public static ComponentName provideDicWebviewComponent(Context context) {
		return s_2.f(
				AppModule.INSTANCE.provideDicWebviewComponent(context));
	}
}
