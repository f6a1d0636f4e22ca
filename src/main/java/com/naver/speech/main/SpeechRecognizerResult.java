/*
 * Holds one recognition result that is filled through its setters. getResults returns the stored
 * list unchanged, except for the DICTATION and CONTVOICEINPUT service codes, where each entry
 * holds NUL-separated candidates and only the first candidate of each entry is joined into one
 * string. SpeechRecognizer reads contVoiceInputCtrl after a result, and the value 0x100 keeps
 * audio capture running.
 */
package com.naver.speech.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpeechRecognizerResult {
	private List<String> results;
	
	private int startFrameIndex;
	private int endFrameIndex;
	
	private int confidence;
	
	/**
	 * Control flag from the result; SpeechRecognizer stops the audio manager unless this equals
	 * 0x100.
	 */
	private int contVoiceInputCtrl;
	
	private SpeechRecognizer.ServiceCode serviceCode;
	private SpeechRecognizer.LanguageCode languageCode;
	
	
	public List<String> getResults() {
		// The service code must be set before calling, or a dictation result comes back as raw
		// NUL-joined strings.
		if (serviceCode == SpeechRecognizer.ServiceCode.DICTATION || 
				serviceCode == SpeechRecognizer.ServiceCode.CONTVOICEINPUT)
			return getResultDict();
		return results;
	}
	
	/**
	 * setResults must be called first, because a null list throws NullPointerException in the
	 * loop.
	 */
	public List<String> getResultDict() {
		StringBuffer first = new StringBuffer();
		List<String> firstList = new ArrayList<String>();
		
		for (String result: results) {
			// Example: ["a\0b", "c"] yields the single-element list ["ac"], since each entry keeps
			// only the text before its first NUL.
			first.append(result.split("\0")[0]);
		}
		firstList.add(first.toString());
		return firstList;
	}
	
	/**
	 * For other service codes this returns null, not an empty list.
	 */
	public List<List<String>> getResultsDict() {
		List<List<String>> resultsList = null;
		
		if (serviceCode == SpeechRecognizer.ServiceCode.DICTATION || 
				serviceCode == SpeechRecognizer.ServiceCode.CONTVOICEINPUT) {
			
			resultsList = new ArrayList<List<String>>();
			
			for (String result: results) {
				// String.split drops trailing empty strings, so "a\0" gives the single candidate
				// ["a"].
				String[] dict = result.split("\0");
				System.out.println(Arrays.toString(dict));
				
				List<String> dictList = new ArrayList<String>();
				for (int i=0;i<dict.length;i++) {
					dictList.add(dict[i]);
				}
				resultsList.add(dictList);
			}

		}
		return resultsList;
	}

	public void setResults(List<String> reuslts) {
		this.results = reuslts;
	}

	public int getStartFrameIndex() {
		return startFrameIndex;
	}

	public void setStartFrameIndex(int startFrameIndex) {
		this.startFrameIndex = startFrameIndex;
	}

	public int getEndFrameIndex() {
		return endFrameIndex;
	}

	public void setEndFrameIndex(int endFrameIndex) {
		this.endFrameIndex = endFrameIndex;
	}

	public int getConfidence() {
		return confidence;
	}

	public void setConfidence(int confidence) {
		this.confidence = confidence;
	}

	public void setServiceCode(SpeechRecognizer.ServiceCode serviceCode) {
		this.serviceCode = serviceCode;
	}
	
	public SpeechRecognizer.ServiceCode getServiceCode() {
		return this.serviceCode;
	}
	
	public void setLanguageCode(SpeechRecognizer.LanguageCode languageCode) {
		this.languageCode = languageCode;
	}
	
	public SpeechRecognizer.LanguageCode getLanguageCode() {
		return this.languageCode;
	}

	public void setContVoiceInputCtrl(int contVoiceInputCtrl)
	{
		this.contVoiceInputCtrl = contVoiceInputCtrl;
	}

	public int getContVoiceInputCtrl()
	{
		return this.contVoiceInputCtrl;
	}


}
