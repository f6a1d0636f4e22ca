/*
 * Public entry point for registering and unregistering this app with the push message service,
 * keeping the service id and target id in private SharedPreferences. register stores the service
 * id and then has Messaging.requestSubscribe start NNIMessageService in this package with a
 * REGISTER intent. It then replaces an hourly repeating alarm that resends REGISTER with keepalive
 * set. unregister reads the stored service id back, sends UNREGISTER, cancels that alarm and
 * clears the registered flag, so it does nothing useful unless register ran first. Keep-alive
 * requests are refused while the registered flag is false.
 */
package com.navercorp.npush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.navercorp.nni.NNILogger;
import com.navercorp.nni.NNIPreferences;

/**
 * NPush 메세지 개방형 서비스 이용을 위한 메세징 서비스 (등록 , 취소)
 *
 */

public class NNIMessaging {
    /* package */static final String PREF_NNI_SERVICE_NAME = "NNI Service Name";
    /* package */static final String PREF_NNI_TARGET_ID = "NNI Target ID";

    /**
     * Same file name as NNISettings.PREF_CLASSNAME, so both classes share one preferences file
     * under different keys.
     */
    protected static final String PREF_NAME_NPUSH = "com.navercorp.nni";

    /**
     * AndroidManifest에 설정 된 사항 체크
     * @param context
     * @return result value
     */
    public static int checkManifest(Context context) {
        // Returns CHECK_SUCCESS (0) or the first failing MANIFEST_EXCEPTION_* code, checking
        // permission, process, priority, receivers and then the IntentService in that order.
        return NNICheckDevice.nniCheckManifest(context);
    }

    /**
     * NPush 서비스 등록
     * @param context
     * @param serviceid
     * @return true : 성공(이벤트 전송 성공), false : 실패(이벤트 전송 중 오류가 남)
     */
    public static boolean register(Context context, String serviceid) {
        // True only after the REGISTER start succeeded and the repeating alarm was set; false on a
        // null argument, a failed process or priority check, or a SecurityException.
        return registerNNI(context, serviceid);
    }

    /**
     * NNI 서비스 취소
     * @param context
     */
    public static void unregister(Context context) {
        // If no service id was ever stored, requestUnsubscribe gets null and nothing is sent or
        // cancelled.
        unregisterNNI(context);
    }

    /**
     * NNI에서 사용하는 targetId 확인
     * @param context
     * @return targetId
     */
    public static String getDeviceId(Context context) {
        // Null until a REGISTRATION broadcast stores the target id; it is removed again on
        // unregistration.
        return getData(context, PREF_NNI_TARGET_ID);
    }
    
    /**
     * NNI Process 종료 후 재시작 하는 시간을 설정. 
     * @param context
     * @param time 0 : NNI restart 요청 X. 
     */
    public static void setRestartTimeAfterDestroy(Context context, long time) {
        NNIPreferences.setRestartTimeAfterDestory(context, time);
    }

    /**
     * NNI 서비스 등록
     * @param context
     * @param serviceid
     * @return true : 성공(이벤트 전송 성공), false : 실패(이벤트 전송 중 오류가 남)
     */
    /* package */static boolean registerNNI(Context context, String serviceid) {
        // The service id is saved before subscribing, so it stays stored even when the request
        // then fails.
        setData(context, PREF_NNI_SERVICE_NAME, serviceid);
        return Messaging.requestSubscribe(context, serviceid);
    }

    /* package */static void unregisterNNI(Context context) {
        String service = getData(context, PREF_NNI_SERVICE_NAME);
        Messaging.requestUnsubscribe(context, service);
    }

    protected static String getData(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_NPUSH, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    protected static boolean setData(Context context, String key, String value) {
        final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_NPUSH, Context.MODE_PRIVATE);
        // A null value removes the key, so getData later returns its null default; commit writes
        // synchronously and reports success.
        if(value == null) {
            return prefs.edit().remove(key).commit();
        }
        return prefs.edit().putString(key, value).commit();
    }

    /**
     * NPush GLB 서비스 등록
     */
    protected static class Messaging {
        /**
         * Both the first delay and the repeat period: the first resend fires one hour after
         * scheduling, then hourly.
         */
        private static final long REQUEST_INTERVAL = AlarmManager.INTERVAL_HOUR;

