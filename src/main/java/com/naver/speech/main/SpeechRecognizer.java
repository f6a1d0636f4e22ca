package com.naver.speech.main;

import com.google.gson.Gson;
import com.naver.speech.utils.HttpFileUploader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 음성 인식기
 * 
 * 음성인식기는 음성인식에 필요한 객체들과 네트워크 매니져를 소지하고 있으며 제어하는 역할을 수행한다.
 * 음성인식과 관련된 결과, 상태값, 이벤트 등을 콜백형태로 전달한다.
 */
public class SpeechRecognizer {

	//-------------------------------------------------------------------------
	// < 음성 인식기 상태 값 > 
	//-------------------------------------------------------------------------
	/** 음성인식기 상태 : 초기 상태 */
	private final static int STATUS_INACTIVE = 0;

	/** 음성인식기 상태 : 네트워크 준비 완료 */
	private final static int STATUS_NETWORK_READY = 1;

	/** 음성인식기 상태 : 마이크 준비 완료 */
	private final static int STATUS_AUDIO_READY = 2;

	/** 음성인식기 상태 : 부분 인식 결과 수신 */
	private final static int STATUS_PARTIAL_RESULT = 3;

	/** 음성인식기 상태 : EPD 발견 */
	private final static int STATUS_END_POINT_DETECTED = 4;

	/** 음성인식기 상태 : 결과 처리 */
	private final static int STATUS_RESULT = 5;

	/** 음성인식기 상태 : 사용자 EPD 발견 */
	private final static int STATUS_USER_EPD = 6;

	//-------------------------------------------------------------------------
	// <  음성 인식기 수신 이벤트들 >
	//-------------------------------------------------------------------------
	/** 이벤트 : 네트워크 준비 완료 */
	public final static int EVENT_NETOWORK_PREPARED = 0;

	/** 이벤트 : 네트워크 비활성화 */
	public final static int EVENT_NETWORK_UNPREPARED = 1;

	/** 이벤트 : 마이크로부터 데이터 수신 가능 */
	public final static int EVENT_AUDIO_PREPARED = 2;

	/** 이벤트 : 부분 인식 결과 수신 */
	public final static int EVENT_PARTIAL_RESULT = 4;

	/** 이벤트 : EPD 수신 */
	public final static int EVENT_ENDPOINT_DETECTED = 5;

	/** 이벤트 : 최종 인식결과 수신 */
	public final static int EVENT_RESULT = 6;

	/** 이벤트 : 음성데이터 수신 */
	public final static int EVENT_SPEECH = 7;

	/** 이벤트 : EPD 발견 */
	public final static int EVENT_EPD = 8;

	/** 이벤트 : 요청 취소 */
	public final static int EVENT_CANCEL = 9;

	/** 이벤트 : 음성인식기 오류 */
	public final static int EVENT_ERROR = 10;

	//-------------------------------------------------------------------------
	// < 음성인식기 에러코드 > 
	//-------------------------------------------------------------------------
	/** 에러코드 : 네트워크 초기화 오류 */
	public final static int ERROR_NETWORK_INITIALIZE = 10;

	/** 에러코드 : 네트워크 종료 처리 오류 */
	public final static int ERROR_NETWORK_FINALIZE = 11;

	/** 에러코드 : 네트워크 읽기 실패 */
	public final static int ERROR_NETWORK_READ = 12;

	/** 에러코드 : 네트워크 쓰기 실패 */
	public final static int ERROR_NETWORK_WRITE = 13;

	/** 에러코드 : 네트워크로부터 NACK 수신 */
	public final static int ERROR_NETWORK_NACK = 14;

	/** 에러코드 : 마이크 초기화 오류 */
	public final static int ERROR_AUDIO_INITIALIZE = 20;

	/** 에러코드 : 마이크 종료 처리 오류 */
	public final static int ERROR_AUDIO_FINIALIZE = 21;

	/** 에러코드 : 마이크로부터 데이터 읽기 오류 */
	public final static int ERROR_AUDIO_READ = 22;

	/** 에러코드 : 보안 관련 오류 */
	public final static int ERROR_SECURITY = 30;

	/** 에러코드 : 인식 결과 없음 */
	public final static int ERROR_NO_REULST = 40;

