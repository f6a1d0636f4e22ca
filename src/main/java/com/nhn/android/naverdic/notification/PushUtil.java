/*
 * Registers the device for push messages, reports the push id to an app server, caches remote push
 * settings, posts notifications and copies the push id into a cookie.
 * syncPushSettingAndRegisterPush refreshes the settings at most once per expiry window and, when
 * they report the service as available, calls registerPushNotification. doOnRegisteredAction
 * compares a given push id, the system language and the login id with stored values. On any
 * change, or when no earlier report succeeded, it stores the new values, writes the cookie and
 * posts them through registerApp2AppServer. All state lives in the NotificationPreference
 * singleton, and network calls run on the RxJava IO scheduler.
 */
package com.nhn.android.naverdic.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.navercorp.npush.NNIMessaging;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.util.CookieManager;
import com.nhn.android.naverdic.BaseApplication;
import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.WelcomeActivity;
import com.nhn.android.naverdic.baselibrary.util.BaseEnvConfig;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.HttpURLConnectionBuilder;
import com.nhn.android.naverdic.utils.AppConfigUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PushUtil {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. It fits in int arithmetic before widening to
     * long.
     */
    public static final long CACHED_PUSH_SERVICE_LIST_EXPIRED_TIME = 24 * 60 * 60 * 1000;

    /**
     * Does nothing for an empty or null id. A stored older id is recorded only when a previous,
     * different id existed: cached "A" with incoming "B" stores "A" as the older id, but a first
     * registration with nothing cached stores none.
     */
    public static void doOnRegisteredAction(String pushDeviceId, String pushType){
        if (!TextUtils.isEmpty(pushDeviceId)) {

            String cachedPushDeviceId = NotificationPreference.getSingletonPre().getCurrentPushDeviceId();
            boolean isFirstTimeOrChanged = false;
            // Flags an empty cache as a change, so the very first id always leads to a report.
            if (TextUtils.isEmpty(cachedPushDeviceId) || !pushDeviceId.equals(cachedPushDeviceId)) {
                isFirstTimeOrChanged = true;
            }

            boolean isNoticeLanguageChanged = false;
            String oldNoticeLanguageCode = NotificationPreference.getSingletonPre().getNotiLanguageCode();
            String currentLanguageCode = BaseUtil.getSystemLanguageValue();

            // The language is compared so the server gets a new report when the system language
            // changes, even if the push id is the same.
            if (TextUtils.isEmpty(oldNoticeLanguageCode) || !oldNoticeLanguageCode.equals(currentLanguageCode)) {
                isNoticeLanguageChanged = true;
            }

            boolean isNaverIdChanged = false;
            String currentNaverFullId = NLoginManager.getNaverFullId();
            String oldNaverUserId = NotificationPreference.getSingletonPre().getNaverUserId();
            // A logged-out user, with an empty full id, never counts as a change, so logging out
            // alone does not cause a new report.
            if (!TextUtils.isEmpty(currentNaverFullId)) {
                if (TextUtils.isEmpty(oldNaverUserId) || !currentNaverFullId.equals(oldNaverUserId)) {
                    isNaverIdChanged = true;

                    // The new user id is saved before the report is attempted, so a failed report
                    // is retried through the isAppServerRegistered flag rather than through this
                    // comparison.
                    NotificationPreference.getSingletonPre().setNaverUserId(currentNaverFullId);
                }
            }

            boolean isAppServerRegistered = NotificationPreference.getSingletonPre().isRegisterAtAppServerSuccess();
            // Any one of the four conditions triggers a report. If the last report failed, every
            // call retries even when nothing changed.
            if (isFirstTimeOrChanged || isNoticeLanguageChanged || !isAppServerRegistered || isNaverIdChanged) {
                // These values are stored before registerApp2AppServer runs, because that method
                // reads the id, type and older id back from preferences rather than taking
                // parameters.
                NotificationPreference.getSingletonPre().setCurrentPushDeviceId(pushDeviceId);
                NotificationPreference.getSingletonPre().setCurrentPushDeviceType(pushType);
                NotificationPreference.getSingletonPre().setNotiLanguageCode(currentLanguageCode);

                // 쿠키에도 Push Device ID 동기화
                syncPushDeviceId2Cookie(pushDeviceId);

                if (!TextUtils.isEmpty(cachedPushDeviceId) && !pushDeviceId.equals(cachedPushDeviceId)) {
                    NotificationPreference.getSingletonPre().setOlderPushDeviceId(cachedPushDeviceId);
                }

                // 앱서버에 Push ID 등록을 시도
                registerApp2AppServer();
            }
        }
    }

    public static void syncPushSettingAndRegisterPush() {

        // 사전 앱의 Push 설정 정보를 캐싱
        long cachedTime = NotificationPreference.getSingletonPre().getPushSettingInfoCachedTime();
        long currentTime = System.currentTimeMillis();

        // Refetches only when more than a day has passed: cached at time t, a call at t +
        // 86,400,000 skips and one at t + 86,400,001 fetches. Inside the window nothing happens,
        // not even registration.
        if ((currentTime - cachedTime) > CACHED_PUSH_SERVICE_LIST_EXPIRED_TIME) {
            final String serviceListUrl = AppConfigUtil.getInstance().getSettingDictPushInfoListUrl();
            // observeOn moves the maps and the subscriber onto an IO thread, so the blocking HTTP
            // call stays off the caller's thread.
            Observable.just(serviceListUrl)
                    .observeOn(Schedulers.io())  // I/O 이므로, background thread 처리
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            return doGetRequestAction(s);
                        }
                    })
                    .map(new Func1<String, JSONObject>() {
                        @Override
                        public JSONObject call(String serviceInfo) {
                            // 네이버 사전 푸시 정보를 체크
                            String cachedServiceInfo = NotificationPreference.getSingletonPre().getPushSettingInfo();
                            // The cache and its timestamp are updated only when the response is
                            // non-empty, differs from the cache and parses. An identical response
                            // leaves the timestamp alone, so the next call fetches again.
                            if (!TextUtils.isEmpty(serviceInfo) && !serviceInfo.equals(cachedServiceInfo)) {
                                try {
                                    JSONObject newJsonObj = new JSONObject(serviceInfo);
                                    cachedServiceInfo = newJsonObj.toString();

                                    // 위 정보를 캐싱
                                    NotificationPreference.getSingletonPre().setPushSettingInfo(cachedServiceInfo);
                                    NotificationPreference.getSingletonPre().setPushSettingInfoCachedTime(System.currentTimeMillis());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Falls back to the cached text when the fetch failed or the new text
                            // did not parse. If that also fails to parse, null goes downstream and
                            // nothing is registered.
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject(cachedServiceInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return jsonObj;
                        }
                    })
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {

                            // JSON 데이터를 기반으로 네이버 사전 Push 서비스의 활성화 여부를 체크
                            try {
                                if (jsonObject != null) {
                                    // 네이버 사전 푸시 서비스를 사용할 수 있는 경우에만 처리
                                    int isAvailable =  jsonObject.getInt("is_available");
                                    if (isAvailable == 1) {
                                        // 푸시 등록 및 해당 푸시 정보를 Application Server에 보고하는 작업
                                        registerPushNotification(BaseApplication.getBaseApplication());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Reads the id, type and older id from preferences, so the doOnRegisteredAction setters must
     * run first. The POST runs on the IO scheduler, and the outcome is written back as the
     * app-server success flag.
     */
    private static void registerApp2AppServer(){

        String pushDeviceId = NotificationPreference.getSingletonPre().getCurrentPushDeviceId();
        String pushType = NotificationPreference.getSingletonPre().getCurrentPushDeviceType();

        AppServerParams.Builder paramsBuilder = new AppServerParams.Builder(pushDeviceId, pushType);
        String olderPushDeviceId = NotificationPreference.getSingletonPre().getOlderPushDeviceId();
        if (!TextUtils.isEmpty(olderPushDeviceId)) {
            paramsBuilder.setDeviceOlderId(olderPushDeviceId);
        }

        // The map and URL are built on the calling thread and captured as finals for use inside
        // the background action.
        final Map<String, String> params = paramsBuilder.build().getParamsMap();
        final String APP_SERVER_DOMAIN_URL = BaseEnvConfig.getInstance().getDictChannelGWDomainUrl();
        final String URL_SAVE_INFO = APP_SERVER_DOMAIN_URL + "/app/saveInfo";

        Observable.just(URL_SAVE_INFO)
            .observeOn(Schedulers.io())
            .subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    String resultStatus = doPostRequestAction(URL_SAVE_INFO, params);

                    boolean isSuccess = false;
                    // Only a parsed body whose "status" equals 1 counts as success. A null body, a
                    // parse error or any other status leaves isSuccess false.
                    if (!TextUtils.isEmpty(resultStatus)) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultStatus);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                isSuccess = true;
                                NotificationPreference.getSingletonPre().setRegisterAtAppServerSuccess(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Recording false on failure makes the next doOnRegisteredAction call try the
                    // report again.
                    if (!isSuccess) {
                        NotificationPreference.getSingletonPre().setRegisterAtAppServerSuccess(false);
                    }
                }
            });
    }

    /**
     * Returns the body only for HTTP 200. Any other status or any exception yields null, which the
     * caller treats as no new data.
     */
    private static String doGetRequestAction(final String serviceUrl) {

        String resContent = null;

        try {

            HttpURLConnectionBuilder connectionBuilder = new HttpURLConnectionBuilder(serviceUrl);
            // Both timeouts are 5000 ms, so a stalled server blocks the IO thread for at most
            // about 5 s per phase.
            connectionBuilder.setReadTimeout(5000);
            connectionBuilder.setConnectTimeout(5000);
            HttpURLConnection connection = connectionBuilder.build();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //Get
                InputStream configInputStream = connection.getInputStream();
                resContent = BaseUtil.inputStream2String(configInputStream);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resContent;
    }

    /**
     * Sends the map as a form-encoded POST and returns the body on HTTP 200, or null otherwise or
     * on any exception. The connection is always released in the finally block.
     */
    private static String doPostRequestAction(final String serviceUrl, final Map<String, String> paramsMap){

        HttpURLConnection urlConnection = null;
        String responseContent = null;
        try {
            URL url = new URL(serviceUrl);
            urlConnection = (HttpURLConnection)url.openConnection();

            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // 쿠키 추가
            // NOTE. 로그인 사용자의 경우에만 사용
            String cookie = NLoginManager.getCookie();
            // The login cookie is attached only when one exists, so logged-out users post without
            // it.
            if (!TextUtils.isEmpty(cookie)) {
                urlConnection.addRequestProperty("Cookie", cookie);
            }

            urlConnection.setRequestMethod("POST");
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setDoOutput(true);
            // The body is written after connect(). Request properties and the method must all be
            // set before this point.
            urlConnection.connect();

            // Body 추가
            StringBuilder paramsStringBuilder = new StringBuilder();
            // Joins entries as key=value with "&" only between them: {a=1, b=2} becomes "a=1&b=2".
            // A null or empty map sends an empty body. Keys and values are written as given,
            // without URL encoding.
            if (paramsMap != null) {
                Iterator<Map.Entry<String, String>> entryIterator = paramsMap.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, String> mapEntry = entryIterator.next();
                    paramsStringBuilder.append(mapEntry.getKey()).append("=").append(mapEntry.getValue());
                    if (entryIterator.hasNext()) {
                        paramsStringBuilder.append("&");
                    }
                }
            }

            String paramsString = paramsStringBuilder.toString();

            OutputStream outputStream = urlConnection.getOutputStream();
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            outputStream.write(paramsString.getBytes());
            outputStream.flush();
            outputStream.close();

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //Get
                InputStream configInputStream = urlConnection.getInputStream();
                responseContent = BaseUtil.inputStream2String(configInputStream);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return responseContent;
    }

    /**
     * Registers with the push library only when three conditions all hold: the manifest check
     * returns 0, the service framework check reports unavailable, and the SDK level is below O
     * (API 26). In every other case it returns without registering.
     */
    private static void registerPushNotification(Context context) {
        // Manifest 체크 후 치명적 에러 체크 (Critical 3 Check)
        int crit3CheckResult = NNIMessaging.checkManifest(context);

        boolean isGoogleServiceAvaliable = BaseUtil.checkGoogleServiceFramework(context);

        // Google Service Framework 가 사용 가능한 상태일 때는 등록하지 않음
        if (!isGoogleServiceAvaliable) {
            if (0 == crit3CheckResult) {

                // 오레오 이상의 기기에서는 등록하지 않음
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    NNIMessaging.register(context, "NPUSH_SERVICE_ID_PLACEHOLDER");
                }
            }
        }
    }

    /**
     * Builds a notification that opens WelcomeActivity when tapped, optionally carrying a data URI
     * and an "action_link" extra. The same time-based number serves as both the PendingIntent
     * request code and the notification id.
     */
    public static void issueNotification(Context ctx, String title, String message, @Nullable String strUri, @Nullable String strActionLink) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher));
        mBuilder.setSmallIcon(R.drawable.dict_icon_noti_s);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        // BigTextStyle lets long messages expand beyond the single line that setContentText shows.
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        mBuilder.setAutoCancel(true);

        // 안드로이드 O 에서는 채널 설정 필요
        mBuilder.setLights(Color.GREEN, 500, 1000);
        mBuilder.setShowWhen(true);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        // The channel id is used only on Android O and later, where a notification on a channel
        // that does not exist is not shown.
        mBuilder.setChannelId("general_channel");

        // Set URI
        Intent intentUri = new Intent(ctx, WelcomeActivity.class);

        if(BaseUtil.isGreaterThanHoneycomb()){
            // CLEAR_TASK clears the existing task when the activity starts, so the tap lands on a
            // fresh WelcomeActivity.
            intentUri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (!TextUtils.isEmpty(strUri)) {
            intentUri.setData(Uri.parse(strUri));
        }

        if (!TextUtils.isEmpty(strActionLink)) {
            intentUri.putExtra("action_link", strActionLink);
        }

        // The cast keeps only the low 32 bits of the time, so the value can be negative. It
        // differs from one millisecond to the next, so separate calls normally produce separate
        // notifications instead of replacing one another.
        int requestID = (int) System.currentTimeMillis();
        // FLAG_CANCEL_CURRENT cancels any pending intent with the same request code first, so the
        // new extras and data are the ones delivered.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, requestID,  intentUri, PendingIntent.FLAG_CANCEL_CURRENT);

        mBuilder.setContentIntent(contentIntent);
        mBuilder.setFullScreenIntent(null, true);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);            // Builds the notification and issues it.

        if ( mNotifyMgr != null) {
            mNotifyMgr.notify(requestID, mBuilder.build());
        }
    }

    /**
     * Writes the push id as a cookie that expires about 30 years later. createInstance must run
     * before CookieSyncManager.getInstance, which throws if no instance was created.
     */
    public static void syncPushDeviceId2Cookie(String pushDeviceId) {
        CookieSyncManager.createInstance(BaseApplication.getBaseApplication().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();

        Date exp = new Date();
        // The 1000L literal keeps the product in long: 1000 × 60 × 60 × 24 × 365 × 30 =
        // 946,080,000,000 ms, far beyond the int maximum of about 2.1 billion.
        long _30years = 1000L * 60 * 60 * 24 * 365 * 30;

        exp.setTime(exp.getTime() + _30years);

        try {
            // Encoding keeps characters such as ";" or "=" in the id from breaking the cookie
            // format.
            pushDeviceId = URLEncoder.encode(pushDeviceId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // 인코딩 실패 시 원래 값을 그대로 사용
        }
        StringBuilder strBuilder = new StringBuilder();
        // The resulting string has the form "NAVER_DICT_APP_PUSH_DEVICE_ID=<id>; path=/;
        // expires=<GMT date>; domain=<domain>".
        strBuilder.append("NAVER_DICT_APP_PUSH_DEVICE_ID=").append(pushDeviceId).append("; ");
        strBuilder.append("path").append("=").append("/").append("; ");
        strBuilder.append("expires").append("=").append(exp.toGMTString()).append("; ");
        strBuilder.append("domain").append("=").append(".naver.com");

        String cookieData = strBuilder.toString();

        cookieManager.setCookie("naver.com", cookieData);

        CookieSyncManager cookieSyncMngr = CookieSyncManager.getInstance();
        // sync() flushes the cookie to persistent storage instead of waiting for the periodic
        // sync.
        cookieSyncMngr.sync();
    }

}
