/*
 * Opens an HttpURLConnection with the stored headers and timeouts, following 301, 302, 303 and 307
 * responses itself by reading each Location header. build replaces the stored URL with each
 * redirect target, so a second build call starts from where the first one ended.
 */
package com.nhn.android.naverdic.baselibrary.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * request property, timeout 등의 속성과 3xx 계열 redirect 처리를 위한 builder class 입니다.
 */
public class HttpURLConnectionBuilder {
    private static final int MAX_REQUEST_TIMES = 5; // 리다이렉션 최대 횟수. 초과하면 마지막 응답을 그대로 반환한다.

    /**
     * Applied to every request in a redirect chain, not only the first.
     */
    private HashMap<String, String> mRequestProperties = new HashMap<String, String>();
    private String mUrlStr;

    private int mConnectTimeout = 5000;
    private int mReadTimeout = 5000;

    /**
     * Kept private so every builder starts with a URL.
     */
    private HttpURLConnectionBuilder(){}

    public HttpURLConnectionBuilder(String urlStr) {
        mUrlStr = urlStr;
    }

    public void addRequestProperty(String field, String newValue) {
        mRequestProperties.put(field, newValue);
    }

    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    public HttpURLConnection build() throws IOException {
        HttpURLConnection urlConnection = null;
        int requestTimesCount = 0; // 리다이렉션 횟수 카운트

        // 3XX 계열 응답을 받을 시 다시 request 하는 로직이 필요함
        while (true) {
            if (urlConnection != null) {
                String location = urlConnection.getHeaderField("Location");
                // A relative Location resolves against the current URL. A missing one leaves the
                // URL empty, which ends the loop with no connection and leads to the IOException
                // below.
                mUrlStr = TextUtils.isEmpty(location) ? location : new URL(urlConnection.getURL(), location).toString();
                urlConnection.disconnect();
            }

            if (TextUtils.isEmpty(mUrlStr)) {
                urlConnection = null;
                break;
            }

            // A starting URL without a scheme makes this throw MalformedURLException.
            URL url = new URL(mUrlStr);
            urlConnection = (HttpURLConnection) url.openConnection();

            for (Map.Entry<String, String> entry : mRequestProperties.entrySet()) {
                urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            urlConnection.setConnectTimeout(mConnectTimeout);
            urlConnection.setReadTimeout(mReadTimeout);

            // getResponseCode sends the request, so each pass counts as one request.
            int responseCode = urlConnection.getResponseCode();
            requestTimesCount++;

            if(!(responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                    responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                    responseCode == HttpURLConnection.HTTP_SEE_OTHER ||
                    responseCode == 307)) {
                break;
            }
            // With the limit of 5, a sixth consecutive redirect stops the loop, and that redirect
            // response is returned to the caller still open.
            if(requestTimesCount > MAX_REQUEST_TIMES) {
                break;
            }
        }

        if (urlConnection == null) {
            throw new IOException("HttpURLConnection initialized fail!");
        }

        return urlConnection;
    }
}
