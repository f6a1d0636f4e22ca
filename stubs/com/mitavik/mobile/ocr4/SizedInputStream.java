// Stand-in for the on-device OCR engine's input stream of known length (part of the engine's Java
// layer, absent from the tree and not served), as DataArray reads it.
package com.mitavik.mobile.ocr4;

import java.io.FilterInputStream;
import java.io.InputStream;

public class SizedInputStream extends FilterInputStream {

	private final long size;

	public SizedInputStream(InputStream in, long size) {
		super(in);
		this.size = size;
	}

	public long getSize() {
		return size;
	}
}
