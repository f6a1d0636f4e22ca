package com.navercorp.npush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.navercorp.nni.NNILogger;

/**
 * NNIIntentService와 연계하기 위한 BroadcastReceiver
 */
public class NNIBroadcastReceiver extends BroadcastReceiver
{
    /**
     * 수신한 intent로 IntentService를 실행한다.
     * 다른 앱의 PACKAGE_REPLACED 는 무시한다.
     * @param context 
     * @param intent 메시지 또는 이벤트
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        NNILogger.verbose("[NNIBroadcastReceiver] onReceive: " + intent.getAction());
        // PACKAGE_REPLACED arrives for every updated package. The data's scheme-specific part is
        // the package name, so only this app's own update passes.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            NNILogger.verbose("[NNIBroadcastReceiver] " + intent.getData().getSchemeSpecificPart());
            if (!context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
                return;
            }
        }

        // Tagging must happen before the intent is handed to runIntentInService, because
        // onHandleIntent reads the "event" extra.
        intentActionCheck(intent);
        
        // Intent 수신 시 IntentService(NNIIntentService) 실행 처리
        String className = NNISettings.getIntentServiceClassName(context);
        NNILogger.verbose("[NNIBroadcastReceiver] IntentService class: " + className);
        NNIBaseIntentService.runIntentInService(context, intent, className);
    }

    /**
     * 수신 intent check <br>
     * NNIBroadcastReceiver 수신 시 IntentService 코드가 실행 되어야 할 경우 intent 내 임의 event 값 입력
     * @param intent 
     */
    protected void intentActionCheck(Intent intent) {
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_BOOT_COMPLETED)
                || action.equals(Intent.ACTION_PACKAGE_REPLACED)
                || action.equals("android.intent.action.GTALK_CONNECTED")
                || action.equals(Intent.ACTION_POWER_CONNECTED)
                || action.equals(Intent.ACTION_POWER_DISCONNECTED)
                || action.equals(Intent.ACTION_USER_PRESENT)){
            // These system actions match none of the NNI actions, so this flag routes them to the
            // keep-alive branch of onHandleIntent.
            intent.putExtra("event", true);
        }
    }
}
