// Stand-in for the tree's RecognitionCoreAPI (src/main/java/com/mitavik/mobile/rtr), which is left
// out: it runs on the engine's native recognition layer (RecognitionManager, layout.*), absent and
// not served. EngineImpl creates one only after the engine has accepted a licence, which no engine
// on this host does; the stand-in says so if it is ever reached.
package com.mitavik.mobile.rtr;

import android.graphics.Bitmap;

class RecognitionCoreAPI implements IRecognitionCoreAPI {

	RecognitionCoreAPI(EngineImpl engineImpl) {
		throw new IllegalStateException("No recognition engine on this host");
	}

	@Override
	public void close() {
		throw new IllegalStateException();
	}

	@Override
	public TextRecognitionSettings getTextRecognitionSettings() {
		throw new IllegalStateException();
	}

	@Override
	public TextBlock[] recognizeText(Bitmap image, TextRecognitionCallback callback) {
		throw new IllegalStateException();
	}

	@Override
	public ProcessingSettings getProcessingSettings() {
		throw new IllegalStateException();
	}
}
