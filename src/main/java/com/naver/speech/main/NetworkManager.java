/*
 * Runs a background thread that opens a non-blocking TCP connection, sends a hello packet once the
 * connection completes, then keeps appending server bytes to one read buffer and turns each
 * complete packet that PacketHandler parses into a Message for the SpeechRecognizer. The setters
 * must be called before start(): run() reads server, port and handler, and sayHello() reads the
 * other settings. saySpeech() writes on the same channel from the caller's thread, so it needs the
 * connection that run() sets up. The volatile status field is the shared stop flag; stop(), a BYE
 * or NACK packet, end of stream and a failed speech write all set it to INACTIVE, and the loop
 * then closes the selector and channel.
 */
package com.naver.speech.main;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 목소리 데이터를 서버로 전송, 수신처리.
 * @see PacketHandler
 */
public class NetworkManager implements Runnable {
	private String clientInfo;
	private String server;
	private int port;
	private SpeechRecognizer.ServiceCode serviceCode;
	private SpeechRecognizer.LanguageCode languageCode;
	private String featureVersion;
	private String auth;
	private SpeechRecognizer handler;
	private Selector selector;
	private SocketChannel channel;
	private Thread thread;
	private int INACTIVE = 0;
	private int ACTIVE = 1;
	/**
	 * Volatile because stop(), saySpeech() and the network thread all write it, and the loop in
	 * run() reads it on every pass.
	 */
	private volatile int status = INACTIVE;
	private String me2dayID;
	private Map<String, String> extra = new HashMap<String, String>();
	private int READ_BUFFER_SIZE = 1024 * 10; // 10K
	/**
	 * Kept between reads so that a packet split across several reads stays in the buffer until
	 * parse() finds it complete; parse() treats its position as the number of unread bytes.
	 */
	private ByteBuffer byteReadBuffer = ByteBuffer.allocate(READ_BUFFER_SIZE);

	int count = 0;

	/**
	 * Null by default, which makes the hello packet leave out the Cmd line.
	 */
	private List<String> commands = null;

	private PacketHandler packetHandler = new PacketHandler();

	/**
	 * 초기화 & 작동 시작.
	 */
	public synchronized void start() {
		// A second start() while running would otherwise start another thread on the same buffer
		// and parser.
		if (status == ACTIVE) {
			System.out.println("NetworkManager - already started");
			return;
		}

		// Resets the packet id seed, speech sequence, end-point flag and result list, and empties
		// the buffer so bytes left from an earlier session are not parsed as new packets.
		packetHandler.initialize();
		byteReadBuffer.clear();

		status = ACTIVE;
		count = 0;

		thread = new Thread(this);
		thread.setName("NetworkManager");
		thread.start();
	}

	public synchronized void stop() {
		if (status == INACTIVE) {
			System.out.println("NetworkManager.stop() - already stopped");
			return;
		}

		status = INACTIVE;
		try {
			// The loop sees the new status within about one 100 ms select timeout; if the thread
			// has not finished after 2000 ms, stop() returns anyway.
			thread.join(2000);
		} catch (InterruptedException e) {
		}
	}

	public void shutdown() {
		stop();
	}

	public void setSpeechRecognizer(SpeechRecognizer h) {
		handler = h;
	}

	public void setServer(String server, int port) {
		this.server = server;
		this.port = port;
	}

