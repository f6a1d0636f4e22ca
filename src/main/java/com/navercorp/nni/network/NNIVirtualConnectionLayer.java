/*
 * Maps each network status code to true or false and, for failures and lookup connects, schedules
 * a retry, restarts the service or signals too many lookups.
 */
package com.navercorp.nni.network;

import com.navercorp.nni.NNILogger;

/**
 * @packageName com.navercorp.nni.network
 * @file NNIVirtualConnectionLayer.java
 * @description
 * 네트워크 상태 변화에 따라 재접속(Retry) 처리를 결정하는 기능입니다.
 */
public class NNIVirtualConnectionLayer
{
	private static final int MAX_LOOKUP_RETRY_COUNT = 7;
	/**
	 * Counts status 8 events until resetLookupRetryCount; the failure case checks the controller's
	 * own counter instead.
	 */
	private int lookupRetryCount;
	private static NNIVirtualConnectionLayer instance;

	public static NNIVirtualConnectionLayer getInstance()
	{
		if (instance == null)
			instance = new NNIVirtualConnectionLayer();
		return instance;
	}

	private NNIVirtualConnectionLayer()
	{
		lookupRetryCount = 0;
	}

	public void resetLookupRetryCount()
	{
		lookupRetryCount = 0;
	}

	public boolean process(int networkStatus)
	{
		boolean result = false;

		switch (networkStatus)
		{
		// On failure a lookup in progress schedules a retry alarm and returns true; otherwise the
		// service restarts only when the controller's count is exactly 7, and false is returned.
		case -1:
		case 4:
			{
				// Lookup 통신 중이면 retry
				if (NNIConnectedData.getInstance().isLookup())
				{
					NNILogger.i("NniVirtualConnectionLayer.process() virtual conn layer retry");
					NNINetworkController.getInstance().setRetryConnectAlarmManager();
					result = true;
				}
				else
				{
					// lookup retry 횟수 초과시 서비스 재시작
					if (NNINetworkController.getInstance().mLookupRetryCount.get() == MAX_LOOKUP_RETRY_COUNT)
					{
						NNILogger.i("NNIVirtualConnectionLayer.process() virtual conn layer refuse lookup retry count over");
						NNINetworkController.getInstance().restartService();
					}
				}
			}
			break;

		case 0:
		case 5:
			{
				result = false;
			}
			break;

		case 2:
		case 3:
			{
				result = true;
			}
			break;

		case 6:
			{
				result = true;
			}
			break;

		// With the limit 7, the eighth status 8 (count 8) calls onLookupRetryConnectOver, and so
		// does every later one until the count is reset.
		case 8:
			{
				NNILogger.i("NPushVirtualConnectionLayer.process() lookup retry Count : " + lookupRetryCount);
				lookupRetryCount++;
				if (lookupRetryCount > MAX_LOOKUP_RETRY_COUNT)
				{
					NNILogger.i("NPushVirtualConnectionLayer.process(): lookupRetryCount retry over");
					NNINetworkController.getInstance().onLookupRetryConnectOver();
				}
				result = true;
			}
			break;

		default:
			{
				result = true;
			}
			break;
		}

		return result;
	}
}
