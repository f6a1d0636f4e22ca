/*
 * Immutable bundle of service code, language, server host and port that selects a recognition
 * endpoint. The public constants cover the predefined service and environment combinations: the
 * port chooses the service and the host chooses the development or production environment. Callers
 * can also build their own combination with the public constructor.
 */
package com.naver.speech.main;

import com.naver.speech.main.SpeechRecognizer.LanguageCode;
import com.naver.speech.main.SpeechRecognizer.ServiceCode;

public final class NaverSpeechConfig {
	/**
	 * Production and development hosts are shared by most of the constants below.
	 */
	private static final String PRODUCTION_SERVER = "speech-prod.example";
	private static final String DEVEL_SERVER = "speech-dev.example";
	
	/**
	 * Only TRAVEL_KR_DEV uses this separate development host.
	 */
	private static final String TRAVEL_DEV_SERVER = "travel-dev.example";

	/**
	 * Each service listens on its own port, and the same port is used on both hosts.
	 */
	private static final int PORT_WEBSEARCH = 10301;
	private static final int PORT_MAPSEARCH = 10302;
	private static final int PORT_DICTATION = 10303;
	/**
	 * Japanese web search uses a port separate from Korean web search.
	 */
	private static final int PORT_WEBSEARCH_JP = 10307;
	private static final int PORT_DIALOG = 10601;
	private static final int PORT_TRAVEL = 10800;
	
	public static final NaverSpeechConfig WEBSEARCH_KR_DEV
		= new NaverSpeechConfig(
				ServiceCode.WEBSEARCH,
				LanguageCode.KOREAN,
				DEVEL_SERVER,
				PORT_WEBSEARCH);
	
	public static final NaverSpeechConfig WEBSEARCH_KR_PROD
		= new NaverSpeechConfig(
				ServiceCode.WEBSEARCH,
				LanguageCode.KOREAN,
				PRODUCTION_SERVER,
				PORT_WEBSEARCH);

	public static final NaverSpeechConfig DICATION_KR_DEV
	= new NaverSpeechConfig(
			ServiceCode.DICTATION,
			LanguageCode.KOREAN,
			DEVEL_SERVER,
			PORT_DICTATION);

	public static final NaverSpeechConfig DICATION_KR_PROD
	= new NaverSpeechConfig(
			ServiceCode.DICTATION,
			LanguageCode.KOREAN,
			PRODUCTION_SERVER,
			PORT_DICTATION);

	public static final NaverSpeechConfig MAPSEARCH_KR_DEV
	= new NaverSpeechConfig(
			ServiceCode.MAPSEARCH,
			LanguageCode.KOREAN,
			DEVEL_SERVER,
			PORT_MAPSEARCH);

	public static final NaverSpeechConfig MAPSEARCH_KR_PROD
	= new NaverSpeechConfig(
			ServiceCode.MAPSEARCH,
			LanguageCode.KOREAN,
			PRODUCTION_SERVER,
			PORT_MAPSEARCH);
	
	public static final NaverSpeechConfig WEBSEARCH_JP_DEV
	= new NaverSpeechConfig(
			ServiceCode.WEBSEARCH,
			LanguageCode.JAPAN,
			DEVEL_SERVER,
			PORT_WEBSEARCH_JP);

	public static final NaverSpeechConfig WEBSEARCH_JP_PROD
	= new NaverSpeechConfig(
			ServiceCode.WEBSEARCH,
			LanguageCode.JAPAN,
			PRODUCTION_SERVER,
			PORT_WEBSEARCH_JP);
	
	/**
	 * Uses ServiceCode.WEBSEARCH and differs from WEBSEARCH_KR_DEV only in its port, 10601.
	 */
	public static final NaverSpeechConfig DIALOG_KR_DEV
	= new NaverSpeechConfig(
			ServiceCode.WEBSEARCH,
			LanguageCode.KOREAN,
			DEVEL_SERVER,
			PORT_DIALOG);
	
	/**
	 * The travel constants also carry ServiceCode.WEBSEARCH and are told apart by port 10800.
	 */
	public static final NaverSpeechConfig TRAVEL_KR_DEV
	= new NaverSpeechConfig(
			ServiceCode.WEBSEARCH,
			LanguageCode.KOREAN,
			TRAVEL_DEV_SERVER,
			PORT_TRAVEL);
	
	/**
	 * Production travel uses the shared production host with the travel port.
	 */
	public static final NaverSpeechConfig TRAVEL_KR_PROD
	= new NaverSpeechConfig(
			ServiceCode.WEBSEARCH,
			LanguageCode.KOREAN,
			PRODUCTION_SERVER,
			PORT_TRAVEL);

	public final ServiceCode serviceCode;
	public final LanguageCode languageCode;
	public final String server;
	public final int port;
	
	/**
	 * Values are stored as given, without checks.
	 */
	public NaverSpeechConfig(ServiceCode serviceCode
			, LanguageCode languageCode
			, String server
			, int port) {
		this.serviceCode = serviceCode;
		this.languageCode = languageCode;
		this.server = server;
		this.port = port;
	}
}
