package app.di;

import kotlinx.coroutines.n0_2;

import x40.h_2;
import x40.s_2;
import x40.w_2;
import x40.x_2;

/**
 * Holds no state; get() forwards to the static provider.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.MainDispatcher")
@x_2
public final class MainDispatcherFactory implements h_2<n0_2> {
	@Override
	public n0_2 get() {
		return provideMainDispatcher();
	}

	public static MainDispatcherFactory getInstance() {
		return MainDispatcherHolder.INSTANCE;
	}

	public static n0_2 provideMainDispatcher() {
		return s_2.f(
				AppModule.INSTANCE.provideMainDispatcher());
	}

	/**
	 * INSTANCE is created once, when getInstance() first loads this class.
	 */
	public static final class MainDispatcherHolder {
		public static final MainDispatcherFactory INSTANCE = new MainDispatcherFactory();
	}
}
