package com.mitavik.mobile.ocr4;

import com.mitavik.mobile.ocr4.layout.MocrBusinessCard;

/**
 * Contains a business card frame merging result and its confidence status.
 */
public class BusinessCardFrameMergerResult extends FrameMergerResult {

	BusinessCardFrameMergerResult() {}

	MocrBusinessCard	_businessCard	= null;

	/**
	 * Gets the current frames merging result or null if the value of {@link #getStatus()} is
	 * {@link FrameMergerResult.MergeConfidenceStatus#MCS_NotReady}.
	 */
	public MocrBusinessCard getResult() {
		// While the status is MCS_NotReady, callers get null even if a card has already been
		// stored.
		if (_status == MergeConfidenceStatus.MCS_NotReady)
			return null;
		return _businessCard;
	}

	private void setBusinessCard(MocrBusinessCard businessCard) {
		_businessCard = businessCard;
	}
}
