/*
 * Dagger factory that yields the ComponentName bound under the DicWebviewActivityComponent
 * qualifier. Each get reads the application Context from its provider and passes it to the static
 * provideDicWebviewComponent, which delegates to AppModule. Nothing is cached between calls.
 */
package app.di;

import android.content.ComponentName;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@QualifierMetadata({
		"com.nhn.android.naverdic.core.common.di.DicWebviewActivityComponent",
		"dagger.hilt.android.qualifiers.ApplicationContext"
})
@ScopeMetadata
public final class DicWebviewComponentFactory implements Factory<ComponentName> {
	// This provider is queried on each get; the factory keeps only the provider, never the
	// Context.
	public final Provider<Context> contextProvider;

	public DicWebviewComponentFactory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public ComponentName get() {
		return provideDicWebviewComponent(contextProvider.get());
	}

	// Same as the constructor; it gives callers a static way to build the factory.
	public static DicWebviewComponentFactory create(Provider<Context> contextProvider) {
		return new DicWebviewComponentFactory(contextProvider);
	}

	// Needs no instance; the result passes through Preconditions.checkNotNullFromProvides.
	public static ComponentName provideDicWebviewComponent(Context context) {
		return Preconditions.checkNotNullFromProvides(
				AppModule.INSTANCE.provideDicWebviewComponent(context));
	}
}
