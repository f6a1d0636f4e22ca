// Stand-in for the on-device OCR engine's licence error (part of the engine's Java layer, absent
// from the tree and not served). Raised by License.loadLicense when the licence is refused.
package com.mitavik.mobile.ocr4;

public class BadLicenseException extends Exception {

	public BadLicenseException() {
		super();
	}

	public BadLicenseException(Throwable cause) {
		super(cause);
	}
}
