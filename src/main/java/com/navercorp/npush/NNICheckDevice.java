package com.navercorp.npush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.navercorp.nni.NNILogger;
import com.navercorp.nni.NNIPreferences;

import java.util.List;

/**
 * NNI Process 처리 시 필요 리소스 check class
 */
public class NNICheckDevice {
	/**
	 * nniCheckManifest returns CHECK_SUCCESS or one of these codes.
	 */
	protected static final int MANIFEST_EXCEPTION_PERMISSION = 1;	// NNI 권한 체크 실패 
	protected static final int MANIFEST_EXCEPTION_RECEIVER = 2;		// Receiver 설정 체크 실패
	protected static final int MANIFEST_EXCEPTION_INTENTSERVICE = 3;// IntentService 설정 체크 실패
	protected static final int MANIFEST_EXCEPTION_SERVICE = 4;		// MessageService 설정 체크 실패
	protected static final int UNSUPPORTED_OPERATION_EXCEPTION = 5;	// NNI Process 외 실행 시 
	protected static final int MANIFEST_EXCEPTION_PROCESS = 6;		// NNI Process 설정 체크 실패
	protected static final int MANIFEST_EXCEPTION_PRIORITY = 7; 		// Priority 설정 상태 체크 실패

	protected static final int CHECK_SUCCESS = 0;
	
