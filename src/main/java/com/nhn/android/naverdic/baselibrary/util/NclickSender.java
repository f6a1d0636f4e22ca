/*
 * Sends click and LCS statistics as fire-and-forget HTTP GETs, using one new thread and HttpClient
 * per call. initialize must run first: it builds the User-Agent and Referer headers, opens the
 * cookie store, and records the default nsc name and language code. initLCS and send do nothing
 * until initialize has succeeded, and also do nothing when BaseUtil reports network type 0.
 * initLCS saves the first NNB cookie it receives, and both request kinds send that stored cookie
 * afterwards.
 */
package com.nhn.android.naverdic.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class NclickSender {

    private String userAgentInfo;
    private String refererInfo;
    private SharedPreferences store;
    /**
     * Stays false when initialize was never called or threw, which keeps the worker threads from
     * touching the null store.
     */
    private boolean initializeSuccess = false;
    private String defaultNscName;
    private String recLangCode;
    private Context mContext;

    private static class SingletonHolder {
        private static final NclickSender INSTANCE = new NclickSender();
    }

    public static NclickSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private NclickSender() {
    }

    /** The system property nclick.server points the click and LCS logs at another collector (a local one in tests). */
    private static String collector(String host) {
        String server = System.getProperty("nclick.server");
        return server != null && !server.isEmpty() ? server : host;
    }

    /**
     * @param context
     * @param sharedPreName    쿠키를 저장할 SharedPreferences 이름
     * @param userAgentKeyAppName UserAgent 부여시 기입할 앱네임
     * @param defaultNscName  NClick 전송시 별도 nclickNscName 기입하지 않을경우 defaultNscName으로 설정됨
     * @param recLangCode LCS 전송시 사용할 언어 코드 ex)en, ko, ch, zh
     */
    public void initialize(Context context,
                           String sharedPreName,
                           String userAgentKeyAppName,
                           String defaultNscName,
                           String recLangCode) {

        // getPackageInfo can throw when the package is not found; any exception leaves the sender
        // disabled instead of propagating.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appVersion = info.versionName;
            String deviceOSVersion = "Android OS " + Build.VERSION.RELEASE;
            String deviceModel = Build.MODEL;
            this.userAgentInfo = "nApps(" + deviceOSVersion + ";" + deviceModel + ";" + userAgentKeyAppName + ";" + appVersion + ")";
            this.refererInfo = "client://" + userAgentKeyAppName;
            this.store = context.getSharedPreferences(sharedPreName, Context.MODE_PRIVATE);
            this.defaultNscName = defaultNscName;
            this.recLangCode = recLangCode;
            this.mContext = context;

            initializeSuccess = true;
        } catch (Exception e) {
            initializeSuccess = false;
            e.printStackTrace();
        }
    }

    public void initLCS() {
        if (!initializeSuccess){
            return;
        }

        if (BaseUtil.INSTANCE.getNetworkType(mContext) == 0) {
            return;
        }

        StringBuilder lcsUrl = new StringBuilder();
        // recLangCode is appended without encoding after the encoded client path, so "en" makes
        // the URL end in %2Fen&EOU.
        lcsUrl.append(collector("http://lcs.dictservice.example")).append("/m?u=client%3A%2F%2Fandroid.naverdic%2F");
        lcsUrl.append(this.recLangCode);
        lcsUrl.append("&EOU");

        final String lcsUrl2 = lcsUrl.toString();

        new Thread(new Runnable() {
            public void run() {
                // A fresh client per call holds its own cookie store, so only cookies from this
                // one response are visible below.
                DefaultHttpClient dh = new DefaultHttpClient();
                try {
                    //  lcs 로그 수집
                    HttpGet httpRequest = new HttpGet(lcsUrl2);
                    httpRequest.setHeader("User-Agent", userAgentInfo);
                    httpRequest.setHeader("Referer", refererInfo);
                    String cookieValue = store.getString("Cookie", "");
                    if (!cookieValue.equals("")) {
                        httpRequest.setHeader("Cookie", cookieValue);
                    }
                    dh.execute(httpRequest);

                    List<Cookie> cookies = dh.getCookieStore().getCookies();
                    // The response is searched for NNB, saved as "NNB=value", only when no cookie
                    // was stored. If several cookies match, each apply overwrites the last one,
                    // and later sends reuse the saved value.
                    if (cookieValue.equals("")) {
                        // 최초 접속 시 한번만 셋팅.
                        for (int i = 0; i < cookies.size(); i++) {

                            if (cookies.get(i).getName().equals("NNB")) {

                                SharedPreferences.Editor storeEditor = store.edit();
                                storeEditor.putString("Cookie", cookies.get(i).getName() + "=" + cookies.get(i).getValue());
                                storeEditor.apply();
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Shutting down in finally frees the client's connections even when execute
                    // throws.
                    dh.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    public void send(String clickName) {
        // Uses the defaultNscName given to initialize.
        send(clickName, defaultNscName);
    }

    public void send(String clickName, String nscName) {
        if (!initializeSuccess){
            return;
        }

        if (BaseUtil.INSTANCE.getNetworkType(mContext) == 0) {
            return;
        }

        StringBuilder nclickUrl = new StringBuilder();
        // clickName and nscName are appended unencoded, so callers must pass query-safe text;
        // "a.b" and "x" give /cc?a=a.b&r=&i=&nsc=x&m=0&u=about%3Ablank.
        nclickUrl.append(collector("http://cc.dictservice.example")).append("/cc?a=");
        //  cc 파라미터 중 a 파라미터 값
        nclickUrl.append(clickName);
        //  cc 파라미터 중 nsc 파라미터 값
        nclickUrl.append("&r=&i=&nsc=");
        nclickUrl.append(nscName);
        nclickUrl.append("&m=0&u=about%3Ablank");

        final String nclickUrl2 = nclickUrl.toString();

        new Thread(new Runnable() {
            public void run() {
                HttpGet httpRequest = new HttpGet(nclickUrl2);
                httpRequest.setHeader("User-Agent", userAgentInfo);
                httpRequest.setHeader("Referer", refererInfo);
                // The cookie is read at send time on the worker thread, so a send that races the
                // first initLCS may go out without it.
                String cookieValue = store.getString("Cookie", "");
                if (!cookieValue.equals("")) {
                    httpRequest.setHeader("Cookie", cookieValue);
                }

                DefaultHttpClient dh = new DefaultHttpClient();
                try {
                    // The response is ignored and no cookie is saved from it.
                    dh.execute(httpRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dh.getConnectionManager().shutdown();
                }
            }
        }).start();
    }
}
