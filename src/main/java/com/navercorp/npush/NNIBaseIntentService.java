package com.navercorp.npush;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import com.navercorp.nni.NNILogger;
import com.navercorp.nni.NNIPreferences;
import com.navercorp.nni.library.PermissionManager;

/**
 * {@link NNIBroadcastReceiver}에서 수신한 Intent를 처리하는 IntentService 기반 클래스<br>
 * <br>
 * Intent 메세지를 수신했을 경우 처리는 onMessage()를 Override 하여 처리한다.<br>
 */
public abstract class NNIBaseIntentService extends IntentService {
    // 기본 IntentService class 명
    public static final String DEFAULT_INTENT_SERVICE_CLASS_NAME = ".NNIIntentService";

    // Intent Sender ID
    private static String mSenderId;

    /** WakeLock 설정 관련 **/
    // WakeLock을 잡은 Lock Object
    private static final Object LOCK = NNIBaseIntentService.class;
    // 기본키
    private static final String WAKELOCK_KEY = "NNI_BASE";
    /**
     * Shared by all instances and guarded by LOCK. It is created lazily in runIntentInService and
     * released once per handled intent. It is set back to null only after an unregistration.
     */
    private static PermissionManager.WakeLockWrapper wakeLockWrapper;

    // 수신 메세지 Wakelock Timeout (단위 millisecond)
    private static final int WAKELOCK_TIMEOUT = 200;

    /** wakelock 해지 우선 처리를 위한 변수 **/
    // 해지 처리를 수신할 경우 true 로 설정
    private static boolean isUnregistered = false;

    /**
     * mSenderId is static, so once runIntentInService has cached a service name, that name wins
     * over "DynamicSenderIds".
     */
    protected NNIBaseIntentService() {
        this(getName("DynamicSenderIds"));
    }

    /**
     * IntentService instance 초기화
     * 
     * @param senderIds
     */
    protected NNIBaseIntentService(String senderIds) {
        super(senderIds);
    }

    /**
     * IntentService 명 정의
     * 
     * @param senderId
     * @return
     */
    private static String getName(String senderId) {
        // With a cached service name "abc" the result is "IntentService-abc". Before any name is
        // cached it is "IntentService-DynamicSenderIds".
        String name = "IntentService-" + ((mSenderId != null) ? mSenderId : senderId);
        NNILogger.verbose("[NNIBaseIntentService] Intent service name: " + name);
        return name;
    }

    /**
     * EVENT action 수신 시 호출
     * 
     * @param context
     * @param data
     */
    protected void onEvent(Context context, Intent data) {
    }

