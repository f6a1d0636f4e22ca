// Stand-in for the on-device OCR engine's data file source (part of the engine's Java layer,
// absent from the tree and not served): opens the engine's files (licence, patterns) by name.
package com.mitavik.mobile.ocr4;

import java.io.Closeable;
import java.io.IOException;

public interface DataSource extends Closeable {

	/** Opens the named file; FileNotFoundException when this source has no such file. */
	SizedInputStream open(String fileName) throws IOException;
}
