/*
 * Keeps one shared non-blocking socket channel and selector, held in static fields, connected to
 * either the lookup server or the push server. connectNPushServer opens the channel, registers it
 * for connect and read, starts the connection and queues the first request in the AesBufferPool
 * send buffer. run, on its own thread, then drives peekChannelEventLoop: on connect it finishes
 * the handshake, writes the queued bytes and reports a connected status; on read it pulls bytes
 * into the receive buffer and passes each decoded JSON packet to the ReceivedPacket handler.
 * connectNPushServer must run before run, or the loop sees a null channel and exits at once. Every
 * status change goes through fireNetworkStatusChanged, and every error path closes the socket.
 */
package com.navercorp.nni.network;

import com.navercorp.nni.NNIConstants;
import com.navercorp.nni.NNILogger;
import com.navercorp.nni.library.AesBufferPool;
import com.navercorp.nni.library.AesPacket;
import com.navercorp.nni.library.JsonTranslator;
import com.navercorp.nni.library.PermissionManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 현재 소켓에 대해서 연결해서 데이타를 송수신하는 기능입니다.
 * 수신한 패킷은 ReceivedPacket 핸들러로 전달합니다.
 *
 */
public class NNISocketChannel implements Runnable
{

	/**
	 * routePackets calls this handler with no null check, so it must be set before any data is
	 * read.
	 */
	public interface ReceivedPacket
	{
		public abstract void onReceivedPacket(JSONObject json);
	}

	private ReceivedPacket receivedPacketHandler;

	/**
	 * Optional; fireNetworkStatusChanged skips it while it is null.
	 */
	public interface NetworkStatusChanged
	{
		public abstract void onNetworkStatusChanged(int newStatus);
	}

	private NetworkStatusChanged networkStatusChangedHandler;

	public void setReceivedPacket(ReceivedPacket packet)
	{
		receivedPacketHandler = packet;
	}

	public void setNetworkStatusChanged(NetworkStatusChanged statusChanged)
	{
		networkStatusChangedHandler = statusChanged;
	}

	/**
	 * Shared by every caller: connectNPushServer replaces these, closeNPushSocket nulls them, and
	 * the event loop stops once either is null.
	 */
	private static SocketChannel npushSocketChannel = null;
	private static Selector channelSelector = null;
	/**
	 * 0 selects the lookup server and 1 the push server; it picks the address and which connected
	 * status (8 or 2) the loop reports.
	 */
	private static int connectServerType = 0;

	/**
	 * readChannel sets this false on end of stream or an unconnected channel; the event loop
	 * resets it to true and throws to tear the socket down.
	 */
	private static boolean isConnect = true;

	private static NNISocketChannel instance = null;

	/**
	 * Last status recorded by fireNetworkStatusChanged; the two reset methods set it to 0 without
	 * notifying the handler.
	 */
	private static int networkStatus = 0;

	private NNISocketChannel()
	{
	}

	public static NNISocketChannel getInstance()
	{
		if (instance == null)
		{
			instance = new NNISocketChannel();
			// The new instance has no handler yet, so status 0 is only recorded and logged here.
			instance.fireNetworkStatusChanged(0);
		}
		return instance;
	}

	/**
	 * 채널 이벤트 루프를 실행합니다.
	 */

	@Override
	public void run()
	{
		try
		{
			// Any exception from here on, including an interrupted sleep, closes the socket and
			// reports status 4.
			Thread.sleep(500); // 500ms 대기 후 이벤트 루프 시작

			peekChannelEventLoop();
		}
		catch (Exception e)
		{
			NNILogger.e(e);

			try
			{
				closeNPushSocket();
			}
			catch (IOException e1)
			{
				NNILogger.e(e1);
			}
			catch (Exception e1)
			{
				NNILogger.e(e1);
			}
			// 접속종료 상태값 처리.
			fireNetworkStatusChanged(4);
		}
	}

