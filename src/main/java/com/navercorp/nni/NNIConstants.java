/*
 * Holds the NNI push client's shared constants and the static state for choosing servers. The
 * client type is resolved once from preferences shared by the client app, or from local settings,
 * and cached in CLIENT_TYPE, which NNILogger also reads to decide debug logging.
 * getLookupServerHost picks and caches the lookup server from a system property or the client
 * type, while getServerHost builds and caches the push server address from NNIConnectedData,
 * switching to the alternative address once retries reach the limit. initClientType and
 * initServerAddress clear these caches so the next call resolves them again.
 */
package com.navercorp.nni;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.navercorp.nni.network.NNIConnectedData;
import com.navercorp.nni.network.NNINetworkController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

/**
 * NPush 를 사용하는 클라이언트에 사용되는 constants 모음. 클라이언트 전체에 사용될 수 있다.
 **/
public class NNIConstants {

    public static final String VERSION_NAME = "13.0.7";
    /**
     * Evaluates to 13.
     */
    public static final int VERSION_CODE = 10 + 3;

    /**
     * Null means not resolved yet; getClientType fills it, setClientType overrides it and
     * initClientType clears it.
     */
    protected static ClientType CLIENT_TYPE = null;
    public static final String NELO_INSTANCE_NAME = "NNI_NELO";
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms, one day.
     */
    public static final long NELO_LOG_SEND_INTERVAL_MS = 1000 * 60 * 60 * 24;
    public static final String TAG = "NNI";

    public final static boolean USE_ENCRYPTION = true;

    public static final int SLEEP_TIME = 10000;

    public static final int REQ_LOOKUP_CONNECT = 0;
    public static final int REQ_NPUSH_CONNECT = 1;
    public static final int REQ_API_CALL = 3;

    public static final String SERVICE_CLASS = "com.navercorp.nni.NNIMessageService";

    /**
     * InetSocketAddress 값. 클라이언트에서 실제 NPush 서버로 접속하기 위한 ip와 port 값.
     */
    public static InetSocketAddress nPushServerAddress = null;
    /**
     * Cached by getLookupServerHost and cleared by initServerAddress; while non-null the system
     * property and client type are not consulted again.
     */
    public static InetSocketAddress lookupServerAddress = null;

    /**
     * 서비스 타입
     */
    public static final String KEY_TYPE = "client.type";

    /**
     * 재접속 횟수 설정
     */
    public static final String KEY_RECONNECT_COUNT = "reconnect.count";

    /**
     * 네트워크 상태값.
     */
    public static final int NETWORK_STATUS_SOCKET_EXCEPTION = -1;
    public static final int NETWORK_STATUS_CONNECTED_NPUSH = 2;
    public static final int NETWORK_STATUS_GRACEFULLY_CLOSED = 3;
    public static final int NETWORK_STATUS_DISCONNECTED = 4;
    public static final int NETWORK_STATUS_CONNECTIONPENDING = 5;
    public static final int NETWORK_STATUS_REFUSE = 6;
    public static final int NETWORK_STATUS_CONNECTED_SUBSCRIBE = 7;
    public static final int NETWORK_STATUS_CONNECTED_LOOKUP = 8;
    public static final int NETWORK_STATUS_READY = 0;
    public static final int NETWORK_STATUS_SESSION_EXCHANGE = 9;

    /**
     * Error Code
     */
    public static final int RES_CODE_SUCCESS = 0;

    public static final int INT_CODE_ERRORLOGIN = -1;
    public static final int INT_CODE_SOCKETCLOSED = -2;

    /**
     * Service 패키지명
     */
    private static String servicePackageName = "";

    /**
     * -1 marks the value as not yet read; getTargetSdkVersion caches it on first call.
     */
    private static int targetSdkVersion = -1;

    /**
     * 클라이언트 측 ClientType 을 얻는다.
     **/
    public static ClientType getClientType(Context context) {
        if (CLIENT_TYPE != null) {
            return CLIENT_TYPE;
        }

        /**
         * 초기화하면서 CLIENT_TYPE 에 설정하도록 한다.
         */
        try {
            /**
             * ClientApp 에서 ContentProvider 를 통해 공유된 값을 사용한다.
             */
            SharedPreferences prefs = NNIContentProvider.getDefaultSharedPreferences(context);
            // The shared entry is looked up under this app's package name.
            String clientTypeString = prefs.getString(context.getPackageName(), null);

            /**
             * 공유된 값이 없으면 로컬 설정으로 처리함.
             */
            if (clientTypeString == null) {
                CLIENT_TYPE = NNIPreferences.loadLocalClientType(context);
            } else {
                // fromString returns null for an unknown string, so CLIENT_TYPE stays null and the
                // next call repeats this lookup.
                CLIENT_TYPE = ClientType.fromString(clientTypeString);
            }
        } catch (Exception e) {
            /**
             * 예기치 못한 에러 발생 시, 클라이언트 타입은 REAL 로 설정하도록 함.
             */
            CLIENT_TYPE = ClientType.REAL;
        }

        return CLIENT_TYPE;
    }

    /**
     * A null argument leaves the cached type unchanged; the previous value, possibly null, is
     * returned either way.
     */
    public static ClientType setClientType(ClientType clientType) {
        ClientType preClientType = CLIENT_TYPE;
        if(clientType != null) {
            CLIENT_TYPE = clientType;
        }
        return preClientType;
    }