	/** 에러코드 : 음성인식기 요청 타임아웃 */
	public final static int ERROR_TIMEOUT = 41;

	/** 에러코드 : 음성인식기로부터 알수 없는 이벤트 수신 */
	public final static int ERROR_UNKOWN_EVENT = 50;

	//-------------------------------------------------------------------------
	// <  음성인식 요청 서비스 코드 > 
	//-------------------------------------------------------------------------
	/** 서비스 코드 */
	public static enum  ServiceCode {
		/**
		 * toString returns this text rather than the constant name, so DIALOGQNA prints as
		 * "Dialog.QnA".
		 */
		WEBSEARCH("WebSearch"),
		MAPSEARCH("MapSearch"),
		DICTATION("Dictation"),
		CMDSEARCH("CmdSearch"),
		CONTVOICEINPUT("ContVoiceInput"),
		TRAVELASSISTANT("TravelAssistant"), 
		DIALOGASSISTANT("DialogAssistant"),
		DIALOGQNA("Dialog.QnA"),
		DIALOGDICTATION("Dialog.Dictation"),
		DIALOGCOMMAND("Dialog.Command"),
		TRANSTALK("TransTalk");

		private String text;
		ServiceCode(String text){
			this.text = text;
		}
		public String toString(){
			return text;
		}
	}

	//-------------------------------------------------------------------------
	// < 요청 언어 코드 > 
	//-------------------------------------------------------------------------
	/** 언어 코드 */
	public static enum  LanguageCode {
		KOREAN("Kor"),
		JAPAN("Jpn"),
		ENGLISH("Eng");

		private String text;
		LanguageCode(String text){
			this.text = text;
		}
		public String toString(){
			return text;
		}
	}

	/**
	 * Stays null until a listener is set, so every on* method below checks for null before calling
	 * it.
	 */
	protected NaverSpeechRecognitionListener callback;
	private NetworkManager networkManger;
	private AudioManager audioManager;
	private FeatureExtractor featureExtractor;

	/**
	 * Starts at 0, which is STATUS_INACTIVE. handleEvent is the only place that moves it between
	 * states.
	 */
	private int status;
	private String server = null;
	private int port = 0;
	private String clientInfo = "NaverSpeech Client - 1.2";
	private ServiceCode serviceCode = null;
	private LanguageCode languageCode = null;
	private String auth = null;
	private List<String> commands = null;
	private String me2dayID = null;
	private Map<String, String> extra = new HashMap<String, String>();

	private boolean isAudioWritePCM = false;

	/** 파일 저장위치 */
	private String path;
	
	/** 파일 업로드 여부 확인 */ 
	private boolean isUploadFile = false;
	
	/** 파일 업로드 경로 */
	private String url = "";
	
	/** 세션아이디 */
	private String sessionId = "";
	
