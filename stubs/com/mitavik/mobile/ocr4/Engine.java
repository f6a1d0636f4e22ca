// Stand-in for the on-device OCR engine's core (com.mitavik.mobile.ocr4.Engine; the engine's Java
// layer is absent from the tree and not served). It loads the stand-in native library and hands the
// licence to the tree's License for its check, which the stand-in library refuses; so no engine
// instance is ever made on this host.
package com.mitavik.mobile.ocr4;

import android.content.Context;

import java.util.List;

public final class Engine {

	private static Engine instance;

	private List<DataSource> dataSources;

	private Engine(List<DataSource> dataSources) {
		this.dataSources = dataSources;
	}

	public static void loadNativeLibrary() {
		System.loadLibrary("mitavik_ocr4");
	}

	public static synchronized Engine createInstance(Context context, List<DataSource> dataSources, License license)
			throws BadLicenseException {
		Engine engine = new Engine(dataSources);
		license.loadLicense(engine);
		instance = engine;
		return engine;
	}

	public static synchronized void destroyInstance() {
		instance = null;
	}

	public void setDataSources(List<DataSource> dataSources) {
		this.dataSources = dataSources;
	}
}
