package com.mitavik.mobile.rtr;

import android.content.Context;

import java.io.IOException;

/** The main engine class, provides access to the global settings and services. */
public abstract class Engine {

	/** An exception that indicates problems with the license used by {@link Engine}.
	 * 
	 * @see Engine#load(Context, String) */
	public final static class LicenseException extends Exception {

		/**
		 * The constructors are package-private, so only this package creates the exception. It is
		 * checked, so load callers must handle it.
		 */
		LicenseException() {
			super();
		}

		LicenseException(String message) {
			super(message);
		}

		LicenseException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * The method loads an instance of the engine.
	 *
	 * @param context The context that will be used by the Engine to operate itself and to operate all concerned objects.
	 * @param licenseFilePath The license file name, placed under the application assets. A path relative to the
	 *                        assets root may be specified.
	 * @return the engine instance on successful operation.
	 * @throws java.io.IOException in case of I/O failure, e.g. lost access to the license file.
	 * @throws Engine.LicenseException problems with the license file.
	 * @throws IllegalArgumentException the absent license file location.
 	 */
	public static Engine load(Context context, String licenseFilePath) throws IOException, LicenseException {
		// EngineImpl.create rejects a null path with IllegalArgumentException. It turns the
		// recognition core's license error into LicenseException, keeping only the message text.
		return EngineImpl.create(context, licenseFilePath);
	}

	/** The method unloads the engine instance. Repeated calls have no effect.
	 */
	public abstract void unload();

	/** The method creates a text capture service.
	 *
	 * @param callback the callback for notification on text capture progress.
	 * @return the text capture service.
	 * @throws IllegalArgumentException if the callback is null.
	 */
	public abstract ITextCaptureService createTextCaptureService(ITextCaptureService.Callback callback);
	
	/** The method creates a data capture service.
	 * 
	 * @param fileName the name of the data capture scheme.
	 * @param callback the callback for notification on data capture progress.
	 * @throws IllegalArgumentException if the callback is null or the scheme is bad.
	 * @return the data capture service.
	 */
	public abstract IDataCaptureService createDataCaptureService(String fileName, IDataCaptureService.Callback callback);

	/**
	 * Each call returns a new, independent object that starts with English as its only recognition
	 * language.
	 */
	public abstract IRecognitionCoreAPI createRecognitionCoreAPI();

	/**
	 * This returns the engine itself, so changes made through it apply to the whole engine.
	 */
	public abstract EngineSettings getExtendedSettings();

	public interface EngineSettings {

		public String getExternalAssetsPath();

		public void setExternalAssetsPath(String assetsPath);
	}
}