	/**
	 * Writes the same field as setSpeechRecognitionListener, because SpeechRecognizerCallback
	 * extends that interface. Whichever setter runs last wins.
	 */
	@Deprecated
	/**
	 * 음성인식기의 이벤트와 결과등을 받기위해 인터페이스를 구현한다.
	 * @param callback 음성인식기의 상태, 이벤트 콜백을 위한 인터페이스
	 */
	public void setSpeechRecognizerCallback(SpeechRecognizerCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * 음성인식기의 이벤트와 결과등을 받기위해 인터페이스를 구현한다.
	 * @param callback 음성인식기의 상태, 이벤트 콜백을 위한 인터페이스
	 */
	public void setSpeechRecognitionListener(NaverSpeechRecognitionListener callback){
		this.callback = callback;
	}

	/**
	 * 네트워크 매니져를 설정한다.
	 * 
	 * @param networkManger 네트워크 매니져
	 */
	public void setNetworkManger(NetworkManager networkManger) {
		this.networkManger = networkManger;
	}

	/**
	 * 오디오 매니져를 설정한다.
	 * @param audioManager 오디오 매니져
	 */
	public void setAudioManager(AudioManager audioManager) {
		this.audioManager = audioManager;
	}

	/**
	 * 요청된 오디오매니져를 반환한다.
	 * @return 요청된 오디오매니져
	 */
	public AudioManager getAudioManager(){
		return audioManager;
	}
	/**
	 * 특징 추출기를 설정한다.
	 * 
	 * @param featureExtractor 특징 추출기
	 */
	public void setFeatureExtractor(FeatureExtractor featureExtractor) {
		this.featureExtractor = featureExtractor;
	}

	/**
	 * 음성인식 서버의 주소를 설정한다.
	 * @param server 서버주소
	 * @param port 서버 포트
	 */
	public void setServer(String server, int port) {
		this.server = server;
		this.port = port;
	}

	/**
	 * clientInfo를 설정한다. 기본값은 "NaverSpeech Client - 1.2" 이다.
	 * 사용자의 어플리케이션 정보와 OS정보 및 버전에 대한 정보를 서버에 전달할수 있다.
	 *
	 * @param clientInfo 클라이언트 정보 문자열
	 */
	public void setClientInfo(String clientInfo) {
		this.clientInfo = clientInfo;
	}

	/**
	 * auth 를 설정한다. 기본값은 null 이다.
	 *
	 * @param auth auth 문자열
	 */
	public void setAuth(String auth) {
		this.auth = auth;
	}
	
	/**
	 * 헤더에 추가정보를 설정한다.
	 *
	 * @param key key 문자열
	 * @param value value 문자열
	 */
	public void addExtraHeader(String key, String value){
		// Case-insensitive, so "auth" is rejected as well. recognize() passes these six values
		// through their own setters. A null key throws NullPointerException, and repeating a key
		// replaces its earlier value.
		if (key.equalsIgnoreCase("ServiceCode") ||
				key.equalsIgnoreCase("Lang") ||
				key.equalsIgnoreCase("FeatVer") ||
				key.equalsIgnoreCase("Auth") ||
				key.equalsIgnoreCase("Cmd") ||
				key.equalsIgnoreCase("Me2DayID")) {
			throw new RuntimeException("Key :"+key +" is a reserved header keyword.");
		}
		
		this.extra.put(key, value);
	}
	
	/**
	 * 음성파일 저장을 설정한다.
	 * @param path 명시될 파일의 경로
	 */
	public void enableFileRecording(String path) {
		// Recording has to be on for uploads too: uploadFile returns early when this flag is
		// false.
		isAudioWritePCM = true;
		this.path = path;
	}

	/**
	 * 음성파일 저장을 하지 않게한다.
	 */
	public void disableFileRecording() {
		// Keeps the old path, so enabling recording again without a path argument is not possible;
		// the path must be passed again.
		isAudioWritePCM = false;
	}
	
	/**
	 * 최종 인식결과를 수신했을때 음성파일을 명시된 url에 업로드하기위한 설정을 한다.
	 * @param url 업로드할 서버의 절대주소
	 */
	public void setOnUploading(String url){
		// Has no effect on its own. uploadFile also needs enableFileRecording to have been called.
		this.url = url;
		isUploadFile = true;
	}
	/**
	 * 파일 업로드를 하지 않게한다.
	 */
	public void setOffUploading() {
		isUploadFile = false;
	}
	/**
	 * 세션아이디를 반환한다.
	 * 
	 * @return 세션아이디
	 */
	public String getSessionID(){
		return sessionId;
	}
	
	/**
	 * 음성파일의 이름을 가져온다.
	 * 
	 * @return 음성 파일이름
	 */
	public String getFileName(){
		// Throws NullPointerException if no AudioManager has been set.
		return audioManager.getFileName();
	}

	/**
	 * 녹음된 정보를 반환한다. 항상 빈 배열을 반환한다.
	 * 
	 * @return 빈 배열
	 */
	public short[] getAudioBuffer(){
		return new short[0];
	}

	/**
	 * 버퍼링된 녹음 정보의 사이즈를 반환한다. 항상 0을 반환한다.
	 * 
	 * @return 0
	 */
	public int getRecordedAudioBufferSize(){
		return 0;
	}

	/**
	 * 요청할 서비스의 종류를 설정한다.
	 *  
	 * @param serviceCode 요청할 서비스 코드
	 */
	public void setServiceCode(ServiceCode serviceCode) {
		this.serviceCode = serviceCode;
	}

	/**
	 * 언어 코드를 설정한다. 한국어의 경우 LanguageCode.KOREAN으로 지정한다.
	 * @param languageCode 설정할 언어코드 
	 */
	public void setLanguage(LanguageCode languageCode) {
		this.languageCode = languageCode;
	}


	/**
	 * 지정된 서비스 코드에 허용된 명령어를 설정한다.
	 * @param commands 요청하는 명령어 리스트
	 */
	public void setCommands(List<String> commands) {
		this.commands = commands;
	}

	/**
	 * 사용자계정을 설정한다. 
	 * @param me2dayID 사용자 ID
	 */
	public void setMe2DayID(String me2dayID) {
		this.me2dayID = me2dayID;
	}

	/**
	 * 마이크로부터 음성을 입력받아 문자열로 변환한다.
	 * 필요한 설정이 빠져 있으면 SpeechRecognizerException을 던진다.
	 * @return 항상 true
	 */
	public boolean recognize() throws SpeechRecognizerException {

		// The checks run in this order, so the exception names the first missing setting. Only a
		// port of 0 is rejected; negative values pass.
		if (audioManager == null) {
			throw new SpeechRecognizerException("AudioManager is null");
		}

		if (networkManger == null) {
			throw new SpeechRecognizerException("NetworkManger is null");
		}

		if (featureExtractor == null) {
			throw new SpeechRecognizerException("FeatureExtractor is null");
		}

		if (this.clientInfo == null) {
			throw new SpeechRecognizerException("ClientInfo is null");
		}

		if (this.languageCode == null) {
			throw new SpeechRecognizerException("LanguageCode is null");
		}

		if (this.serviceCode == null) {
			throw new SpeechRecognizerException("ServiceCode is null");
		}

		if (this.server == null || "".equals(this.server)) {
			throw new SpeechRecognizerException("serer is null or empty");
		}

		if (this.port == 0) {
			throw new SpeechRecognizerException("port is 0");
		}

		// Everything is wired before networkManger.start(), so events raised after start find the
		// recognizer fully configured.
		audioManager.setHandler(this);
		audioManager.setFeatureExtractor(featureExtractor);
		networkManger.setSpeechRecognizer(this);
		networkManger.setServer(this.server, this.port);
		networkManger.setClientInfo(this.clientInfo);
		networkManger.setLanguageCode(this.languageCode);
		networkManger.setServiceCode(this.serviceCode);
		// The feature version comes from the extractor, which is why the extractor must not be
		// null here.
		networkManger.setFeatureVersion(featureExtractor.getVersion());
		networkManger.setAuth(this.auth);
		networkManger.setCommands(this.commands);
		networkManger.setMe2DayID(this.me2dayID); 
		networkManger.setExtraHeader(this.extra);
		// Returns right after starting the network. The rest of recognition reaches handleEvent as
		// events.
		networkManger.start();

		return true;
	}

	/**
	 * 음성인식 작업을 중단하고 모든 작업을 취소한다.
	 */
	public void stop() {
		// Cancel is handled in every status, so this always shuts down audio and network and
		// reports onInactive.
		handleEvent(Message.obtain(EVENT_CANCEL, null));
	}

	/**
	 * EPD 이벤트를 전달한다.
	 */
	public void setEPD() {
		// Ignored while INACTIVE or NETWORK_READY. From AUDIO_READY or PARTIAL_RESULT it moves to
		// STATUS_USER_EPD.
		handleEvent(Message.obtain(EVENT_EPD, null));
	}

	/**
	 * 이벤트를 전달한다.
	 * @param message 이벤트 메시지
	 */
	public void handleEvent(Message message) {
		// State machine. Cancel and error are handled first, whatever the status. After that, each
		// status accepts only its own events; any other event goes to handleUnknownEvent, which
		// shuts everything down.
		int type = message.getType();
		
		System.out.println("======= Status : " + status + ", event : "
				+ message.getType());

		if (type == EVENT_CANCEL) {
			handleCancel(message);
		} else if (type == EVENT_ERROR) {
			handleError(message);
		} else if (status == STATUS_INACTIVE) {
			if (type == EVENT_NETOWORK_PREPARED) {
				// The data of this event is the session id String. sessionId is updated only when
				// recording is on; otherwise getSessionID keeps its previous value, initially "".
				status = STATUS_NETWORK_READY;

				if (isAudioWritePCM) {
					audioManager.setOnRecording(path);
					audioManager.setSessionId((String) message.getData());
					sessionId = (String)message.getData();
				} else {
					audioManager.setOffRecording();
				}

				// Audio starts only after its recording mode is set, so the file setting applies
				// from the first sample.
				audioManager.start();
			} else if (type == EVENT_EPD) {
				// 무시한다.
			} else
				handleUnknownEvent(message);
		} else if (status == STATUS_NETWORK_READY) {
			if (type == EVENT_AUDIO_PREPARED) {
				status = STATUS_AUDIO_READY;				
				onReady();
			} else if (type == EVENT_EPD) {
			} else {
				handleUnknownEvent(message);
			}
		} else if (status == STATUS_AUDIO_READY) {
			if (type == EVENT_PARTIAL_RESULT) {
				status = STATUS_PARTIAL_RESULT;
				String partialResult = (String) message.getData();
				onPartitialResult(partialResult);
			} else if (type == EVENT_ENDPOINT_DETECTED) {
				status = STATUS_END_POINT_DETECTED;
				// For CONTVOICEINPUT the microphone keeps running past the endpoint, so speech can
				// still be sent in the states that follow.
				if ( this.serviceCode != ServiceCode.CONTVOICEINPUT ) {
					audioManager.stop();
				}
				onEndPointDetected();
			} else if (type == EVENT_SPEECH) {
				// Only in AUDIO_READY is speech also passed to onRecord. Later states send it to
				// the network only.
				short[] speeches = (short[]) message.getData();
				networkManger.saySpeech(speeches);
				onRecord(speeches);
			} else if (type == EVENT_EPD) {
				// A user EPD tells the network to finish. Later ENDPOINT_DETECTED or EPD events
				// are then ignored in STATUS_USER_EPD.
				status = STATUS_USER_EPD;
				networkManger.setOnEPD();
				onEndPointDetected();
			} else {
				handleUnknownEvent(message);
			}
		} else if (status == STATUS_PARTIAL_RESULT) {
			if (type == EVENT_PARTIAL_RESULT) {
				status = STATUS_PARTIAL_RESULT;
				String partialResult = (String) message.getData();
				onPartitialResult(partialResult);
			} else if (type == EVENT_ENDPOINT_DETECTED) {
				status = STATUS_END_POINT_DETECTED;
				if ( this.serviceCode != ServiceCode.CONTVOICEINPUT  ) {
					audioManager.stop();
				}
				onEndPointDetected();
			} else if (type == EVENT_RESULT) { 
				status = STATUS_RESULT;
				SpeechRecognizerResult srresult = (SpeechRecognizerResult) message.getData();

				// A control value of 0x100 keeps audio running for continuous input. Any other
				// value stops the microphone.
				if ( srresult.getContVoiceInputCtrl() != 0x100  ) {
					audioManager.stop();
				}

				// The listener receives the result before the upload starts, and the upload runs
				// within this same handleEvent call.
				onResult(srresult);
				if(isUploadFile) {
					uploadFile(srresult);
				}
				//ContVoiceInput의 경우 stop 을 하지 않는다.
			} else if (type == EVENT_SPEECH) {
				short[] speeches = (short[]) message.getData();
				networkManger.saySpeech(speeches);
			} else if (type == EVENT_EPD) {
				status = STATUS_USER_EPD;
				networkManger.setOnEPD();
				onEndPointDetected();
			} else {
				handleUnknownEvent(message);
			}
		} else if (status == STATUS_USER_EPD) {
			if (type == EVENT_PARTIAL_RESULT) {
				status = STATUS_USER_EPD;
				String partialResult = (String) message.getData();
				onPartitialResult(partialResult);
			} else if (type == EVENT_RESULT) { 
				status = STATUS_RESULT;
				SpeechRecognizerResult srresult = (SpeechRecognizerResult) message.getData();
				
				if ( srresult.getContVoiceInputCtrl() != 0x100  ) {
					audioManager.stop();
				}
				
				onResult(srresult);
				if(isUploadFile) {
					uploadFile(srresult);
				}
			} else if (type == EVENT_SPEECH) {
				short[] speeches = (short[]) message.getData();
				networkManger.saySpeech(speeches);
			} else if (type == EVENT_EPD) {
			} else if (type == EVENT_ENDPOINT_DETECTED) {
			} else {
				handleUnknownEvent(message);
			}
		} else if (status == STATUS_END_POINT_DETECTED) {
			if (type == EVENT_RESULT) { 
				status = STATUS_RESULT;
				SpeechRecognizerResult srresult = (SpeechRecognizerResult) message.getData();
				if ( srresult.getContVoiceInputCtrl() != 0x100  ) {
					audioManager.stop();
				}
				onResult(srresult);
				if(isUploadFile) {
					uploadFile(srresult);
				}
			} else if (type == EVENT_SPEECH) {
				//ContVoiceInput의 경우 STATUS_END_POINT_DETECTED에서도 음성을 송신한다.
				if ( this.serviceCode == ServiceCode.CONTVOICEINPUT ) {
					short[] speeches = (short[]) message.getData();
					networkManger.saySpeech(speeches);
				} else {
					handleUnknownEvent(message);
				}
			} else {
				handleUnknownEvent(message);
			}
		} else if (status == STATUS_RESULT) {
			// The network closing after a result ends the session and returns to INACTIVE.
			if (type == EVENT_NETWORK_UNPREPARED) {
				status = STATUS_INACTIVE;
				onInactive();
			} else if (type == EVENT_SPEECH) {
				//ContVoiceInput의 경우 STATUS_RESULT 에서도 음성을 송신한다.
				if ( this.serviceCode == ServiceCode.CONTVOICEINPUT ) {
					// For CONTVOICEINPUT, new speech after a result starts the next utterance from
					// AUDIO_READY.
					status = STATUS_AUDIO_READY;
					short[] speeches = (short[]) message.getData();
					networkManger.saySpeech(speeches);
				} else {
					handleUnknownEvent(message);
				}
			} else {
				handleUnknownEvent(message);
			}
		}
	}

	/**
	 * 음성인식기가 비활성 상태가 되었을 경우 호출됩니다. 
	 */
	protected void onInactive() {
		if (this.callback != null) {
			callback.onInactive();
		}
	}

	/**
	 * 음성인식 녹음이 가능한 상태가 되었을 경우 호출됩니다.
	 */
	protected void onReady() {
		if (this.callback != null) {
			callback.onReady();
		}
	}

	/**
	 * 음성인식 결과 수신 중일 경우 호출됩니다.
	 * @param result
	 * 
	 * 부분 인식 결과가 문자열로 전달됩니다.
	 */
	protected void onPartitialResult(String result) {
		if (this.callback != null) {
			callback.onPartitialResult(result);
		}
	}

	/**
	 * 음성인식 EPD 발생시 호출됩니다.
	 */
	protected void onEndPointDetected() {
		if (this.callback != null) {
			callback.onEndPointDetected();
		}
	}

	/**
	 * 음성인식 결과 전달시 호출됩니다.
	 * @param result
	 * 
	 * 최종 인식 결과가 SpeechRecognizerResult로 전달됩니다.
	 */
	protected void onResult(SpeechRecognizerResult result) {
		if (this.callback != null) {
			callback.onResult(result);
		}

	}

	/**
	 * 수신등의 에러 발생시 호출됩니다.
	 * @param errorCode 현재 발생한 에러코드
	 */
	protected void onError(int errorCode) {
		if (this.callback != null) {
			callback.onError(errorCode);
		}
	}

	/**
	 * 음성인식 요청시 전달되는 음성데이터
	 * @param speech 수신되는 음성데이터
	 */
	protected void onRecord(short[] speech) {
		if (this.callback != null) {
			callback.onRecord(speech);
		}
	}

	/**
	 * Status is reset before shutdown, so events raised during shutdown are handled as INACTIVE.
	 */
	private void handleCancel(Message message) {

		status = STATUS_INACTIVE;

		audioManager.shutdown();
		networkManger.shutdown();

		onInactive();
	}

	/**
	 * The message data must be a non-null Integer error code; a null value throws
	 * NullPointerException when it is unboxed.
	 */
	private void handleError(Message message) {

		status = STATUS_INACTIVE;
		audioManager.shutdown();
		networkManger.shutdown();

		onError((Integer) message.getData());

	}

	/**
	 * Any unexpected event ends the session: status goes to INACTIVE, both managers shut down and
	 * ERROR_UNKOWN_EVENT is reported.
	 */
	private void handleUnknownEvent(Message message) {
		System.err.println("Can't handle event ( status : " + status
				+ ", event : " + message.getType() + ")");

		status = STATUS_INACTIVE;
		networkManger.shutdown();
		audioManager.shutdown();

		onError(ERROR_UNKOWN_EVENT);
	}
	
	/**
	 * Sends the session id, the results as a JSON array and the recorded file as audio/wav.
	 * Nothing is sent unless both uploading and recording are enabled.
	 */
	private void uploadFile(SpeechRecognizerResult result) {
		if(isUploadFile != true) {
			System.err.println("ERROR : uploadFile is off, but uploadFile function is called");
			return;
		}
		
		if(isAudioWritePCM != true) {
			System.err.println("ERROR : isAudioWritePCM is off, but uploadFile function is called");
			return;
		}
		
		System.out.println("uploadFile");
		
		HttpFileUploader uploader = null;
		String fileName = "";
		
		try {
			fileName = audioManager.getFileName();
			// For DICTATION and CONTVOICEINPUT this is a single joined string (see
			// SpeechRecognizerResult.getResults).
			List<String> results = result.getResults();
			String[] resultString = results.toArray(new String[results.size()]); 
			Gson gson = new Gson();
			
			uploader = new HttpFileUploader(new URL(url))
	        .addParameter("id", sessionId)
	        .addParameter("result", gson.toJson(results))
	        .setFilenameParameter("file")
	        .addFile(new File(fileName), "audio/wav")
	        ;
			System.out.println("id : " + sessionId + " results[0] : " + resultString[0] + " file : " + fileName );
			System.out.println("results : " +  gson.toJson(results) );
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		// 업로드 주소가 잘못된 경우 업로드하지 않는다.
		if (uploader == null) {
			return;
		}
		
        // This local status is the HTTP code and shadows the recognizer's status field.
        int status = uploader.upload();
        if (status == 200) {
          String response = uploader.getResponse();
          System.out.println("http upload status : " + status + "response : " + response);
        } else {
        	System.err.println("ERROR : http upload status " + status);
        }
	}

	/**
	 * 예외상황에 대해 문자열을 만들어낸다.
	 * @param errorCode 예외상활의 에러코드
	 * @return 예외의 문자열
	 */
	public final static String errorMessage(int errorCode) {

		// ERROR_UNKOWN_EVENT and any unlisted code fall to the default message.
		String message;

		switch (errorCode) {
		case SpeechRecognizer.ERROR_AUDIO_FINIALIZE:
			message = "Audio finalization failure";
			break;
		case SpeechRecognizer.ERROR_AUDIO_INITIALIZE:
			message = "Audio initialization failure";
			break;
		case SpeechRecognizer.ERROR_AUDIO_READ:
			message = "Audio read failure";
			break;
		case SpeechRecognizer.ERROR_NETWORK_FINALIZE:
			message = "Error finalizing network";
			break;
		case SpeechRecognizer.ERROR_NETWORK_INITIALIZE:
			message = "Error initializing network";
			break;
		case SpeechRecognizer.ERROR_NETWORK_NACK:
			message = "Recognition server returned NACK";
			break;
		case SpeechRecognizer.ERROR_NETWORK_READ:
			message = "Error reading from network";
			break;
		case SpeechRecognizer.ERROR_NETWORK_WRITE:
			message = "Error writing to network";
			break;
		case SpeechRecognizer.ERROR_NO_REULST:
			message = "No recognition result";
			break;
		case SpeechRecognizer.ERROR_SECURITY:
			message = "Error on recognition API aut / security";
			break;
		case SpeechRecognizer.ERROR_TIMEOUT:
			message = "Recognition time out";
			break;
		default:
			message = "Unknown recognition error";
			break;
		}

		return message;
	}
}
