package com.navercorp.nni.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.navercorp.nni.NNILogger;
import com.navercorp.nni.NNIProtocol;
import com.navercorp.nni.library.PermissionManager;
import com.navercorp.nni.library.RsaCrypto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @packageName com.navercorp.nni.network
 * @file NNIRequestApi.java
 * @description
 * Application(Client)에서 Broker(Server)에 요청하는 기능을 명시한 클래스입니다.
 */
public class NNIRequestApi
{

	/**
	 * Sent as the third element of every [targetId, serviceId, category] triple in the subscribe
	 * and unsubscribe requests.
	 */
	private static final int CATEGORY_ID = 0;

	/**
	 * LookupServer에 연결할 때 사용되는 기능입니다.
	 * 단말의 국가 코드를 전송합니다.
	 * @return
	 * 요청에 부여된 transid
	 * @throws JSONException
	 */
	public static int connectLookupServer() throws JSONException
	{
		// Every request here is a JSON object with "command", "transid" and usually a "parameter"
		// array. The returned transid lets the caller match the server's reply to this request.
		JSONObject _jsonReqPacket = new JSONObject();

		// Request api를 명시한다.
		_jsonReqPacket.put("command", 3400);

		// transid를 부여한다.
		int _transId = NNIProtocol.getTransId();

		_jsonReqPacket.put("transid", _transId);

		// parameter 타입
		// Integer : 국가 코드 (없으면 "--")

		JSONArray _parameter = new JSONArray();

		PermissionManager.OperatorWrapper _operator = PermissionManager.OperatorWrapper.getInstance(NNINetworkController.getInstance()
				.getServiceContext());
		// A negative country code means none is known, so the string "--" goes in its place and
		// the element changes from a JSON number to a string.
		if (_operator.getCountryCode() >= 0)
			_parameter.put(_operator.getCountryCode());
		else
			_parameter.put("--");

		// parameter
		_jsonReqPacket.put("parameter", _parameter);

		// Json packet 을 전송한다.
		NNINetworkController _NNINetworkController = NNINetworkController.getInstance();

		NNILogger.i("NNIRequestApi.connectLookupServer(): " + _jsonReqPacket);

		// This goes through the controller's connect path rather than requestApi, so this request
		// is also what opens the lookup connection.
		_NNINetworkController.connectLookupServer(_jsonReqPacket);

		return _transId;
	}

