package com.mitavik.mobile.ocr4;

import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextLine;

/** An object that is returned by {@link FullTextFrameMerger} and contains text frame merging result and its status.
 */
public class FullTextFrameMergerResult extends FrameMergerResult {

	FullTextFrameMergerResult() {}

	MocrTextLine[]  _textLines = null;
	/**
	 * Null by default, and assigned only by setAreasOnPhoto.
	 */
	MocrTextAreasOnPhoto	_areas;

	/**
	 * Gets the current frames merging result or null if the value of {@link FullTextFrameMergerResult#getStatus()} is
	 * {@link FullTextFrameMergerResult.MergeConfidenceStatus#MCS_NotReady}.
	 */
	public MocrTextLine[] getResult() {
		// Text lines are hidden while the status is MCS_NotReady, even if they were already set.
		if (_status == MergeConfidenceStatus.MCS_NotReady)
			return null;
		return _textLines;
	}

	private void setTextLines(MocrTextLine[] textLines) {
		_textLines = textLines;
	}

	/**
	 * Gets the current merged text areas or null if the value of {@link FullTextFrameMergerResult#getStatus()} is
	 * {@link FullTextFrameMergerResult.MergeConfidenceStatus#MCS_NotReady}.
	 */
	public MocrTextAreasOnPhoto getAreasOnPhoto() {
		// Areas are hidden while the status is MCS_NotReady, even if they were already set.
		if (_status == MergeConfidenceStatus.MCS_NotReady)
			return null;
		return _areas;
	}

	private void setAreasOnPhoto(MocrTextAreasOnPhoto areas) {
		_areas = areas;
	}
}
