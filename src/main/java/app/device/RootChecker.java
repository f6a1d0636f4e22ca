/*
 * Decides whether the device is rooted by looking for a file named su, first in fixed directories
 * and then in each PATH directory. It stops at the first hit. A failed single probe counts as
 * absent, and any other error ends the search with false.
 */
package app.device;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * su 가 있는 경우 루팅되었다고 판단합니다.
 */
public class RootChecker {
	// rooting 확인할 경로
	public static final String[] ROOT_PATHS = {"/sbin/", "/system/bin/", "/system/xbin/",
		"/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
		"/system/bin/failsafe/", "/data/local/"};

	// rooting 확인할 su
	public static final String SU_BINARY = "su";

	public final List<String> _getPathDirectories() throws Exception {
		String pathVariable = System.getenv("PATH");
		// If PATH is unset, getenv returns null and split throws; isRooted catches this and
		// returns false.
		return Arrays.asList(pathVariable.split(":"));
	}

	public final boolean fileExists(String path) {
		try {
			File f = new File(path);
			return f.exists();
		} catch (Throwable e) {
			LogConfig.INSTANCE.getLogger().error("RootChecker, An error occured while checking " + path, e);
			return false;
		}
	}

	public boolean isRooted() {
		try {
			// Look for SU in the known install paths
			for (String path : ROOT_PATHS) {

				// ROOT_PATHS entries already end in a slash, so su is appended directly, as in
				// /sbin/su. PATH entries lack the slash, which is why the later loop adds one.
				if (fileExists(path + SU_BINARY)) {
					LogConfig.INSTANCE.getLogger().debug(path + SU_BINARY + " was found!", null);
					return true;
				}
			}

			// Look for binary in the PATH directories
			List<String> dirs = this._getPathDirectories();

			if (dirs != null) {
				for (String pathDirectory : dirs) {
					if (fileExists(pathDirectory + "/" + SU_BINARY)) {
						LogConfig.INSTANCE.getLogger().debug(pathDirectory + "/" + SU_BINARY + " was found!", null);
						return true;
					}

				}
			}
		} catch (Throwable e) {
			LogConfig.INSTANCE.getLogger().error("RootChecker,su find error occur : ", e);
		}

		return false;
	}
}