	/**
	 * NNIMessageService Process 명 체크 <br> 
	 * @param context
	 * @return TRUE : process 명이 com.nhn.nni 이거나 패키지 정보를 찾을 수 없는 경우, FALSE : 그 외
	 */
	static boolean nniCheckProcess(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		
		try {
			// NNIMessageService class 명 , package 명 체크 (PERMISSION ) 판명 
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SERVICES);
            ServiceInfo s = null;
			for (ServiceInfo info : packageInfo.services != null ? packageInfo.services : new ServiceInfo[0]) {
			    if (info.name.equals("com.navercorp.nni.NNIMessageService")) {
			        s = info;
			        break;
			    }
			}
            if (s != null) {
                String infoProcess = s.processName;
                NNILogger.debug("process name : " + infoProcess);
                // Callers treat true as a failure, so NNIMessageService must not run in process
                // "com.nhn.nni". If the service is not declared at all, the result is false.
                if (infoProcess.equals("com.nhn.nni")) {
                    return true;
                }
            }
            return false;
		} catch (PackageManager.NameNotFoundException e) {
			// do nothing
		}
		// Reached only when this package's own info is not found, which also counts as a failed
		// check.
		return true;
	}

	/**
	 * NNIMessageService Priority 설정 상태 체크 <br>
	 * @param context
	 * @return TRUE : 설정이 되어 있는 경우(오류) FALSE : 설정이 안되어 있는 경우(정상)
	 */
    static boolean nniCheckPriority(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent msgIntent = new Intent("com.nhn.nni.intent.REGISTER");
        msgIntent.setPackage(context.getPackageName());
        @SuppressWarnings("deprecation")
        ResolveInfo ri = pm.resolveService(msgIntent, PackageManager.GET_INTENT_FILTERS);
        // Any positive intent-filter priority on the service resolving REGISTER fails the check.
        // Priority 0, or no resolving service, passes.
        if (ri != null && ri.priority > 0) {
            return true;
        } else {
            return false;
        }
    }
	
	/**
	 * NNI 설정 내용 체크<br>  
	 * 결과 값은 CHECK_SUCCESS 또는 MANIFEST_EXCEPTION_* 상수 중 하나
	 * @param context
	 * @return nnichecktype
	 */	
    static int nniCheckManifest(Context context) {
        // Checks run in a fixed order and stop at the first failure, so only one code is reported
        // even when several settings are wrong.
        int result = CHECK_SUCCESS; //정상.

        PackageManager pm = context.getPackageManager();
		String pName = context.getPackageName();

		// Example: package "com.example.app" needs permission
		// "com.example.app.permission.NNI_MESSAGE".
		String permission = pName + ".permission.NNI_MESSAGE";

		// 0) NNI 권한 체크
        try {
            pm.getPermissionInfo(permission, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            result = MANIFEST_EXCEPTION_PERMISSION;
            return result;
        }
		
		// 1) NNIMessageService Process 체크
        if(nniCheckProcess(context) == true) {
            result = MANIFEST_EXCEPTION_PROCESS;
            return result;
        }

		// 2) NNIMessageService Priority 설정 체크
        if(nniCheckPriority(context) == true) {
            result = MANIFEST_EXCEPTION_PRIORITY;
            return result;
        }
		
		// 3) Manifest receiver check
		if (NNIPreferences.isReceiverEnabled(context)) {
			// The receiver checks run only while the receiver is marked enabled. After an
			// unregistration the flag is false and they are skipped.
			PackageInfo info;
			try {
				info = pm.getPackageInfo(pName, PackageManager.GET_RECEIVERS);
			} catch (PackageManager.NameNotFoundException e) {
				result = MANIFEST_EXCEPTION_RECEIVER;
				return result;
			}
			 
			ActivityInfo[] receivers = info.receivers;
			if (receivers == null || receivers.length == 0) {
			    result = MANIFEST_EXCEPTION_RECEIVER;
			    return result;
			}
			NNILogger.debug("number of receivers for " + pName + ": " + receivers.length);
			
			for(ActivityInfo receiver : receivers)
			{
				NNILogger.debug("receivers name : " + receiver .name);
			}
			
			// receiver에서 서비스 실행 가능한 action 체크
			if((nniCheckReceiver(context, receivers, "com.nhn.nni.intent.REGISTRATION")) != CHECK_SUCCESS
			|| (nniCheckReceiver(context, receivers, "com.nhn.nni.intent.RECEIVE")) != CHECK_SUCCESS) {
			    // Reached when either REGISTRATION or RECEIVE, with the package name as category,
			    // resolves to no receiver in this package.
			    result = MANIFEST_EXCEPTION_RECEIVER;
			    return result;
			}
		}

        // The IntentService check runs even when the receiver checks were skipped.
        result = nniCheckService(context);

		return result;
	}

	/* NNI Service Check */
	private static int nniCheckService(Context context) 
	{
		String className = NNISettings.getIntentServiceClassName(context);
		
		Intent intent = new Intent();
		intent.setPackage(context.getPackageName());
		// The explicit class means only the configured class can match. An empty result means it
		// is not declared as a service.
		intent.setClassName(context.getPackageName(), className);
		PackageManager pm = context.getPackageManager();
		@SuppressWarnings("deprecation")
		List<ResolveInfo> info = pm.queryIntentServices(intent, PackageManager.GET_INTENT_FILTERS);
		if (info.isEmpty()) {
			return MANIFEST_EXCEPTION_INTENTSERVICE;
		}
		
		return CHECK_SUCCESS;
	}
	
	/** Action 별 receiver 존재 여부 체크 */
	private static int nniCheckReceiver(Context context, ActivityInfo[] receivers, String action) {
		int nnicheckresult = CHECK_SUCCESS;
		
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		// All intent categories must appear in a filter, so receiver filters must list the package
		// name. A filter with only the action does not match.
		Intent intent = new Intent(action).addCategory(packageName);
		intent.setPackage(packageName);
		@SuppressWarnings("deprecation")
		List<ResolveInfo> info = pm.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS);
		// Here the receivers array is used only for logging.
		if (info.isEmpty()) {
			String rname = "";
			for(ActivityInfo receiver : receivers)
			{
				rname += " [Name : "+receiver.name+"]\n";
			}
			NNILogger.debug("Receiver List \n"+rname);
			nnicheckresult = MANIFEST_EXCEPTION_RECEIVER;
		} else {
			NNILogger.debug("Found " + info.size() + " receivers for action " + action);
		}
		return nnicheckresult;
	}

}
