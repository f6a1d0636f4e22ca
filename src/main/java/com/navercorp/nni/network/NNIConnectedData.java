/*
 * Holds one process-wide record of what the push connection has learned: the NPush address pair
 * from the lookup answer, which of the two to use, the connection id, and the subscriptions keyed
 * by service id. getInstance creates the record lazily, and reset swaps in a fresh one, so code
 * that kept the old reference keeps the old state. The address fields and flags are not locked.
 * The subscription map is guarded by the instance lock, but getSubscribeMap hands out the live
 * map, so callers iterate a copy of its values.
 */
package com.navercorp.nni.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the connection knows: the NPush server address the lookup server gave (and its alternative),
 * the connection id the NPush server gave, and the services subscribed on this device by service id.
 */
public class NNIConnectedData
{
	private static NNIConnectedData instance;

	private byte[] connectIpAddress;
	private int connectPort;
	private byte[] alternativeConnectIpAddress;
	private int alternativeConnectPort;
	private boolean alternativeConnect;
	private boolean lookup;
	private String connectionId;

	/**
	 * LinkedHashMap keeps insertion order, so scans follow the order in which services were first
	 * put. Putting an existing service id again replaces the value but keeps its original
	 * position.
	 */
	private final Map<String, SubscribeInfo> subscribeMap = new LinkedHashMap<String, SubscribeInfo>();

	public static synchronized NNIConnectedData getInstance()
	{
		if (instance == null)
			instance = new NNIConnectedData();
		return instance;
	}

	/** A new service instance starts with no connection and no subscriptions. */
	static synchronized void reset()
	{
		instance = new NNIConnectedData();
	}

	/** One service of one package: type 0 subscribe, 1 unsubscribe. */
	public static class SubscribeInfo
	{
		private final String serviceId;
		private final String packageName;
		private final String targetId;
		/**
		 * Starts at 0, so a newly built info counts as a subscription until it is set to 1.
		 */
		private int type;
		private int transId;
		private boolean success;
		private boolean registered;

		public SubscribeInfo(String serviceId, String packageName, String targetId)
		{
			this.serviceId = serviceId;
			this.packageName = packageName;
			this.targetId = targetId;
		}

		public String getServiceId() { return serviceId; }
		public String getPackageName() { return packageName; }
		public String getTargetId() { return targetId; }
		public int getType() { return type; }
		public void setType(int type) { this.type = type; }
		public int getTransId() { return transId; }
		public void setTransId(int transId) { this.transId = transId; }
		public boolean isSuccess() { return success; }
		public void setSuccess(boolean success) { this.success = success; }
		/** The package was told (REGISTRATION) of this subscription. */
		public boolean isRegistered() { return registered; }
		public void setRegistered(boolean registered) { this.registered = registered; }
	}

	public byte[] getConnectIpAddress() { return connectIpAddress; }
	public int getConnectPort() { return connectPort; }
	public byte[] getAlternativeConnectIpAddress() { return alternativeConnectIpAddress; }
	public int getAlternativeConnectPort() { return alternativeConnectPort; }

	public void setConnectAddress(byte[] ip, int port, byte[] alternativeIp, int alternativePort)
	{
		connectIpAddress = ip;
		connectPort = port;
		alternativeConnectIpAddress = alternativeIp;
		alternativeConnectPort = alternativePort;
		// A new lookup answer starts over on the primary address and marks lookup as done.
		// alternativeIp may be null when the answer names no alternative.
		alternativeConnect = false;
		lookup = true;
	}

	public boolean isAlternativeConnect() { return alternativeConnect; }
	public void setAlternativeConnect(boolean alternativeConnect) { this.alternativeConnect = alternativeConnect; }

	/** True once the lookup server has named the NPush server. */
	public boolean isLookup() { return lookup; }
	public void setLookup(boolean lookup) { this.lookup = lookup; }

	public String getConnectionId() { return connectionId; }
	public void setConnectionId(String connectionId) { this.connectionId = connectionId; }

	/**
	 * Returns the live map, not a copy, and the lock covers only this call. Iterating it while
	 * another thread puts or removes can throw ConcurrentModificationException, so copy its values
	 * first.
	 */
	public synchronized Map<String, SubscribeInfo> getSubscribeMap() { return subscribeMap; }

	public synchronized SubscribeInfo getSubscribeInfo(String serviceId) { return subscribeMap.get(serviceId); }

	/**
	 * Keyed by service id, so a second info for the same service replaces the first.
	 */
	public synchronized void putSubscribeInfo(SubscribeInfo info) { subscribeMap.put(info.getServiceId(), info); }

	public synchronized void removeSubscribeInfo(String serviceId) { subscribeMap.remove(serviceId); }

	public synchronized String getServiceTargetId(String serviceId)
	{
		SubscribeInfo info = subscribeMap.get(serviceId);
		return info == null ? null : info.getTargetId();
	}

	/**
	 * Collects, in map order, every subscription whose transId matches, for example all the
	 * services sent together under transaction 7. The result is an empty list, never null, when
	 * nothing matches.
	 */
	public synchronized List<SubscribeInfo> getSubscribeInfoListByTransId(int transId)
	{
		List<SubscribeInfo> list = new ArrayList<SubscribeInfo>();
		for (SubscribeInfo info : subscribeMap.values())
		{
			if (info.getTransId() == transId)
				list.add(info);
		}
		return list;
	}
}
