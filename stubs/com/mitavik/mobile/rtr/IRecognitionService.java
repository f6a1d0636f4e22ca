// Stand-in for the on-device OCR engine's recognition service interface (part of the engine's Java
// layer, absent from the tree and not served). Only the members the app and the tree's engine
// files name.
package com.mitavik.mobile.rtr;

public interface IRecognitionService {

	/** Stability of a frame's result, from nothing yet to a result that no longer changes. */
	public enum ResultStabilityStatus {
		NotReady,
		Tentative,
		Verified,
		Available,
		TentativelyStable,
		Stable
	}

	/** A hint about a frame's recognition (the app only passes it on). */
	public enum Warning {
		TextTooSmall
	}

	public interface ExtendedSettings {
	}

	public interface Callback {
		/** Asks for the next frame to be written into the given buffer. */
		public void onRequestLatestFrame(byte[] buffer);

		public void onError(Exception e);
	}

	public void start(int width, int height, int orientation, android.graphics.Rect areaOfInterest);

	public void stop();

	public void submitRequestedFrame(byte[] buffer);
}
