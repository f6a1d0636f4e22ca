package nid.login.feature;

import com.navercorp.nid.NidAppContext;
import com.navercorp.nid.legacy.util.DeviceUtil;

/**
 * Background start-up step of NLoginConfigurator: works out the device's request identifiers once,
 * off the main thread, so the first sign-in request does not wait for them.
 */
public class DeviceIdPrefetcher {

	public void execute() {
		new Thread(() -> DeviceUtil.getUniqueDeviceId(NidAppContext.getCtx())).start();
	}
}
