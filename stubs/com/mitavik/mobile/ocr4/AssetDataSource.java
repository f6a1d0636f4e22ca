// Stand-in for the on-device OCR engine's asset data source (part of the engine's Java layer,
// absent from the tree and not served): files under the application's assets.
package com.mitavik.mobile.ocr4;

import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetDataSource implements DataSource {

	private final AssetManager assets;

	public AssetDataSource(AssetManager assets) {
		this.assets = assets;
	}

	@Override
	public SizedInputStream open(String fileName) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = assets.open(fileName)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
		}
		return new SizedInputStream(new ByteArrayInputStream(bytes.toByteArray()), bytes.size());
	}

	@Override
	public void close() {
	}
}
