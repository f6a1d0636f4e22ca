/*
 * Builds outgoing binary packets for the speech server and parses incoming ones. Every packet
 * starts with a 14-byte big-endian header of short type, int packet id, int reference id and int
 * payload size; newPacket() writes it and advances packetSequence, so each outgoing packet gets
 * the next id. parse() takes one complete packet from the front of a buffer that is being filled,
 * stores its fields in instance fields and compacts the buffer. Callers read the getters after
 * parse() returns true and before the next parse(), because the next packet overwrites those
 * fields. initialize() resets the per-session counters.
 */
package com.naver.speech.main;

import com.naver.speech.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 서버에 목소리 패킷을 전송하고 응답을 받는 역할.
 */
class PacketHandler {
	/**
	 * Event codes returned by getEventType(), set by parse() from the packet type it read.
	 */
	public static final int EVENT_UNKOWN = -1;
	public static final int EVENT_WELCOME = 0;
	public static final int EVENT_BYE = 1;
	public static final int EVENT_NACK = 99;
	public static final int EVENT_PARTITIAL_RESULT = 10;
	public static final int EVENT_RESULT = 11;
	public static final int EVENT_END_POINT_DETECTED = 20;

	public static final byte COMPRESS_TYPE_RAW = 1;
	public static final byte COMPRESS_TYPE_ADPCM = 2;
	public static final byte COMPRESS_TYPE_SPEEX = 3;
	public static final byte COMPRESS_TYPE_FEATURE_WITH_SPEEX = 4;

	/**
	 * Incremented before each packet is built, so the first packet id is the seed plus one.
	 */
	private int packetSequence;
	private int packetId;
	private int refPacketId;
	private int payloadSize;
	private int eventType;
	private short packetType;
	private String message;
	private int speechSequence;
	private short epd;
	private short contVoiceInputCtrl;
	private int startFrameIndex;
	private int endFrameIndex;
	private String sessionId;
	private short confidence;
	private short timeout;
	private List<String> results;
	private short resultCnt;
	private int reserved2;
	private int reserved3;

	/**
	 * Packet type values as written in the first header field.
	 */
	private static final short PACKET_TYPE_SOUND_DATA = 0x0100;
	private static final short PACKET_TYPE_HELLO = 0x01;
	private static final short PACKET_TYPE_WELCOME = 0x02;
	private static final short PACKET_TYPE_NACK = 0x999;
	private static final short PACKET_TYPE_BYE = 0x09;
	private static final short PACKET_TYPE_LEAVE = 0x08;
	private static final short PACKET_TYPE_PARTITIAL_RESULT = 0x0250;
	private static final short PACKET_TYPE_RESULT = 0x0200;
	private static final short PACKET_TYPE_END_POINT_DETECTED = 0x0290;


	/**
	 * Header size: 2 bytes type + 4 id + 4 reference id + 4 payload size = 14.
	 */
	private static final int PACKET_HEADER_SIZE = 14;
	/**
	 * Fixed client info field used by the four-argument hello overload.
	 */
	private static final int PACKET_HELLO_CLIENT_INFO_SIZE = 512;
	private static final int PACKET_WELCOME_SESSION_ID_SIZE = 132;
	private static final int PACKET_NACK_ERROR_MSG_SIZE = 512;

	public PacketHandler() {
		initialize();
	}

	public void initialize() {
		// Seeds the packet id counter from Math.random, so ids start from a random-derived value.
		packetSequence = (int) (Math.random() * 0x08000000) * 0x40000000;
		// The counter is incremented before use, so the first speech packet after initialize()
		// carries sequence 2.
		speechSequence = 1;
		epd = 0;

		// A new list on each initialize(); parse() clears and refills this same list for each
		// result packet.
		results = new ArrayList<String>();
	}

	public int getEventType() {
		return eventType;
	}

	public int getPacketId() {
		return packetId;
	}

	public int getRefPacketId() {
		return refPacketId;
	}

	public String getMessage() {
		return message;
	}

	public List<String> getResults() {
		return results;
	}

	public int getStartFrameIndex() {
		return startFrameIndex;
	}