    /**
     * intent 처리, {@link NNIBroadcastReceiver} 에서 intentService instance 실행 후 최초 호출 {@inheritDoc}
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Context context = getApplicationContext();
            // A null action throws here. The catch below logs it, and the finally block still
            // releases the wake lock.
            String action = intent.getAction();
            if (action.equals("com.nhn.nni.intent.REGISTRATION")) {
                // Registration and unregistration results share one action and differ only in this
                // extra. A missing extra counts as a registration.
                if (intent.getBooleanExtra("isUnregistered", false) == false) {
                    NNILogger.debug(NNIBaseIntentService.class.getSimpleName() + ".REGISTERED()"
                            + intent.getExtras());
                    String registeredToken = intent.getStringExtra("targetId");
                    // The callback runs before the token is stored, so getDeviceId inside
                    // onRegistered still returns the previous value.
                    onRegistered(context, registeredToken);
                    NNIMessaging.setData(context, NNIMessaging.PREF_NNI_TARGET_ID, registeredToken);

                    // 해지 처리 완료 후 설정 해제 (Receiver)
                    isUnregistered = false;
                } else {
                    NNILogger.debug(NNIBaseIntentService.class.getSimpleName() + ".UNREGISTERED()"
                            + intent.getExtras());
                    onUnregistered(context, intent.getStringExtra("targetId"));
                    // A null value removes the key, so getDeviceId returns null afterwards.
                    NNIMessaging.setData(context, NNIMessaging.PREF_NNI_TARGET_ID, null);

                    // Receiver 미사용시 BroadcastReceiver Disable처리
                    NNISettings.setBroadcastReceiverEnabledSetting(context,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
                    // With this flag false, nniCheckManifest skips its receiver checks.
                    NNIPreferences.setReceiverEnabled(context, false);

                    // 해지 처리 확인 Defualt. 설정은 해지 처리 완료 후 설정 해제 (IntentService
                    isUnregistered = true;
                }
            } else if (action.equals("com.nhn.nni.intent.RECEIVE")) {
                // The acknowledgement goes out before onMessage, so it is sent even if onMessage
                // throws.
                responseBroadCastEvent(context, intent);

                // 클라이언트 메세지 처리
                onMessage(context, intent, getPayloadMessage(intent));
            } else if (action.equals("com.nhn.nni.intent.EVENT")) {
                onEvent(context, intent);
            } else if (intent.getBooleanExtra("event", false)) {
                // 부가적인 처리에 따른 keep alive 된 리스너 존재유무 체크
                NNILogger.debug("[BaseIntentService] NNI Other Event");
                // This handles the system events tagged by NNIBroadcastReceiver.intentActionCheck.
                // It returns without sending if there is no stored service name or no
                // registration.
                NNIMessaging.Messaging.requestCheckKeepAlive(context, NNIMessaging.getData(context, NNIMessaging.PREF_NNI_SERVICE_NAME),
                        NNIMessaging.getData(context, NNIMessaging.PREF_NNI_TARGET_ID));
            }
        } catch (Exception e) {
            // Exceptions from subclass callbacks are logged here and not rethrown.
            NNILogger.error("[BaseIntentService] ", e);
        } finally {
            // Each handled intent releases once, matching the acquire in runIntentInService.
            synchronized (LOCK) {
                if (wakeLockWrapper != null) {
                    wakeLockWrapper.release();

                    // unregistered 요청은 wakelock 해지를 최우선적으로 처리.
                    if (isUnregistered) {
                        // After unregistration the wrapper is closed and cleared, so the next
                        // runIntentInService creates a new one.
                        wakeLockWrapper.close();
                        wakeLockWrapper = null;
                    }
                } else {
                    NNILogger.error("[BaseIntentService] Wakelock reference is null");
                }
            }
        }
    }

    /**
     * IntentService 구동 기능 <br>
     * 강제로 IntentService 실행시키고자 할 경우 사용. <br> 
     * 
     * 
     * @param context Context.getApplication() 
     * @param intent 실행시키고자 하는 NNIIntentService 처리 intent 
     * @param className 실행할 IntentService class 명
     */
    public static void runIntentInService(Context context, Intent intent, String className) {
        try {
            // The service name is cached only once it is non-null. A later change to
            // PREF_NNI_SERVICE_NAME is not seen while this process lives.
            if (mSenderId == null) {
                mSenderId = NNIMessaging.getData(context, NNIMessaging.PREF_NNI_SERVICE_NAME);
            }

            // Creation happens under LOCK so concurrent callers share one wrapper. The acquire
            // below runs outside the lock.
            synchronized (LOCK) {
                if (wakeLockWrapper == null) {
                    wakeLockWrapper = PermissionManager.WakeLockWrapper.getWakeLockInstance(context,
                            PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_KEY);
                }
            }
            if (wakeLockWrapper != null) {
                wakeLockWrapper.acquire(WAKELOCK_TIMEOUT);
            }

            // This changes the caller's Intent in place: its component is replaced by className,
            // which makes the start explicit.
            intent.setClassName(context, className); 
            context.startService(intent);
        } catch (Exception e) {
            NNILogger.error("[BaseIntentService] ", e);
            // If the service could not be started, onHandleIntent will not run for this intent, so
            // the lock taken above is released here.
            if (wakeLockWrapper != null)
                wakeLockWrapper.release();
        }
    }

    /**
     * 메세지 수신 성공 response 전송
     * 
     * @param context
     * @param intent
     */
    protected void responseBroadCastEvent(Context context, Intent intent) {
        // The ack reuses the REGISTER action with requestCode 5. Extras are case-sensitive, so
        // "serviceid" ("nniclient_self") and "serviceId" (echoed from the message) are separate
        // extras.
        Intent ackIntent = new Intent("com.nhn.nni.intent.REGISTER");
        ackIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        ackIntent.putExtra("serviceid", "nniclient_self");

        int reqCode = 5;
        ackIntent.putExtra("requestCode", reqCode);

        ackIntent.putExtra("serviceId", intent.getStringExtra("serviceId"));
        ackIntent.putExtra("eventId", intent.getStringExtra("eventId"));
        ackIntent.setPackage(context.getPackageName());
        context.startService(ackIntent);
    }

    /**
     * 클라이언트 기본 정의 서비스 등록 시 호출
     * 
     * @param context
     * @param registrationId
     */
    protected abstract void onRegistered(Context context, String registrationId);

    /**
     * 클라이언트 기본 정의 서비스 취소 시 호출
     * 
     * @param context
     * @param registrationId
     */
    protected abstract void onUnregistered(Context context, String registrationId);

    /**
     * 클라이언트 기본 정의 Controller error handling
     * 
     * @param context
     * @param errorId
     */
    protected abstract void onError(Context context, String errorId);

    /**
     * 서비스 수신 메세지 처리 관련 <br>
     * 업무 로직 구현 참조 <br>
     * 
     * @param context : 실제 원본 application context
     * @param intent : 수신한 intent
     * @param message : 서버 단 param 중 message, payload, msg, content 값 추출
     */
    protected abstract void onMessage(Context context, Intent intent, String message);

    /**
     * 서버단 param 중 message 값 추출 <br>
     * key: message, payload, msg, content 중 하나인 value 값 반환 <br>
     * 
     * @param intent
     * @return
     */
    /* package */static String getPayloadMessage(Intent intent) {
        // Keys are tried in the order message, payload, msg, content, and the first non-null value
        // wins. An empty string counts as found. A null intent, or none of the keys, gives null.
        String message = null;
        if (intent != null) {
            message = intent.getStringExtra("message");
            if (message == null) {
                message = intent.getStringExtra("payload");
            }
            if (message == null) {
                message = intent.getStringExtra("msg");
            }
            if (message == null) {
                message = intent.getStringExtra("content");
            }
        }
        return message;
    }
}
