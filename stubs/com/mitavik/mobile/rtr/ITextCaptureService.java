// Stand-in for the on-device OCR engine's text capture service interface (part of the engine's
// Java layer, absent from the tree and not served). Only the members the app calls.
package com.mitavik.mobile.rtr;

import android.graphics.Point;

public interface ITextCaptureService extends IRecognitionService {

	public interface Callback extends IRecognitionService.Callback {
		public void onFrameProcessed(ITextCaptureService.TextLine[] lines,
				IRecognitionService.ResultStabilityStatus resultStatus, IRecognitionService.Warning warning);
	}

	/** One recognised line of a frame. */
	public final static class TextLine {
		public final String Text;
		public final Point[] Quadrangle;

		TextLine(String text, Point[] quadrangle) {
			Text = text;
			Quadrangle = quadrangle;
		}
	}

	public void setRecognitionLanguage(Language... languages);
}
