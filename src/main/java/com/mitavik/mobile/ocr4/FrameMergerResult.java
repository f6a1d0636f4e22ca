package com.mitavik.mobile.ocr4;

/** An object that is returned by a frame merger (like {@link FullTextFrameMerger})
 * and contains frame merging result and its status.
 */
public class FrameMergerResult {
	FrameMergerResult() {}


	/**
	 * The order of these constants is the status code that setMergerResult decodes.
	 */
	public enum MergeConfidenceStatus {
		/**
		 * Frames are not ready for merging (insufficient contiguous frames).
		 */
		MCS_NotReady,
		/**
		 * Frames are too noisy (partially overlapping).
		 */
		MCS_Tentative,
		/**
		 * Frames are contiguous.
		 */
		MCS_Verified,
		/**
		 * Frames contain lots of non-contiguous ranges.
		 */
		MCS_Available,
		/**
		 * Frames are too noisy (stable).
		 */
		MCS_TentativeStable,
		/**
		 * Frames are stable and have only few non-contiguous fragments.
		 */
		MCS_Stable
	}

	/**
	 * Starts as MCS_NotReady, so the result getters return null until setMergerResult runs.
	 */
	MergeConfidenceStatus		_status = MergeConfidenceStatus.MCS_NotReady;

	int							_contextId = 0;
	int							_contextLength = 0;
	int							_userFrameId = 0;
	/**
	 * Stays null until setMergerResult runs.
	 */
	FullTextFrameMerger.DataCaptureDocumentType	_dataCaptureDocumentType;

	/** Gets a frame merging status (similar to confidence level). */
	public MergeConfidenceStatus getStatus() {
		return _status;
	}

	/** Gets index of merging context. */
	public int getContextId() {
		return _contextId;
	}

	/**
	 * Gets length of merging context.
	 */
	public int getContextLength() {
		return _contextLength;
	}

	/**
	 * Gets user frame id.
	 */
	public int getUserFrameId() {
		return _userFrameId;
	}

	/** Gets the data capture document type. */
	public FullTextFrameMerger.DataCaptureDocumentType getDataCaptureDocumentType() {
		return _dataCaptureDocumentType;
	}

	void setMergerResult(int status, int contextId, int contextLength, int userFrameId, int dataCaptureDocumentType) {
		// The status code is used as an ordinal of MergeConfidenceStatus. The enum's declaration
		// order must match the codes, and a code outside the range throws
		// ArrayIndexOutOfBoundsException.
		_status = MergeConfidenceStatus.values()[status];
		_contextId = contextId;
		_contextLength = contextLength;
		_userFrameId = userFrameId;
		// The type is decoded by ordinal. It must match the ordinal that FullTextFrameMerger
		// passes to the native constructor.
		_dataCaptureDocumentType = FullTextFrameMerger.DataCaptureDocumentType.values()[dataCaptureDocumentType];
	}
}