	/**
	 * NPushServer에 연결을 시도할 때 사용되는 기능입니다.
	 * 연결시 필요한 단말 정보를 전송합니다.
	 * @return
	 * 요청에 부여된 transid
	 * @throws JSONException
	 */
	public static int connectNPushServer() throws JSONException
	{
		JSONObject _jsonReqPacket = new JSONObject();

		// Request api를 명시한다.
		_jsonReqPacket.put("command", 3585);

		// transid를 부여한다.
		int _transId = NNIProtocol.getTransId();

		_jsonReqPacket.put("transid", _transId);

		// parameter
		JSONArray _parameter = new JSONArray();

		// 0~2 parameter
		_parameter.put(1);
		_parameter.put(2);
		_parameter.put(200);

		// 3 wifi on | off
		ConnectivityManager _connectivityManager = (ConnectivityManager) NNINetworkController.getInstance()
				.getServiceContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo _activeNetwork = _connectivityManager.getActiveNetworkInfo();
		// No active network counts as Wi-Fi off, the same as mobile data.
		if (_activeNetwork != null && _activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
			_parameter.put(1); // wifi on
		else
			_parameter.put(0); // wifi off

		// 4 국가 코드;사업자 코드;네트워크 타입
		PermissionManager.OperatorWrapper _operator = PermissionManager.OperatorWrapper.getInstance(NNINetworkController.getInstance()
				.getServiceContext());
		// Sent as one string: country 123, operator 45 and network type 6 give "123;45;6". If the
		// country code is negative, the whole element is "--".
		if (_operator.getCountryCode() >= 0)
		{
			StringBuilder _builder = new StringBuilder();
			_builder.append(_operator.getCountryCode()).append(";").append(_operator.getOperatorCode()).append(";")
					.append(_operator.getNetworkType());
			_parameter.put(_builder.toString());
		}
		else
			_parameter.put("--");

		// 5 version name
		_parameter.put("13.0.7");

		// 6 package name의 마지막 부분
		String packageName = NNINetworkController.getInstance().getServiceContext().getPackageName();
		// lastIndexOf returns -1 when there is no dot, so the whole name is kept. "a.b.app"
		// becomes "app".
		packageName = packageName.substring(packageName.lastIndexOf(".") + 1);
		_parameter.put(packageName);

		// parameter
		_jsonReqPacket.put("parameter", _parameter);

		// Json packet 을 전송한다.
		NNILogger.i("NNIRequestApi.connectNPushServer(): " + _jsonReqPacket);
		NNINetworkController.getInstance().connectNPushServer(_jsonReqPacket);

		return _transId;
	}

	/**
	 * 세션 키 교환을 위해 RSA 키를 생성하고 공개키 정보를 전송하는 기능입니다.
	 * @throws JSONException
	 * nnip parameter
	 * mod
	 * exp
	 * radix
	 */
	public static void sessionKeyExchange() throws JSONException
	{
		JSONObject _jsonReqPacket = new JSONObject();

		// Request api를 명시한다.
		_jsonReqPacket.put("command", 3595);

		// transid를 부여한다.
		int _transId = NNIProtocol.getTransId();

		_jsonReqPacket.put("transid", _transId);

		// create rsa key
		try
		{
			// If key creation throws, the error is only logged and the packet is still built from
			// whatever the key getters then return.
			RsaCrypto.getInstance().createKey();
		}
		catch (Exception e)
		{
			NNILogger.e(e);
		}

		// parameter 타입
		_jsonReqPacket.put("mod", RsaCrypto.getInstance().getPublicKeyModulus());
		_jsonReqPacket.put("exp", RsaCrypto.getInstance().getPublicKeyExponent());
		_jsonReqPacket.put("radix", RsaCrypto.getInstance().getStringRadix());

		// Json packet 을 전송한다.
		NNINetworkController _NNINetworkController = NNINetworkController.getInstance();

		NNILogger.i("NNIRequestApi.sessionKeyExchange(): " + _jsonReqPacket);

		_NNINetworkController.requestApi(_jsonReqPacket);
	}

	/**
	 * 교체된 세션 키의 사용을 요청하는 기능입니다.
	 *
	 * @throws JSONException
	 */
	public static void useNewSessionKey() throws JSONException
	{
		JSONObject _jsonReqPacket = new JSONObject();

		// Request api를 명시한다.
		_jsonReqPacket.put("command", 3566);

		// transid를 부여한다.
		int _transId = NNIProtocol.getTransId();
		_jsonReqPacket.put("transid", _transId);

		// Json packet 을 전송한다.

		NNILogger.i("NNIRequestApi.useNewSessionKey(): " + _jsonReqPacket);

		NNINetworkController.getInstance().requestApi(_jsonReqPacket);
	}

	/**
	 * 서비스를 등록하는 정보를 전송하는 기능입니다.
	 * 아직 등록 요청되지 않은 모든 서비스에 대해서 등록합니다.
	 * @throws JSONException
	 */
	public static void subscribeAllService() throws JSONException
	{
		// Only entries of type 0 that are not yet marked successful are sent. Nothing is sent when
		// there is no connection id or no such entry.
		JSONObject _jsonReqPacket = new JSONObject();

		// Request api를 명시한다.
		_jsonReqPacket.put("command", 3587);

		// transid를 부여한다.
		int _transId = NNIProtocol.getTransId();

		_jsonReqPacket.put("transid", _transId);

		JSONArray _parameter = new JSONArray();

		// index 0~2
		_parameter.put(1);
		_parameter.put(2);
		_parameter.put(200);

		// index 3 Connection ID
		if (NNIConnectedData.getInstance().getConnectionId() != null && NNIConnectedData.getInstance().getConnectionId().length() != 0)
			_parameter.put(NNIConnectedData.getInstance().getConnectionId());
		else
		{
			// Returning here leaves every subscribe entry untouched, so a later call picks them
			// up.
			return;
		}

		int customAppSubCount = 0;

		// index 4
		JSONArray _serviceIds = new JSONArray(); // parameter
		for (NNIConnectedData.SubscribeInfo info : NNIConnectedData.getInstance().getSubscribeMap().values())
		{
			// The entry is marked successful as soon as it is added, so a second call before any
			// reply will not send it again. The transid ties it to this request.
			if (info.getType() == 0 && !info.isSuccess()) // 0:SUBSCRIBE, 1:UNSUBSCRIBE
			{
				JSONArray _serviceId = new JSONArray();
				_serviceId.put(info.getTargetId()); // TargetId
				_serviceId.put(info.getServiceId()); // ServiceId
				_serviceId.put(CATEGORY_ID);
				_serviceIds.put(_serviceId);

				// subscribe한 transid
				info.setTransId(_transId);
				// subscribe한 상태값
				info.setSuccess(true);

				customAppSubCount++;
			}
		}
		_parameter.put(_serviceIds);

		// The packet built so far is dropped without sending. Entries are only modified when at
		// least one is included, so no entry is left marked here.
		if (customAppSubCount == 0)
			return;

		// index 5 Client Time
		_parameter.put(System.currentTimeMillis());

		// index 6 Client information
		// Device model name;Manufacturer;Build display;SDK version;package name
		StringBuilder _builder = new StringBuilder();
		// Joined with ";" in the order model, manufacturer, display, SDK level, package name. Here
		// the full package name is sent, not only its last part.
		String packageName = NNINetworkController.getInstance().getServiceContext().getPackageName();
		_builder.append(Build.MODEL).append(";").append(Build.MANUFACTURER).append(";")
				.append(Build.DISPLAY).append(";").append(Build.VERSION.SDK_INT).append(";")
				.append(packageName);
		_parameter.put(_builder.toString());

		// packet response
		_jsonReqPacket.put("parameter", _parameter);

		NNILogger.i("NNIRequestApi.subscribeAllService(): " + _jsonReqPacket);

		NNINetworkController.getInstance().preparedPackets.clear();

		NNINetworkController.getInstance().requestApi(_jsonReqPacket);
	}

	/**
	 * 서비스 목록의 등록 해지를 위한 기능입니다.
	 * 해지 요청된 서비스에 대해서 해지 처리를 합니다.
	 * @throws JSONException
	 */
	public static void unsubscribeAllService() throws JSONException
	{
		JSONObject _jsonReqPacket = new JSONObject();

		// Request api를 명시한다.
		_jsonReqPacket.put("command", 3588);

		// transid를 부여한다.
		int _transId = NNIProtocol.getTransId();

		_jsonReqPacket.put("transid", _transId);

		JSONArray _parameter = new JSONArray();

		// index 0~2
		_parameter.put(1);
		_parameter.put(2);
		_parameter.put(200);

		// index 3 Connection ID
		if (NNIConnectedData.getInstance().getConnectionId() != null && NNIConnectedData.getInstance().getConnectionId().length() != 0)
			_parameter.put(NNIConnectedData.getInstance().getConnectionId());
		else
		{
			return;
		}

		int customAppSubCount = 0;

		// index 4
		JSONArray _serviceIds = new JSONArray(); // parameter
		for (NNIConnectedData.SubscribeInfo info : NNIConnectedData.getInstance().getSubscribeMap().values())
		{
			// Unlike subscribe, the entry is not marked here, so each call sends every pending
			// unsubscribe again and overwrites its transid.
			if (info.getType() == 1 && !info.isSuccess()) // type 0:subscribe, 1:unsubscribe
			{
				JSONArray _serviceId = new JSONArray();
				_serviceId.put(info.getTargetId()); // TargetId
				_serviceId.put(info.getServiceId()); // ServiceId
				_serviceId.put(CATEGORY_ID);
				_serviceIds.put(_serviceId);

				// unsubscribe 요청한 transid
				info.setTransId(_transId);

				customAppSubCount++;
			}
		}

		_parameter.put(_serviceIds);

		if (customAppSubCount == 0)
			return;

		// parameter
		_jsonReqPacket.put("parameter", _parameter);

		// Json packet 을 전송한다.
		NNILogger.i("NNIRequestApi.unsubscribeAllService(): " + _jsonReqPacket);
		NNINetworkController.getInstance().requestApi(_jsonReqPacket);
	}

	/**
	 * 수신한 HealthCheck에 대해서 응답을 할 경우 사용되는 기능입니다.
	 *
	 * @return
	 * 요청에 부여된 transid
	 * @throws JSONException
	 */
	public static int responseHealthCheck() throws JSONException
	{
		// This reply is not logged, unlike most other requests.
		JSONObject _jsonReqPacket = new JSONObject();

		// Request api를 명시한다.
		_jsonReqPacket.put("command", 34896);

		// transid를 부여한다.
		int _transId = NNIProtocol.getTransId();

		_jsonReqPacket.put("transid", _transId);

		// Json packet 을 전송한다.
		NNINetworkController _NNINetworkController = NNINetworkController.getInstance();

		_NNINetworkController.requestApi(_jsonReqPacket);
		return _transId;
	}

	/**
	 * 클라이언트 HealthCheck를 Broker에 요청하는 기능입니다.
	 * @return
	 * 요청에 부여된 transid
	 *
	 * @throws JSONException
	 */
	public static int requestClientHealthCheck() throws JSONException
	{
		JSONObject _jsonReqPacket = new JSONObject();

		// Request api를 명시한다.
		_jsonReqPacket.put("command", 2129);

		// transid를 부여한다.
		int _transId = NNIProtocol.getTransId();

		_jsonReqPacket.put("transid", _transId);

		// Json packet 을 전송한다.
		NNINetworkController _NNINetworkController = NNINetworkController.getInstance();

		NNILogger.i("NNIRequestApi.requestClientHealthCheck(): " + _jsonReqPacket);

		_NNINetworkController.requestApi(_jsonReqPacket);

		return _transId;
	}

	/**
	 * PUSH 이벤트 수신시 Broker에 알리는 기능입니다.
	 *
	 * @param eventId
	 * @param serviceId
	 * @param categoryId
	 * @param targetId
	 * @return
	 * 요청에 부여된 transid
	 * @throws JSONException
	 */
	public static int responseNotiPushEvent(String eventId, String serviceId, int categoryId, String targetId)
			throws JSONException
	{
		JSONObject _jsonReqPacket = new JSONObject();

		// Request api를 명시한다.
		_jsonReqPacket.put("command", 36357);

		// transid를 부여한다.
		int _transId = NNIProtocol.getTransId();
		_jsonReqPacket.put("transid", _transId);

		// Parameter
		// Integer: 1
		// String: Event Id
		// String: Service Id
		// Integer: Category Id
		// String: Target Id

		JSONArray _parameter = new JSONArray();

		// Event id comes before service id here, while the broadcast reply below puts service id
		// first. The fields are placed by position.
		_parameter.put(1);
		_parameter.put(eventId);
		_parameter.put(serviceId);
		_parameter.put(categoryId);

		_parameter.put(targetId);

		_jsonReqPacket.put("parameter", _parameter);

		// Json packet 을 전송한다.
		NNINetworkController _NNINetworkController = NNINetworkController.getInstance();

		_NNINetworkController.requestApi(_jsonReqPacket);

		return _transId;
	}

	/**
	 * 브로드캐스트 이벤트 수신시 이벤트의 내용을 Broker에 전송하는 기능입니다.
	 * @param serviceId
	 * @param eventId
	 * @param targetId
	 * @return
	 * 요청에 부여된 transid
	 * @throws JSONException
	 */
	public static int responseBroadCastEvent(String serviceId, String eventId, String targetId) throws JSONException
	{
		JSONObject _jsonReqPacket = new JSONObject();

		// Request api를 명시한다.
		_jsonReqPacket.put("command", 36631);

		// transid를 부여한다.
		int _transId = NNIProtocol.getTransId();
		_jsonReqPacket.put("transid", _transId);

		// Parameter
		// String: "br"
		// String: Service Id
		// String: Event Id
		// String: Target Id

		JSONArray _parameter = new JSONArray();

		// The "br" tag is the first element, where the push-event reply sends the integer 1.
		_parameter.put("br");
		_parameter.put(serviceId);
		_parameter.put(eventId);
		_parameter.put(targetId);

		_jsonReqPacket.put("parameter", _parameter);

		// Json packet 을 전송한다.

		NNILogger.i("NNIRequestApi.responseBroadCastEvent(): " + _jsonReqPacket);

		NNINetworkController _NNINetworkController = NNINetworkController.getInstance();
		_NNINetworkController.requestApi(_jsonReqPacket);

		return _transId;
	}

}