        static boolean requestSubscribe(Context context, String serviceid) {
            if ((context == null) || (serviceid == null)) {
                return false;
            }
            
            // A true from either check, which nniCheckManifest reports as
            // MANIFEST_EXCEPTION_PROCESS or _PRIORITY, aborts before any component or preference
            // is changed.
            if(NNICheckDevice.nniCheckProcess(context) == true ||
                    NNICheckDevice.nniCheckPriority(context) == true) { 
                return false;
            }

            //수신 받을 리시버 설정. 
            NNISettings.setBroadcastReceiverEnabledSetting(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
            NNIPreferences.setReceiverEnabled(context, true);

            Intent registrationIntent = generateIntent(context, serviceid, "com.nhn.nni.intent.REGISTER");
            if (registrationIntent == null) {
                return false;
            }
            try {
                // Only SecurityException is turned into false; any other exception from
                // startService propagates to the caller.
                context.startService(registrationIntent);
            } catch (SecurityException e) {
                return false;
            }

            // Any earlier alarm is cancelled first. The PendingIntent matches it because action,
            // package, component and request code 0 are the same, and extras are ignored when
            // matching.
            stopRepeatRequest(context);

            // The immediate request carries keepalive=false, while the one stored in the alarm
            // carries keepalive=true; FLAG_UPDATE_CURRENT then swaps in these extras.
            registrationIntent = generateIntent(context, serviceid, "com.nhn.nni.intent.REGISTER", true);
            startRepeatRequest(context, registrationIntent);

            // This flag gates requestCheckKeepAlive, so keep-alive resends only happen between a
            // successful subscribe and an unsubscribe.
            NNIPreferences.setRegistered(context, true);
            
            return true;

        }
        
        /**
         * Sends an immediate keep-alive REGISTER, used by NNIBaseIntentService for system events
         * with the stored service name and target id.
         */
        static boolean requestCheckKeepAlive(Context context, String serviceid, String targetId) {
            if ((context == null) || (serviceid == null)) {
                return false;
            }
            
            if(NNIPreferences.isRegistered(context) == false) {
                // NNI Register 처리 X 상태
                return false; 
            }

            Intent registrationIntent = generateIntent(context, serviceid, "com.nhn.nni.intent.REGISTER", true);
            if (registrationIntent == null) {
                return false;
            }

            // The target id is attached only once known; before the first REGISTRATION it is null
            // and omitted.
            if (targetId != null) {
                registrationIntent.putExtra("targetId", targetId);
            }
            try {
                context.startService(registrationIntent);
            } catch (SecurityException e) {
                return false;
            }
            
            return true;
        }
        
        static boolean requestUnsubscribe(Context context, String serviceid) {
            if ((context == null) || (serviceid == null)) {
                return false;
            }

            Intent unregIntent = generateIntent(context, serviceid, "com.nhn.nni.intent.UNREGISTER");
            if (unregIntent == null) {
                return false;
            }

            try {
                context.startService(unregIntent);
            } catch (SecurityException e) {
                return false;
            }

            // The alarm and the registered flag are cleared only after UNREGISTER started; on
            // SecurityException both stay as they were.
            stopRepeatRequest(context);
            
            NNIPreferences.setRegistered(context, false);
            return true;
        }

        private static void stopRepeatRequest(Context context) {
            final AlarmManager alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            // Rebuilt with the same action, package and component as the alarm's intent so the
            // cancel matches it.
            Intent registrationIntent = new Intent("com.nhn.nni.intent.REGISTER");
            registrationIntent.setPackage(context.getPackageName());
            registrationIntent.setClassName(context.getPackageName(), "com.navercorp.nni.NNIMessageService");
            PendingIntent cancelPendingIntent = PendingIntent.getService(
                    context, 0, registrationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(cancelPendingIntent);
            
            NNILogger.debug("NNIMessaging requestUnsubscribe : stopRepeatRequest");
        }

        private static void startRepeatRequest(Context context, Intent intent) {
            final AlarmManager alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            PendingIntent registrationPendingIntent = PendingIntent.getService(
                    context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // RTC_WAKEUP wakes the device for each resend, and setRepeating may be delivered
            // inexactly on newer platform levels.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + REQUEST_INTERVAL,
                    REQUEST_INTERVAL,
                    registrationPendingIntent);
            
            NNILogger.debug("NNIMessaging requestSubscribe : startRepeatRequest");
        }

        private static Intent generateIntent(Context context, String serviceId, String action) {
            return generateIntent(context, serviceId, action, false);
        }

        private static Intent generateIntent(Context context, String serviceId, String action, boolean keepAlive) {
            Intent requestIntent = new Intent(action);
            requestIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
            requestIntent.putExtra("serviceid", serviceId);
            requestIntent.putExtra("packageName", context.getPackageName());
            requestIntent.putExtra("keepalive", keepAlive);

            // InactiveService 방지용.
            requestIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            
            requestIntent.setPackage(context.getPackageName());

            // Explicit component in this app's own package; NNIMessageService must be declared
            // there for startService to resolve it.
            requestIntent.setClassName(context.getPackageName(), "com.navercorp.nni.NNIMessageService");
            
            return requestIntent;
        }
    }
}
