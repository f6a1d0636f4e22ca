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
@w_2("com.nhn.android.naverdic.core.common.di.IoDispatcher")
@x_2
public final class IoDispatcherFactory implements h_2<n0_2> {
	@Override
	public n0_2 get() {
		return provideIoDispatcher();
	}

	public static IoDispatcherFactory getInstance() {
		return IoDispatcherHolder.INSTANCE;
	}

	public static n0_2 provideIoDispatcher() {
		return s_2.f(
				AppModule.INSTANCE.provideIoDispatcher());
	}

	/**
	 * INSTANCE is created once, when getInstance() first loads this class.
	 */
	public static final class IoDispatcherHolder {
		public static final IoDispatcherFactory INSTANCE = new IoDispatcherFactory();
	}
}
