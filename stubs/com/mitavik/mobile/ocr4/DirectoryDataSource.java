// Stand-in for the on-device OCR engine's directory data source (part of the engine's Java layer,
// absent from the tree and not served): files under a directory outside the assets.
package com.mitavik.mobile.ocr4;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DirectoryDataSource implements DataSource {

	private final File directory;

	public DirectoryDataSource(String path) {
		this.directory = new File(path);
	}

	@Override
	public SizedInputStream open(String fileName) throws IOException {
		File file = new File(directory, fileName);
		return new SizedInputStream(new FileInputStream(file), file.length());
	}

	@Override
	public void close() {
	}
}
