// Stand-in for the tree's DataCaptureService (src/main/java/com/mitavik/mobile/rtr), which is left
// out: it runs on the engine's native recognition layer (RecognitionService, FullTextFrameMerger,
// NV21Image, layout.*), absent and not served. EngineImpl creates one only after the engine has
// accepted a licence, which no engine on this host does; the stand-in says so if it is ever reached.
package com.mitavik.mobile.rtr;

import android.content.Context;
import android.graphics.Rect;

class DataCaptureService implements IDataCaptureService {

	static class BadSchemeException extends Exception {
		BadSchemeException(String message) {
			super(message);
		}
	}

	DataCaptureService(Context context, EngineImpl engineImpl, String schemeName, IDataCaptureService.Callback callback)
			throws BadSchemeException {
		throw new IllegalStateException("No data capture engine on this host");
	}

	@Override
	public IDataCaptureProfileBuilder configureDataCaptureProfile() {
		throw new IllegalStateException();
	}

	@Override
	public IDataCaptureService.ExtendedSettings getExtendedSettings() {
		throw new IllegalStateException();
	}

	@Override
	public void start(int width, int height, int orientation, Rect areaOfInterest) {
		throw new IllegalStateException();
	}

	@Override
	public void stop() {
		throw new IllegalStateException();
	}

	@Override
	public void submitRequestedFrame(byte[] buffer) {
		throw new IllegalStateException();
	}
}
