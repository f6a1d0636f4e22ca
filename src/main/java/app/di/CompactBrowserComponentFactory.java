/*
 * Dagger factory that yields the ComponentName bound under the CompactBrowserActivityComponent
 * qualifier, built from the application Context. get pulls the context from its provider each time
 * and passes it to the static provideCompactBrowserComponent, which delegates to AppModule.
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
		"com.nhn.android.naverdic.core.common.di.CompactBrowserActivityComponent",
		"dagger.hilt.android.qualifiers.ApplicationContext"
})
@ScopeMetadata
public final class CompactBrowserComponentFactory implements Factory<ComponentName> {
	// This provider is read on every get rather than stored, so the factory never holds a Context
	// itself.
	public final Provider<Context> contextProvider;

	public CompactBrowserComponentFactory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public ComponentName get() {
		return provideCompactBrowserComponent(contextProvider.get());
	}

	// Same as calling the constructor with this provider.
	public static CompactBrowserComponentFactory create(
			Provider<Context> contextProvider) {
		return new CompactBrowserComponentFactory(contextProvider);
	}

	// Static entry point that needs no instance. The result passes through Preconditions.checkNotNullFromProvides before it is
	// returned.
	public static ComponentName provideCompactBrowserComponent(Context context) {
		return Preconditions.checkNotNullFromProvides(
				AppModule.INSTANCE.provideCompactBrowserComponent(context));
	}
}