	/**
	 * 현재 연결 상태 값을 변경하고 결과값을 외부 호출자에게 전송합니다.
	 * type값에 따라서 Lookup지점인지 NPush지점인지를 판단해서 Host정보와 IP정보를 확인해서
	 * 접속을 요청합니다.
	 *
	 * @param serverType
	 *             0:LOOKUP, 1:NPUSH
	 * @param requestPacket
	 *            요청 내용입니다.
	 */
	public synchronized int connectNPushServer(int serverType, JSONObject requestPacket) throws IOException, Exception
	{
		// Stays -1 unless the first request is queued; an absent push address or an unknown server
		// type returns -1 without opening anything or reporting a status.
		int ret = -1;

		try
		{
			// 연결 시도 상태값 처리.
			fireNetworkStatusChanged(5);

			connectServerType = serverType;

			// Makes Java name lookups prefer IPv4 addresses for this process.
			System.setProperty("java.net.preferIPv6Addresses", "false");

			// Readbuffer, writebuffer clear
			AesBufferPool aesBufferPool = AesBufferPool.getInstance();
			aesBufferPool.clearBufferPool();

			InetSocketAddress serverAddress = null;
			switch (connectServerType)
			{
			case 0:
			{
				serverAddress = NNIConstants.getLookupServerHost();
				NNILogger.d(String.format("REQ_LOOKUP_CONNECT ip:%s, port:%d", serverAddress.getHostName(),
						serverAddress.getPort()));
			}
				break;
			case 1:
			{
				serverAddress = NNIConstants.getServerHost();
				if (serverAddress != null)
				{
					NNILogger.d(String.format("REQ_NPUSH_CONNECT ip:%s, port:%d", serverAddress.getHostName(),
							serverAddress.getPort()));
				}
				else
				{
					return ret;
				}
			}
				break;
			default:
				return ret;
			}

			// register needs the channel in non-blocking mode, so configureBlocking must come
			// before it; otherwise register throws IllegalBlockingModeException.
			channelSelector = Selector.open();

			npushSocketChannel = SocketChannel.open(); // 소켓채널 개체 생성

			npushSocketChannel.socket().setKeepAlive(true);

			npushSocketChannel.configureBlocking(false); // 비동기 모드로 설정

			npushSocketChannel.register(channelSelector, SelectionKey.OP_CONNECT | SelectionKey.OP_READ);

			// A non-blocking connect usually returns before completion; finishConnect is called
			// later by the event loop, which then sends the request queued just below.
			npushSocketChannel.connect(serverAddress); // 해당 주소로 연결 시작

			// requestpacket json to byte
			if (addBufferPool(requestPacket))
				ret = 0;

		}
		catch (UnresolvedAddressException e)
		{
			// The host name could not be resolved; the socket is closed, -1 is reported and ret
			// stays -1.
			NNILogger.e(e);
			closeNPushSocket();
			NNIConstants.nPushServerAddress = null;
			NNIConstants.lookupServerAddress = null;

			// 접속실패 상태값 처리.
			fireNetworkStatusChanged(-1);
		}
		catch (Exception e)
		{
			closeNPushSocket();

			NNILogger.e("connectNPushServer exception!!", e);
			// 접속실패 상태값 처리.
			fireNetworkStatusChanged(-1);
		}

		return ret;
	}

	/**
	 * 소켓을 해제하는 기능입니다.
	 * 소켓 채널과 셀렉터를 닫습니다.
	 *
	 */
	public synchronized void closeNPushSocket() throws Exception
	{
		// These resets run even when the channel is already null, so the AES key flag and both
		// stored addresses are always cleared.
		AesPacket.getInstance().setAesSecretKey(false);

		NNIConstants.nPushServerAddress = null;
		NNIConstants.lookupServerAddress = null;

		if (npushSocketChannel != null)
		{
			NNILogger.d(NNISocketChannel.class.getSimpleName() + ".closeNPushSocket()");

			npushSocketChannel.close();
			npushSocketChannel = null;
		}

		// Closed even when a write error has already closed and cleared the channel.
		if (channelSelector != null)
		{
			// wakeup returns a select() blocked on the event loop thread before the selector is
			// closed.
			channelSelector.wakeup();
			channelSelector.close();
		}

		channelSelector = null;
	}