	public void setClientInfo(String clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setServiceCode(SpeechRecognizer.ServiceCode serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setLanguageCode(SpeechRecognizer.LanguageCode languageCode) {
		this.languageCode = languageCode;
	}

	public void setFeatureVersion(String featureVersion) {
		this.featureVersion = featureVersion;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setMe2DayID(String me2dayID) {
		this.me2dayID = me2dayID;
	}

	/**
	 * 커스텀한 파라미터를 서버에 보낼 때 사용.
	 */
	public void setExtraHeader(Map<String, String> extra) {
		// Copies the entries, so later changes to the caller's map do not reach the hello packet,
		// and each call replaces the earlier extras.
		this.extra.clear();
		this.extra.putAll(extra);
	}


	@Override
	public void run() {
		System.out.println("Starting Speech Recognition NetworkManager module.");
		System.out.println("Current status: " + status);
		try {
			selector = Selector.open();

			channel = SocketChannel.open();
			channel.configureBlocking(false);
			// Turns off Nagle batching so small speech packets go out at once.
			channel.socket().setTcpNoDelay(true);
			// In non-blocking mode connect may return before the connection completes, so
			// completion is handled through OP_CONNECT in the loop below.
			channel.connect(new InetSocketAddress(server, port));
			channel.register(selector, SelectionKey.OP_CONNECT);
		} catch (IOException e) {
			// On a setup failure, whatever was opened is closed and the error is reported before
			// the loop is entered.
			try {
				if (selector != null) {
					selector.close();
				}
				if (channel != null) {
					channel.close();
				}
			} catch (IOException ignored) {
			}
			handler.handleEvent(Message.obtain(10, 10));
			return;
		} catch (SecurityException e) {
			handler.handleEvent(Message.obtain(10, 30));
			return;
		}

		while (status == ACTIVE) {
			try {
				// The timeout makes the loop recheck status at least every 100 ms even when no
				// data arrives.
				selector.select(100);
				Set<SelectionKey> selectedKeys = selector.selectedKeys();
				Iterator<SelectionKey> it = selectedKeys.iterator();
				while (it.hasNext()) {
					SelectionKey key = it.next();
					// Selected keys stay in the set until removed, so a key left there would be
					// reported again on the next pass.
					it.remove();

					if (key.isConnectable()) {
						// The hello must be the first packet; after it is sent, interest changes
						// from OP_CONNECT to OP_READ.
						channel.finishConnect();

						sayHello();

						channel.register(selector, SelectionKey.OP_READ);
					}
					if (key.isReadable()) {
						// Reading appends after the bytes already in the buffer; -1 means the
						// server closed the stream.
						if (channel.read(byteReadBuffer) < 0) {
							status = INACTIVE;
							handler.handleEvent(Message.obtain(10, 12));
							break;
						}
						doAction();
					}
				}

			} catch (IOException e) {
				handler.handleEvent(Message.obtain(10, 12));
			}
		}

		// Cleanup runs however the loop ended, and the fields are nulled so a later start() opens
		// new ones.
		try {
			if (selector != null) {
				selector.close();
			}
		} catch (IOException e) {
			// ignore
		}
		selector = null;
		try {
			if (channel != null) {
				channel.close();
			}
		} catch (IOException e) {
			// ignore
		}
		channel = null;
		System.out.println("Terminating Speech Recognition NetworkManager module.");
		System.out.println("Current status: " + status);
	}


	/**
	 * Loops because one read can hold several packets; it stops when parse() finds only a partial
	 * packet or a BYE or NACK has set status to INACTIVE.
	 */
	private void doAction() throws IOException {
		while (packetHandler.parse(byteReadBuffer) && status != INACTIVE) {
			switch (packetHandler.getEventType()) {
				case PacketHandler.EVENT_WELCOME:
					handler.handleEvent(Message.obtain(0,
							packetHandler.getSessionId()));
					break;
				case PacketHandler.EVENT_BYE:
					status = INACTIVE;
					handler.handleEvent(Message.obtain(1, null));
					break;
				case PacketHandler.EVENT_NACK:
					status = INACTIVE;
					handler.handleEvent(Message.obtain(10, 14));
					break;
				case PacketHandler.EVENT_PARTITIAL_RESULT:
					handler.handleEvent(Message.obtain(4,
							packetHandler.getMessage()));
					break;
				case PacketHandler.EVENT_RESULT:
					// Unless the result carries continuation control 0x0100, a leave packet is
					// sent before the result is delivered.
					if (packetHandler.getContVoiceInputCtrl() != 0x0100) {
						sayLeave();
					}
					if (packetHandler.getResults().size() == 0) {
						// An empty result list is reported as one of two errors, chosen by the
						// packet's timeout field being 1 or not.
						if (packetHandler.getTimeout() == 1) {
							handler.handleEvent(Message.obtain(10, 41));
						} else {
							handler.handleEvent(Message.obtain(10, 40));
						}
					} else {
						// Built from the parser's fields for the packet just parsed, with the
						// language and service codes from this object's settings.
						SpeechRecognizerResult result = new SpeechRecognizerResult();
						result.setConfidence(packetHandler.getConfidence());
						result.setLanguageCode(languageCode);
						result.setServiceCode(serviceCode);

						result.setResults(packetHandler.getResults());
						result.setStartFrameIndex(packetHandler.getStartFrameIndex());
						result.setEndFrameIndex(packetHandler.getEndFrameIndex());
						result.setContVoiceInputCtrl(packetHandler.getContVoiceInputCtrl());

						handler.handleEvent(Message.obtain(6,
								result));
					}
					break;
				case PacketHandler.EVENT_END_POINT_DETECTED:
					handler.handleEvent(Message.obtain(5,
							null));
					break;
				case PacketHandler.EVENT_UNKOWN:
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Builds the hello from the values given through the setters, the command list and the extra
	 * headers.
	 */
	private void sayHello() throws IOException {
		ByteBuffer buf = packetHandler.makeHelloPacket(clientInfo,
				languageCode, serviceCode, featureVersion, auth, commands, me2dayID, extra);
		channel.write(buf);
	}

	private void sayLeave() throws IOException {
		ByteBuffer buf = packetHandler.makeLeavePacket();
		// A non-blocking write may send only part of the buffer, so writing repeats until it is
		// drained.
		while (buf.hasRemaining()) {
			channel.write(buf);
		}
	}

	/**
	 * Each frame is 39 shorts, so the frame count is the length divided by 39; for example 390
	 * values give 10 frames.
	 */
	public void saySpeech(short[] feature) {
		// 39 values per frame
		saySpeech(feature, feature.length / 39);
	}

	/**
	 * Runs on the caller's thread; a write failure marks the manager inactive so the network loop
	 * ends and closes the channel.
	 */
	public void saySpeech(short[] feature, int numFrame) {
		try {
			ByteBuffer buf = packetHandler.makeSpeechPacket(feature, numFrame);
			while (buf.hasRemaining()) {
				channel.write(buf);
			}
		} catch (IOException e) {
			status = INACTIVE;
			handler.handleEvent(Message.obtain(10, 13));
		}
	}

	/**
	 * Makes every later speech packet carry the end-point flag 1 until the parser is initialized
	 * again.
	 */
	public void setOnEPD() {
		packetHandler.setOnEPD();
	}
	public void setCommands(List<String> commands) {
		this.commands = commands;
	}
}