	public int getEndFrameIndex() {
		return endFrameIndex;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setOnEPD() {
		epd = 1;
	}

	public short getConfidence() {
		return confidence;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getContVoiceInputCtrl() {
		return contVoiceInputCtrl;
	}

	/**
	 * 메시지 길이를 맞춤
	 */
	private byte[] toByteArray(String msg, int size) {

		// Returns exactly size bytes of the UTF-8 text: if the encoding is size bytes or longer,
		// the first size-1 bytes are kept and the last byte is 0; otherwise zeros are added. For
		// example "abc" gives a b c 0 0 at size 5, and a b 0 at size 3.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
			baos.write(msg.getBytes("utf-8"));
			if (baos.size() >= size) // truncate, keeping a terminating 0
			{
				byte[] temp = baos.toByteArray();
				byte[] empty = new byte[size];

				for (int i = 0; i < size - 1; i++) {
					empty[i] = temp[i];
				}
				empty[size - 1] = 0;
				return empty;
			}

			while (baos.size() < size) {// pad with 0
				baos.write(0);
			}

			return baos.toByteArray();
		} catch (IOException e) {
			// If encoding fails, an all-zero field of the requested size is returned, so the
			// packet layout stays the same.
			byte[] empty = new byte[size];
			for (int i = 0; i < size; i++) {
				empty[i] = 0;
			}

			return empty;
		}
	}

	private ByteBuffer newPacket(short type, int ref, int payloadSize) {
		// Allocates the header and payload together and leaves the position after the header,
		// where callers write the payload.
		ByteBuffer buf = ByteBuffer
				.allocate(payloadSize + PACKET_HEADER_SIZE);
		buf.order(ByteOrder.BIG_ENDIAN);
		packetSequence++;
		buf.putShort(type); // packet_type
		buf.putInt(packetSequence); // packet_id
		buf.putInt(ref); // ref_packet_id
		buf.putInt(payloadSize); // payload_size
		return buf;
	}

	public ByteBuffer makeSpeechPacket(short[] speeches, int numFrame) throws IOException {
		// Payload is 10 fixed bytes (int sequence, short epd, int frame count) plus 78 bytes per
		// frame of 39 shorts; 10 frames give 790 bytes and an 804-byte packet. speeches must hold
		// no more than numFrame*39 values, or putShort throws BufferOverflowException.
		ByteBuffer bao = newPacket(PACKET_TYPE_SOUND_DATA, 0, numFrame
				* (39 * 2) +
				10); // payload_size
		speechSequence++;
		bao.putInt(speechSequence); // speech_sequence
		bao.putShort(epd); // epd
		bao.putInt( numFrame ); // num_frame

		for (int i = 0; i < speeches.length; i++) {
			bao.putShort( speeches[i] );
		}

		// Moves back to 0 so the channel writes the whole packet; the limit is already the
		// capacity.
		bao.rewind();
		return bao;

	}

	public ByteBuffer makeHelloPacket(String clientInfo,
									  SpeechRecognizer.LanguageCode languageCode, SpeechRecognizer.ServiceCode serviceCode, String featureVersion, String auth,
									  List<String> commands, String me2dayID, Map<String, String> extra) throws IOException {
		StringBuffer msg = new StringBuffer();

		// The client info is text made of "Key: value" lines following the first line.
		msg.append(String.format("%s\nServiceCode: %s\nLang: %s\nFeatVer: %s\nAuth: %s",
				clientInfo, serviceCode.toString(), languageCode.toString(),
				featureVersion, auth));
		if (commands != null && commands.size() > 0) {
			msg.append( "\nCmd: " );
			msg.append( StringUtils.join( commands, "\t" ) );
		}
		if (me2dayID != null && me2dayID.length() > 0) {
			msg.append( "\nMe2DayID: " );
			msg.append( me2dayID );
		}
		// Extra headers are appended in the map's iteration order, which a HashMap does not fix.
		for (Map.Entry<String, String> entry : extra.entrySet()) {
			msg.append( "\n" );
			msg.append( entry.getKey() );
			msg.append( ": " );
			msg.append( entry.getValue() );
		}

		String info = msg.toString();

		// One byte more than the UTF-8 length, so toByteArray() appends exactly one 0; for "ab"
		// the field is a, b, 0. The payload adds 3 bytes for the protocol version short and the
		// following byte.
		int size = info.getBytes("utf-8").length + 1;  // client_info
		ByteBuffer buf = newPacket(PACKET_TYPE_HELLO, 0, size + 3);
		buf.putShort((short) 0x0102); // protocol_version
		buf.put((byte) 4);
		buf.put(toByteArray(info, size));
		buf.rewind();

		return buf;
	}

	public ByteBuffer makeHelloPacket(String clientInfo,
									  SpeechRecognizer.LanguageCode languageCode, SpeechRecognizer.ServiceCode serviceCode, String featureVersion)
			throws IOException {
		// Builds the same hello layout in a fixed 512-byte field, so longer text is cut to 511
		// bytes followed by 0.
		String info = String.format("%s\nServiceCode: %s\nLang: %s\nFeatVer: %s\n",
				clientInfo, serviceCode.toString(), languageCode.toString(),
				featureVersion);

		ByteBuffer buf = newPacket(PACKET_TYPE_HELLO, 0,
				PACKET_HELLO_CLIENT_INFO_SIZE + 3);
		buf.putShort((short) 0x0102); // protocol_version
		buf.put((byte) 4);
		buf.put(toByteArray(info, PACKET_HELLO_CLIENT_INFO_SIZE));
		buf.rewind();

		return buf;
	}

	public ByteBuffer makeLeavePacket() throws IOException {
		// A leave packet is a bare header with payload size 0.
		ByteBuffer buf = newPacket(PACKET_TYPE_LEAVE, 0, 0);
		buf.rewind();
		return buf;
	}
	
	public synchronized boolean parse(ByteBuffer buff) throws IOException {

		boolean ok = false;

		// The buffer is still being filled, so its position is the count of bytes received; the
		// limit stays at capacity.
		int limit = buff.position(); // Returns this buffer's position.
		if (limit >= PACKET_HEADER_SIZE) {
			// Reads the header from index 0, since unread data always starts there after earlier
			// compactions.
			buff.rewind();

			packetType = buff.getShort();
			packetId = buff.getInt();
			refPacketId = buff.getInt();
			payloadSize = buff.getInt();
			
			System.out.println("packetType: " + packetType);
			System.out.println("packetId: " + packetId);
			System.out.println("refPacketId: " + refPacketId);
			System.out.println("payload Size : " + payloadSize);
		
			
			// Negative or oversized payload sizes are rejected with an IOException before any
			// payload is read.
			if (payloadSize >= 10240) {
				throw new IOException("too large packet size: " + payloadSize);
			}
			if (payloadSize < 0) {
				throw new IOException("invalid packet size: " + payloadSize);
			}
			int end = PACKET_HEADER_SIZE + payloadSize;

			// wait for the rest of the packet
			if (limit < PACKET_HEADER_SIZE + payloadSize) {
				// A partial packet leaves the buffer as it was and parse() returns false until
				// more bytes arrive.
				buff.position(limit);
			} else {
				switch (packetType) {
					case PACKET_TYPE_WELCOME: {

						eventType = EVENT_WELCOME;

						// Reads at most 132 bytes and never past the payload; trim() also drops
						// the zero padding, because it removes characters up to space.
						int size = Math.min(PACKET_WELCOME_SESSION_ID_SIZE, end - buff.position());
						byte[] tmp = new byte[size];

						buff.get( tmp );
						message = new String(tmp, "utf-8").trim();
						sessionId = message;
					}
					break;
					case PACKET_TYPE_BYE: {
						eventType = EVENT_BYE;
						message = "";
					}
					break;
					case PACKET_TYPE_NACK: {

						eventType = EVENT_NACK;

						int size = Math.min(PACKET_NACK_ERROR_MSG_SIZE, end - buff.position());
						byte[] tmp = new byte[size];

						buff.get(tmp);
						message = new String(tmp, "utf-8");
						break;
					}
					case PACKET_TYPE_PARTITIAL_RESULT: {

						eventType = EVENT_PARTITIAL_RESULT;

						// The string comes as an int length and then that many bytes whose last
						// byte is dropped, which is why checkStringLength() demands at least 1.
						checkAvailable(buff, end, 4);
						int len = buff.getInt();
						checkStringLength(buff, end, len);
						byte[] tmp = new byte[len];
						buff.get(tmp);

						message = new String(tmp, 0, len - 1, "utf-8");
						break;
					}
					case PACKET_TYPE_RESULT: {

						eventType = EVENT_RESULT;

						// Fixed part: 4 + 4 start and end frame, 2 each for count, confidence,
						// timeout and control, then 4 + 4 reserved = 24 bytes.
						checkAvailable(buff, end, 24);
						startFrameIndex = buff.getInt();
						endFrameIndex = buff.getInt();
						resultCnt = buff.getShort();
						confidence = buff.getShort();
						timeout = buff.getShort();
						contVoiceInputCtrl = buff.getShort();
						reserved2 = buff.getInt();
						reserved3 = buff.getInt();

						System.out.println("Result Count : " + resultCnt);

						// Clears the list that getResults() hands out, so a list obtained earlier
						// changes too.
						results.clear();

						for (int i = 0; i < resultCnt; i++) {
							checkAvailable(buff, end, 4);
							int len = buff.getInt();
							checkStringLength(buff, end, len);
							byte[] tmp = new byte[len];
							buff.get(tmp);

							results.add(new String(tmp, 0, len - 1, "utf-8"));
						}

						break;
					}
					case PACKET_TYPE_END_POINT_DETECTED: {

						eventType = EVENT_END_POINT_DETECTED;

						break;
					}
					default:
						eventType = EVENT_UNKOWN;
						break;
				}

				// drop the processed packet, keep any following bytes
				buff.position(end);
				// compact() moves bytes from end up to the capacity to the front, so the position
				// is then reset to the count of bytes actually received after this packet; 100
				// bytes with a 40-byte packet leave 60.
				int pos2 = end;
				buff.compact();
				buff.position(limit - pos2);

				ok = true;
			}

		}

		return ok;
	}

	private static void checkAvailable(ByteBuffer buff, int end, int len) throws IOException {
		// A length is valid only if it is non-negative and fits between the current position and
		// the end of this packet.
		if (len < 0 || len > end - buff.position()) {
			throw new IOException("invalid length in packet: " + len);
		}
	}

	private static void checkStringLength(ByteBuffer buff, int end, int len) throws IOException {
		// The decoders drop the last byte, so a zero length would make the decoded length -1.
		if (len < 1) {
			throw new IOException("invalid length in packet: " + len);
		}
		checkAvailable(buff, end, len);
	}

}