	/**
	 * Status 3 is reported before closing, so the handler learns of the disconnect while the
	 * socket is still open.
	 */
	public void disconnectNPushServer() throws Exception
	{
		NNILogger.d(NNISocketChannel.class.getSimpleName()
				+ ".disconnectNPushServer() ConnectServerType : " + connectServerType);

		// 접속종료 상태값 처리.
		fireNetworkStatusChanged(3);

		closeNPushSocket();
	}

	/**
	 * Closes, silently sets status 0, then builds a new push connect request; a JSONException is
	 * only logged, other errors propagate.
	 */
	public void resetConnectNPushServer() throws IOException, Exception
	{
		NNILogger.d(NNISocketChannel.class.getSimpleName() + ".resetConnectNPushServer()");

		closeNPushSocket();

		networkStatus = 0;

		try
		{
			NNIRequestApi.connectNPushServer();
		}
		catch (JSONException e)
		{
			NNILogger.e(e);
		}
	}

	public void refuseNPushServer()
	{

	}

	/**
	 * Same as resetConnectNPushServer but sends a lookup connect request.
	 */
	public void resetConnectLookupServer() throws Exception
	{
		NNILogger.d(NNISocketChannel.class.getSimpleName() + ".resetConnectLookupServer()");

		closeNPushSocket();
		networkStatus = 0;

		try
		{
			NNIRequestApi.connectLookupServer();
		}
		catch (JSONException e)
		{
			NNILogger.e(e);
		}
	}

	/**
	 * Broker 서버에 패킷을 전송하는 기능입니다.
	 *
	 * @param requestPacket
	 *            전송할 패킷의 내용입니다.
	 * @return 전송 결과
	 * @throws IOException
	 */
	public synchronized int sendRequestPacket(JSONObject requestPacket) throws IOException
	{
		// -2 means not queued, no connected channel, or a failed write. A channel that exists but
		// is still connecting gets the packet queued anyway while -2 is returned.
		int ret = -2;

		if (addBufferPool(requestPacket) && npushSocketChannel != null && npushSocketChannel.isConnected())
		{
			NNILogger.i(NNISocketChannel.class.getSimpleName() + "[Send] sendRequestPacket() "
					+ String.format("%s", requestPacket.toString()));

			AesBufferPool aesBufferPool = AesBufferPool.getInstance();

			if (writeChannel(aesBufferPool.getSendBuffer()))
				ret = 0;
		}

		return ret;
	}

