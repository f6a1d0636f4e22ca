// Stand-in for the tree's TextCaptureService (src/main/java/com/mitavik/mobile/rtr), which is left
// out: it runs on the engine's native recognition layer (RecognitionService, NV21Image, layout.*),
// absent and not served. EngineImpl creates one only after the engine has accepted a licence,
// which no engine on this host does; the stand-in says so if it is ever reached.
package com.mitavik.mobile.rtr;

import android.content.Context;
import android.graphics.Rect;

class TextCaptureService implements ITextCaptureService {

	TextCaptureService(Context context, EngineImpl engineImpl, IRecognitionService.Callback callback) {
		throw new IllegalStateException("No text capture engine on this host");
	}

	@Override
	public void setRecognitionLanguage(Language... languages) {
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
