// Stand-in for the on-device OCR engine's licence read from a file (part of the engine's Java
// layer, absent from the tree and not served). It hands the file's bytes to the tree's License,
// whose native check (the stand-in library refuses every licence) decides; a file that cannot be
// read gives no data, which License reports as a bad licence.
package com.mitavik.mobile.ocr4;

import java.io.IOException;

public class FileLicense extends License {

	private final DataSource dataSource;
	private final String fileName;
	private DataArray data;

	public FileLicense(DataSource dataSource, String fileName) {
		this.dataSource = dataSource;
		this.fileName = fileName;
	}

	@Override
	protected DataArray getLicenseData() {
		if (data == null) {
			try (SizedInputStream in = dataSource.open(fileName)) {
				data = new DataArray(in);
			} catch (IOException e) {
				return null;
			}
		}
		return data;
	}

	@Override
	public void close() {
		if (data != null) {
			data.free();
			data = null;
		}
	}
}
