package app.di;

import kotlinx.coroutines.n0_2;

import x40.h_2;
import x40.s_2;
import x40.w_2;
import x40.x_2;

/**
 * Holds no state; get() forwards to the static provider, so every instance gives the same result.
 */
@x40.e_2
@w_2("com.nhn.android.naverdic.core.common.di.DefaultDispatcher")
@x_2
public final class DefaultDispatcherFactory implements h_2<n0_2> {
	@Override
	public n0_2 get() {
		return provideDefaultDispatcher();
	}

	public static DefaultDispatcherFactory getInstance() {
		return DefaultDispatcherHolder.INSTANCE;
	}

	public static n0_2 provideDefaultDispatcher() {
		return s_2.f(
				AppModule.INSTANCE.provideDefaultDispatcher());
	}

	/**
	 * INSTANCE is built once, by class initialization on the first getInstance() call.
	 */
	public static final class DefaultDispatcherHolder {
		public static final DefaultDispatcherFactory INSTANCE = new DefaultDispatcherFactory();
	}
}
