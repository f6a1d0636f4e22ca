package com.naver.speech.main;

/**
 * Runs capture on its own thread. Each block from record() is cut into 320-sample frames,
 * optionally logged to WAV, and turned into 39-value features.
 */
public abstract class AudioManager implements Runnable {
	private SpeechRecognizer handler;

	private FeatureExtractor featureExtractor;

	private AudioWriterWave writer; // wav file write
	private boolean isWriteFile;
	private String path;
	private String fileName;
	private String sessionId; // wav log를 남기기 위해서 session마다 구분이 되어야 합니다.

	private Thread thread;

	// used to determine processing state
	private int INACTIVE = 0;
	private int ACTIVE = 1;
	private volatile int status = INACTIVE;

	public void setHandler(SpeechRecognizer handler) {
		this.handler = handler;
	}
	public SpeechRecognizer getHandler() {
		return this.handler;
	}

	public void setOnRecording(String path) {
		this.isWriteFile = true;
		this.path = path;
	}

	public void setOffRecording() {
		this.isWriteFile = false;
	}

	public boolean getRecording() {
		return this.isWriteFile;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setFeatureExtractor(FeatureExtractor longClassName) {
		this.featureExtractor = longClassName;
	}

	public String getFileName() {
		return fileName;
	}

	// control interfaces to initiating and killing another thread.
	public synchronized void start() {
		if (status == ACTIVE) {
			System.out.println("AudioManager - already started");
			return;
		}

		// Status is set before the thread starts, so the run loop sees ACTIVE.
		status = ACTIVE;

		if (isWriteFile) {
			writer = new AudioWriterWave(path);
			writer.open(sessionId);
			fileName = writer.getFileName();
		}

		thread = new Thread(this);
		thread.setName("AudioCapture");
		thread.start();
	}

	public synchronized void stop() {
		if (status == INACTIVE) {
			System.out.println("AudioManager - already stopped");
			return;
		}

		status = INACTIVE;
		
		try {
			// Waits at most 2 seconds; the thread may still be running when stop returns.
			thread.join(2000); // 최대 2초간 Thread 종료를 대기함
		} catch (InterruptedException e) {	}
	}

	public void shutdown() {
		stop();
	}

	// Main Loop
	@Override
	public void run() {
		// 320 samples is 20 ms at 16 kHz.
		short[] frame = new short[320]; // FE를 위해 처리되는 프레임 단위
		System.out.println("Starting Speech Recognition AudioManager module.");
		System.out.println("Current status : " + status);

		featureExtractor.initialize();
		// MediaRecord, AudioFile, AudioRecord 등에 필요한 설정을 함.
		try {
			beforeStart(); 
		} catch (AudioManagerException e) {
			// A beforeStart failure ends the thread before the loop, so beforeFinish and
			// unInitialize do not run.
			if (writer != null) {
				writer.close();
				writer = null;
			}
			status = INACTIVE;
			getHandler().handleEvent(Message.obtain(
					10
					, 20
					));
			return;
		}

		getHandler().handleEvent(Message.obtain(
				2,
				null
				));

		while (status == ACTIVE) {
			try {
				// 음성 데이터를 읽음
				short[] speeches = record();

				// 음성 데이터의 길이를 기반으로 한 FE 결과의 갯수
				int featuresCount = speeches.length/320;
				short[] features = new short[featuresCount * 39];

				// 320 Shorts 단위로 FE 프로세스를 진행함 (음성 데이터는 16KHz로 가정함)
				for(int i=0; i<featuresCount && this.status != INACTIVE; i++) {
					System.arraycopy(speeches, i * 320, frame, 0, 320);

					if(isWriteFile) {
						writer.write(frame);
					}

					// 320-short frame에서 39개의 short 피처 배열을 얻는다.
					short[] feature = featureExtractor.extract(frame);

					// 39개의 피처 배열을 모아서 features란 하나의 큰 배열로 만든다
					System.arraycopy(feature, 0, features, i * 39, 39);
				}

				// 피처 벡터 (feature) 데이터를 handler로 보낸다.
				if (status != INACTIVE) { 
					getHandler().handleEvent(Message.obtain(
							7, 
							features
							));
				}

			} catch (AudioManagerException e) {
				getHandler().handleEvent(Message.obtain(
						10
						, 22
						));
			}
		}

		// Closing happens after the last write so the WAV size fields cover every frame.
		if (writer != null) {
			writer.close();
			writer = null;
		}

		try {
			beforeFinish();
		} catch (AudioManagerException e) {
			getHandler().handleEvent(Message.obtain(
					10,
					21
					));
		}

		featureExtractor.unInitialize();
		System.out.println("Terminating Speech Recognition AudioManager module.");
		System.out.println("Current status: " + status);
	}

	public abstract void beforeStart() throws AudioManagerException;
	public abstract void beforeFinish() throws AudioManagerException;
	public abstract short[] record() throws AudioManagerException;
}