	/**
	 * 소켓의 이벤트를 수신하는 기능입니다. select기능의 연결기능과 데이타를 읽는 기능이 활성화 되며
	 * 오류 발생시 소켓을 닫습니다.
	 *
	 * @throws IOException
	 * @throws Exception
	 */
	public void peekChannelEventLoop() throws IOException, Exception
	{
		// Runs until the controller shuts down, the channel or selector is nulled, or select()
		// returns with nothing ready.
		NNILogger.d("peekChannelEventLoop thread start " + !NNINetworkController.getInstance().isShutdown());

		try
		{
			while (!NNINetworkController.getInstance().isShutdown())
			{
				if (channelSelector == null || npushSocketChannel == null)
				{
					NNILogger.d("peekChannelEventLoop thread end");
					break;
				}

				// event 발생 여부 체크...
				int selectCount = channelSelector.select();

				// select() blocks until an event or a wakeup; 0 happens after closeNPushSocket's
				// wakeup and ends the loop.
				if (selectCount == 0)
				{
					NNILogger.d("peekChannelEventLoop thread end by selectCount == 0");
					break;
				}

				// event가 발생하였다면 이벤트가 발생한 SelectedKey목록을 리턴...
				Set<SelectionKey> selectedKeys = channelSelector.selectedKeys();
				Iterator<SelectionKey> selectedKeyItor = selectedKeys.iterator();

				// loop...
				while (selectedKeyItor.hasNext())
				{
					// The key is removed from the selected set at once because the selector never
					// clears that set; left in place, it would be handled again on the next pass.
					SelectionKey selectedKey = selectedKeyItor.next();
					// 처리할 key는 iterator에서 삭제
					selectedKeyItor.remove();

					if (selectedKey.isConnectable() && selectedKey.isValid())
					{
						if (npushSocketChannel != null && npushSocketChannel.isConnectionPending())
						{
							// A refused or failed connection throws here and reaches the catch
							// below, which closes and reports -1.
							npushSocketChannel.finishConnect();
						}
						// 연결 완료 후 OP_CONNECT 관심 해제
						selectedKey.interestOps(selectedKey.interestOps() & ~SelectionKey.OP_CONNECT);
						// write command
						AesBufferPool aesBufferPool = AesBufferPool.getInstance();
						// Dropping OP_CONNECT just above stops the selector reporting connect
						// again. The write result is ignored here; a failed write nulls the
						// channel, and the loop ends on its next null check.
						writeChannel(aesBufferPool.getSendBuffer());

						// 접속완료 상태값 처리.
						switch (connectServerType)
						{
						case 0:
							fireNetworkStatusChanged(8);
							NNILogger.d("peekChannelEventLoop NETWORK_STATUS_CONNECTED_LOOKUP, REQ_LOOKUP_CONNECT");
							break;
						case 1:
							fireNetworkStatusChanged(2);
							NNILogger.d("peekChannelEventLoop NETWORK_STATUS_CONNECTED_NPUSH, REQ_NPUSH_CONNECT");
							break;
						}
					}

					// Before reading, the wrapper's wake lock is taken with a 1500 ms timeout.
					if (selectedKey.isReadable() && selectedKey.isValid())
					{
						// Acquire a wake lock for receive command
						PermissionManager.WakeLockWrapper wakeLockWrapper = PermissionManager.WakeLockWrapper.getInstance(NNINetworkController
								.getInstance().getServiceContext());
						// read command
						wakeLockWrapper.acquire(1500L);

						routePackets();

						// A closed peer ends the loop through the catch below instead of spinning
						// on end of stream.
						if (!isConnect)
						{
							NNILogger.d("npushSocketChennel.isConnected() : " + isConnect + ", peekChannelEventLoop end");
							isConnect = true;
							throw new Exception();
						}
					}
				}
			}

		}
		catch (Exception e)
		{
			// Also reached by finishConnect failures and the deliberate throw above; if closing
			// itself throws, the error reaches run, which reports 4.
			closeNPushSocket();

			NNILogger.e("peekChannelEventLoop exception", e);
			fireNetworkStatusChanged(-1);
		}
	}

	/**
	 * 수신한 패킷을 ReceivedPacket 핸들러로 전달합니다.
	 */
	synchronized void routePackets() throws IOException
	{
		// Only a read that delivered bytes hands on packets; the list is walked in order and then
		// emptied, so each packet reaches the handler once.
		if (readChannel())
		{
			AesBufferPool aesBufferPool = AesBufferPool.getInstance();
			List<JSONObject> mJsonPacketLists = aesBufferPool.getJsonPacketLists();
			if (mJsonPacketLists != null)
			{
				for (int count = 0; count < mJsonPacketLists.size(); count++)
				{
					JSONObject jsonPacket = mJsonPacketLists.get(count);
					receivedPacketHandler.onReceivedPacket(jsonPacket);
				}
			}

			aesBufferPool.removeAllPacketLists();
		}
	}

	/**
	 * Non-blocking writes can send part of the buffer, so it loops until all bytes are written. A
	 * failure closes and nulls only the channel, not the selector, and returns false; null bytes
	 * or no channel also return false.
	 */
	synchronized boolean writeChannel(byte[] bytes) throws IOException
	{
		boolean sendResult = true;

		if (bytes != null && npushSocketChannel != null)
		{
			ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);

			try
			{
				while (byteBuffer.hasRemaining())
				{
					long nbytes = npushSocketChannel.write(byteBuffer);

					NNILogger.d(String.format("write size = %d", nbytes));
				}
			}
			catch (IOException e)
			{
				NNILogger.e(e);

				if (npushSocketChannel != null)
				{
					npushSocketChannel.close();
					npushSocketChannel = null;
				}

				sendResult = false;
			}
			catch (Exception e)
			{
				if (npushSocketChannel != null)
				{
					npushSocketChannel.close();
					npushSocketChannel = null;
				}

				NNILogger.e(e);
				sendResult = false;
			}
		}
		else
		{
			sendResult = false;
		}

