/*
 * Adapts the ocr4 engine to the public Engine API. create loads the native library, wraps the
 * application assets as the first data source, reads the license file through that source and asks
 * ocr4 to build an instance, turning a bad license into LicenseException. The resulting object
 * keeps the ocr4 engine and the asset source, and also serves as its own EngineSettings, so
 * setting an external assets path rebuilds the engine's data source list. Package classes reach
 * the raw ocr4 engine through instance(), and unload releases it and clears the context.
 */
package com.mitavik.mobile.rtr;

import android.content.Context;

import com.mitavik.mobile.ocr4.AssetDataSource;
import com.mitavik.mobile.ocr4.BadLicenseException;
import com.mitavik.mobile.ocr4.DataSource;
import com.mitavik.mobile.ocr4.DirectoryDataSource;
import com.mitavik.mobile.ocr4.FileLicense;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

class EngineImpl extends Engine implements Engine.EngineSettings {

	/**
	 * Set to null by unload, which is what makes repeated unload calls do nothing and makes
	 * instance() return null afterwards.
	 */
	private com.mitavik.mobile.ocr4.Engine engine;
	/**
	 * Kept so that setExternalAssetsPath can always put the assets source first when it rebuilds
	 * the list.
	 */
	private DataSource assetDataSource;
	/**
	 * Last value given to setExternalAssetsPath; null means only the application assets are
	 * searched.
	 */
	private String resourcesPath = null;
	private Context context; // Could be an application or activity

	private static final String ARGUMENT_CALLBACK_IS_NULL_MESSAGE = "Argument 'callback' is null";

	private EngineImpl(Context context, com.mitavik.mobile.ocr4.Engine engine, DataSource assetDataSource) {
		this.context = context;
		this.engine = engine;
		this.assetDataSource = assetDataSource;
	}

	@SuppressWarnings("resource")
	static Engine create(Context context, String licenseFileName) throws IOException, LicenseException {
		// Checked first, so a null name fails before the native library is loaded or any asset is
		// opened.
		if (licenseFileName == null) {
			throw new IllegalArgumentException("Argument 'licenseFileName' is null");
		}

		com.mitavik.mobile.ocr4.Engine.loadNativeLibrary();
		AssetDataSource assetDataSource = new AssetDataSource(context.getAssets());
		List<DataSource> dataSources = new ArrayList<DataSource>();
		dataSources.add(assetDataSource);

		// The license is read through the same asset source, so licenseFileName is a path relative
		// to the assets root.
		FileLicense fileLicense = new FileLicense(assetDataSource, licenseFileName);
		try {
			com.mitavik.mobile.ocr4.Engine engine = com.mitavik.mobile.ocr4.Engine.createInstance(context,
				dataSources, fileLicense);
			return new EngineImpl(context, engine, assetDataSource);
		} catch (BadLicenseException e) {
			// Only the message of BadLicenseException is carried over; other exceptions from
			// createInstance pass through unchanged.
			throw new LicenseException(e.getMessage());
		}
	}

	@Override
	public void unload() {
		if (engine != null) {
			com.mitavik.mobile.ocr4.Engine.destroyInstance();
			engine = null;
			context = null;
		}
	}

	com.mitavik.mobile.ocr4.Engine instance() {
		return engine;
	}

	@Override
	protected void finalize() throws Throwable {
	}

	@Override
	public ITextCaptureService createTextCaptureService(ITextCaptureService.Callback callback) {
		if (callback == null) {
			throw new IllegalArgumentException(ARGUMENT_CALLBACK_IS_NULL_MESSAGE);
		}
		return new TextCaptureService(context, this, callback);
	}

	@Override
	public IDataCaptureService createDataCaptureService(String fileName, IDataCaptureService.Callback callback) {
		if (callback == null) {
			throw new IllegalArgumentException(ARGUMENT_CALLBACK_IS_NULL_MESSAGE);
		}

		// The ID capture module is optional and is looked up at runtime
		Class<?> idCaptureClass = null;
		try {
			// When this class is absent, idCaptureClass stays null and every request falls through
			// to the generic DataCaptureService.
			idCaptureClass = Class.forName("com.mitavik.mobile.rtr.idcapture.IdCaptureService");
		} catch (ClassNotFoundException e) {
		}

		if (idCaptureClass != null) {
			Method isIdCaptureSchemeMethod = null;
			try {
				isIdCaptureSchemeMethod = idCaptureClass.getMethod("isIdCaptureScheme", String.class, com.mitavik.mobile.ocr4.Engine.class);
				// The static method is invoked with a null receiver. A null fileName skips the
				// check, and a false result also falls through to DataCaptureService.
				if (fileName != null && (boolean) isIdCaptureSchemeMethod.invoke(null, fileName, engine)) {
					Constructor<?> ctor = idCaptureClass.getConstructor(Context.class, com.mitavik.mobile.ocr4.Engine.class, String.class, IDataCaptureService.Callback.class);
					return (IDataCaptureService) ctor.newInstance(context, engine, fileName, callback);
				}
			} catch (NoSuchMethodException e) {
				// Reflection failures become IllegalStateException without a message, while a
				// RuntimeException thrown inside the ID capture code is rethrown unchanged.
				throw new IllegalStateException();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				else
					throw new IllegalStateException();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException();
			} catch (InstantiationException e) {
				throw new IllegalStateException();
			}
		}

		try {
			// BadSchemeException is turned into the IllegalArgumentException that the public
			// contract documents for a bad scheme.
			return new DataCaptureService(context, this, fileName, callback);
		} catch (DataCaptureService.BadSchemeException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	@Override
	public IRecognitionCoreAPI createRecognitionCoreAPI() {
		// Each call returns a new object with its own settings and its own lazily built
		// recognition manager.
		return new RecognitionCoreAPI(this);
	}

	@Override
	public EngineSettings getExtendedSettings() {
		return this;
	}

	@Override
	public String getExternalAssetsPath() {
		return resourcesPath;
	}

	@Override
	public void setExternalAssetsPath(String assetsPath) {
		// The list is rebuilt from scratch with the assets first. For example, "/data/x" gives
		// [assets, directory], and a later null gives [assets] again, which drops the directory.
		List<DataSource> dataSources = new ArrayList<DataSource>();
		dataSources.add(assetDataSource);
		if (assetsPath != null) {
			@SuppressWarnings("resource")
			DirectoryDataSource dds = new DirectoryDataSource(assetsPath);
			dataSources.add(dds);
		}
		engine.setDataSources(dataSources);
		// Stored only after the engine has accepted the new list.
		resourcesPath = assetsPath;
	}
}
