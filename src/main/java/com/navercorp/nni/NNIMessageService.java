/*
 * Runs the NNI push client as a started Android service. onCreate chains a crash handler that
 * flags the network controller for shutdown, sets up NELO remote logging, clears and re-resolves
 * the cached client type and server addresses, then initializes NNINetworkController and hands it
 * this service as context. Each start intent is forwarded to the controller, and onDestroy shuts
 * it down.
 */
package com.navercorp.nni;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.navercorp.nni.network.NNINetworkController;
import com.nhncorp.nelo2.android.NeloLog;
import com.nhncorp.nelo2.android.NeloSendMode;

public class NNIMessageService extends Service {
    private NNINetworkController nniNetworkController;

    private Thread.UncaughtExceptionHandler defaultCrashHandler;

    @Override
    public void onCreate() {
        // The previous handler is saved so the replacement can pass the crash on after marking the
        // controller shut down.
        this.defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                NNILogger.e("Main Thread is going to Die!!!", ex);
                NNINetworkController.getInstance().setShutdown(true);

                NNIMessageService.this.defaultCrashHandler.uncaughtException(thread, ex);
            }
        });

        try {
            // NELO setup failures, Errors included, are swallowed so the service still starts
            // without remote logging.
            NeloLog.setSendInitLog(NNIConstants.NELO_INSTANCE_NAME, false);
            // NPUSH NELO 정보는 운영중인노드 정보로 설정한다.
            NeloLog.initWithInstanceName(NNIConstants.NELO_INSTANCE_NAME, getApplication(), "log-collector.example", 10006, NNIConstants.TAG, NNIConstants.VERSION_NAME);
            /**
             * NELO LOG 설정: WIFI 에서만 전송하고, 그 외에는 파일로 저장하도록 설정
             */
            NeloLog.setNeloSendMode(NNIConstants.NELO_INSTANCE_NAME, NeloSendMode.ONLY_WIFI_WITH_FILE_SAVE);
        } catch (Exception ne) {
            // Service 에서 NELO 사용으로 이벤트 발생 시 CLIENT 들에서 reject 되는 경우 처리
            // do nothing
        } catch (Error e) {
            // swallow
        }

        // Static caches may survive from an earlier service instance in the same process, so they
        // are cleared and the client type re-read before anything uses them; the NNILogger.i calls
        // below print only if that type enables debug logging.
        NNIConstants.initClientType();
        NNIConstants.initServerAddress();
        NNIConstants.getClientType(this.getApplicationContext());

        // NNINetworkController 초기화 먼저 처리
        NNINetworkController.initInstance();

        NNILogger.i("NNIMessageService onCreate : " + getApplication().getPackageName());
        NNILogger.i("----------------------- NNI Service Start -----------------------");
        this.nniStart();
    }

    /**
     * Local Service 서비스 Prepare 작업 시작
     *
     */
    private void nniStart() {
        this.nniNetworkController = NNINetworkController.getInstance();
        this.procOnCreate();
    }

    /**
     * Service 시작 작업 수행
     */
    private void procOnCreate() {
        NNILogger.d("NNIMessageService procOnCreate");
        // Must precede getServicePackageName, which reads the package name from the controller's
        // service context.
        nniNetworkController.setServiceContext(this);

        NNIConstants.getServicePackageName();

        /** Service Start 후 기본 로직 초기화 작업 분리 */
        nniNetworkController.SERVICE_procOnCreate();
    }

    /**
     * 클라이언트에서 넘어온 Intent 처리
     *
     * @param intent
     *            Service Intent Message
     */
    private void handleRequestIntent(Intent intent) {
        // Intents arriving before nniStart has set the controller are ignored.
        if ((intent == null) || (this.nniNetworkController == null)) {
            return;
        }
        nniNetworkController.SERVICE_handleRequestIntent(intent);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gets START_NOT_STICKY; UNREGISTER also returns START_NOT_STICKY so the
        // system does not recreate the service; any other intent keeps it sticky.
        if (intent != null) {
            if (intent != null) {
                NNILogger.d("NNIMessageService onStartCommand : intent.getAction()=" + intent.getAction());
                handleRequestIntent(intent);
                if ("com.nhn.nni.intent.UNREGISTER".equals(intent.getAction())) {
                    return START_NOT_STICKY;
                }
            }
            return START_STICKY;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        NNILogger.d("NNIMessageService onDestroy");
        if (this.nniNetworkController != null) {
            this.nniNetworkController.setShutdown(true);
            this.nniNetworkController.SERVICE_onDestroy();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