		return sendResult;
	}

	/**
	 * Drains the socket in 4096-byte chunks. For example, 6000 pending bytes read 4096, add that
	 * chunk, read 1904, add it, then read 0 and stop, returning true. A read of 0 or -1 on the
	 * first try returns false.
	 */
	synchronized boolean readChannel() throws IOException
	{
		boolean readResult = false;

		if (npushSocketChannel != null)
		{
			AesBufferPool aesBufferPool = AesBufferPool.getInstance();

			ByteBuffer byteBuffer = ByteBuffer.allocate(4096);
			if (!npushSocketChannel.isConnected())
			{
				NNILogger.d("NniSocketChannel.readChannel(): npushSocketChannel.isConnected() = false");
				isConnect = false;
			}
			else
			{
				int readByteCount = npushSocketChannel.read(byteBuffer);

				switch (readByteCount)
				{
				case -1:
				{
					NNILogger.i(String.format("NniSocketChannel.readChannel(): reason %d disconnected.",
							readByteCount));
					isConnect = false;
					break;
				}

				// An attempt to read when no data is available will return 0
				case 0:
				{
					// noop;
					break;
				}
				default:
				{
					while (readByteCount > 0)
					{
						int readSize = byteBuffer.position();
						byte[] bytes = new byte[readSize];

						((Buffer) byteBuffer).flip();
						byteBuffer.get(bytes);

						((Buffer) byteBuffer).clear();

						// 수신한 데이터를 버퍼풀에 Byte[] 형태로 저장함
						aesBufferPool.addRecvBuffer(bytes);

						try
						{
							readByteCount = npushSocketChannel.read(byteBuffer);
						}
						catch (Exception e)
						{
							NNILogger.e("NniSocketChannel.readChannel(): readchannel failed!!", e);
							break;
						}
					}
					readResult = true;
					break;
				}
				}
			}
		}
		return readResult;
	}

	/**
	 * Needs an open channel and a non-null packet; if JsonTranslator yields null bytes, nothing is
	 * queued and false is returned.
	 */
	synchronized boolean addBufferPool(JSONObject requestPacket) throws IOException
	{
		boolean addBuffer = false;

		if (npushSocketChannel != null && requestPacket != null)
		{
			byte[] bytes = JsonTranslator.toBytes(requestPacket);

			if (bytes != null)
				addBuffer = addBufferPool(bytes);
		}

		return addBuffer;
	}

	/**
	 * AesPacket builds the outgoing packet bytes, which are appended to the send buffer; this
	 * overload always returns true.
	 */
	synchronized boolean addBufferPool(byte[] bytes) throws IOException
	{
		AesPacket aesPacket = AesPacket.getInstance();
		aesPacket.createPacket(bytes);

		byte[] buffer = aesPacket.getPacketBytes();

		AesBufferPool aesBufferPool = AesBufferPool.getInstance();
		aesBufferPool.addSendBuffer(buffer);

		return true;
	}

	public int getCurrentNetworkStatus()
	{
		return networkStatus;
	}

	/**
	 * Unlike the direct assignments in the reset methods, this also notifies the handler.
	 */
	public void setCurrentNetworkStatus(int status)
	{
		fireNetworkStatusChanged(status);
	}

	/**
	 * The handler runs on the caller's thread, which can be the connecting thread or the event
	 * loop thread.
	 */
	void fireNetworkStatusChanged(int status)
	{
		networkStatus = status;
		NNILogger.d("fireNetworkStatusChanged = " + status);
		if (networkStatusChangedHandler != null)
			networkStatusChangedHandler.onNetworkStatusChanged(networkStatus);
	}
}