    public static void initClientType() {
        CLIENT_TYPE = null;
    }

    public static void initServerAddress() {
        lookupServerAddress = null;
        nPushServerAddress = null;
    }

    /**
     * 클라이언트에서 등록되는 서비스의 패키지명을 가져온다.
     **/
    public static String getServicePackageName() {
        // Resolved lazily from the controller's service context, so setServiceContext must have
        // run first.
        if (servicePackageName == null || servicePackageName.length() == 0) {
            Context context = NNINetworkController.getInstance().getServiceContext();
            servicePackageName = context.getPackageName();
        }

        return servicePackageName;
    }

    public static int getTargetSdkVersion(Context context) {
        if (targetSdkVersion < 0) {
            ApplicationInfo appinfo = context.getApplicationInfo();
            // Logged through debug, which prints only when DEBUG_MODE is set.
            NNILogger.debug("ApplicationInfo targetSdkVersion : " + appinfo.targetSdkVersion);
            targetSdkVersion = appinfo.targetSdkVersion;
        }
        return targetSdkVersion;
    }

    /**
     * A null client type is treated as REAL here, matching the fallback in getClientType.
     * Toasts need a thread with a Looper, so for ALPHA, BETA and REAL_DEBUG this must run on such
     * a thread. They show servicePackageName as stored, which is empty until getServicePackageName
     * has run.
     */
    public static InetSocketAddress getLookupServerHost() {
        Context context = NNINetworkController.getInstance().getServiceContext();
        // The system property nni.lookup.server (host:port) replaces the client type's lookup server.
        String lookupServer = System.getProperty("nni.lookup.server");
        if (lookupServerAddress == null && lookupServer != null) {
            int colon = lookupServer.lastIndexOf(':');
            lookupServerAddress = new InetSocketAddress(lookupServer.substring(0, colon), Integer.parseInt(lookupServer.substring(colon + 1)));
        }
        if(lookupServerAddress == null) {
            ClientType clientType = getClientType(context);
            // An unknown shared string leaves the client type null; it is treated as REAL here.
            if (clientType == null) {
                clientType = ClientType.REAL;
            }
            // After this switch the address is always set, since every ClientType has a case.
            switch(clientType) {
                case ALPHA:
                    lookupServerAddress = new InetSocketAddress("alpha.lookup.push.example", 10228);
                    Toast.makeText(context, servicePackageName + " ALPHA 로 접속!!", Toast.LENGTH_LONG).show();
                    break;
                case BETA:
                    lookupServerAddress = new InetSocketAddress("beta.lookup.push.example", 10102);
                    Toast.makeText(context, servicePackageName + " BETA 로 접속!!", Toast.LENGTH_LONG).show();
                    break;
                case REAL:
                    lookupServerAddress = new InetSocketAddress("lookup.push.example", 10201);
                    break;
                case REAL_DEBUG:
                    Toast.makeText(context, servicePackageName + " REAL_DEBUG 로 접속!!", Toast.LENGTH_LONG).show();
                    lookupServerAddress = new InetSocketAddress("lookup.push.example", 10201);
                    break;
            }
        }

        return lookupServerAddress;
    }

        /**
         * 접속할 InetSocketAddress 값을 얻는다.
         */
    public static InetSocketAddress getServerHost() {
        // Built once and reused until initServerAddress clears it.
        if (nPushServerAddress == null) {
            byte[] ipBytes = NNIConnectedData.getInstance().getConnectIpAddress();
            int port = NNIConnectedData.getInstance().getConnectPort();
            /* Retry Count 가 RECONNECT_COUNT 에 도달하면 예비 IP/Port 로 Setting */
            final int retryCount = NNINetworkController.getInstance().mRetryCount.get();

            // The switch happens only when the retry count equals RECONNECT_COUNT exactly; above
            // or below it the primary address is used. setAlternativeConnect(true) records the
            // switch in NNIConnectedData.
            if (retryCount == NNINetworkController.RECONNECT_COUNT) {
               ipBytes = NNIConnectedData.getInstance().getAlternativeConnectIpAddress();
                port = NNIConnectedData.getInstance().getAlternativeConnectPort();
                NNIConnectedData.getInstance().setAlternativeConnect(true);
                NNILogger.d("Retry Count over, Therefore Alternative IP/Port Setting");
                // A zero alternative port means no usable fallback; null is returned without
                // caching, so a later call tries again.
                if (0 == port) {
                    return null;
                }
            }
            // getByAddress accepts 4- or 16-byte arrays; any other length throws
            // UnknownHostException, which is logged, leaving the address null and uncached.
            try {
                nPushServerAddress =
                        new InetSocketAddress(InetAddress.getByAddress(ipBytes), port);
            } catch (UnknownHostException e) {
                NNILogger.e(e);
            }
        }

        return nPushServerAddress;
    }

    /**
     * Unlike IDPType, fromString matches case-insensitively and returns null, not a default, for
     * unknown text; toString gives the lowercase stored name.
     */
    public enum ClientType {
        REAL("real"), REAL_DEBUG("real_debug"), BETA("beta"), ALPHA("alpha");

        private String mName;

        ClientType(String name) {
            mName = name;
        }

        public String toString() {
            return mName;
        }

        public static ClientType fromString(String text) {
            if (text != null) {
                for (ClientType b : ClientType.values()) {
                    if (text.equalsIgnoreCase(b.mName)) {
                        return b;
                    }
                }
            }
            return null;
        }
    }

}
