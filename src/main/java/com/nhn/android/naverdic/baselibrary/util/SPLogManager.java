/*
 * Measures how long each screen takes to finish loading and sends each timing as a GET beacon.
 * setCurPage records a start time and arms a 2-second startup timer. The will/did load calls keep
 * a per-key count of loads still running, and the first such call stops the timer. When the counts
 * reach zero, the end time is stored and, after 500 ms, a "t/u/r" query string is queued. Beacons
 * are sent one at a time by an AsyncTask; when each one finishes it dequeues itself and schedules
 * the next. If no load call arrives within 2 seconds, the page is dropped and no beacon is sent.
 */
package com.nhn.android.naverdic.baselibrary.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SPLogManager {
    private static final String LOG_TAG = "SPLogManager";
    private static final boolean DEBUG = false;

    private static volatile SPLogManager sInstance = null;

    // SP log version
    private static final String SP_LOG_VERSION = "t1";
    private static final String SP_LOG_HOST = "log.portal.example";
    private static final String SP_LOG_PAGE_URL = "client://naverdic.android/";
    /**
     * Delay between the last load finishing and the beacon being queued. A later didLoadPageData
     * within this window restarts the delay.
     */
    private static final int LOADED_PAGE_TIMEOUT = 500; // 잔여 요청건 500ms
    private static final int START_PAGE_TIMEOUT = 2000; // 시작 페이지 2000ms
    /**
     * Once the map holds more than 50 keys, the next add clears it.
     */
    private static final int PAGE_DATA_MAX_COUNT = 50;
    /**
     * FIFO of query strings. The head is the beacon being sent now and is removed only in
     * onPostExecute.
     */
    private final ArrayList<String> mSPLogs = new ArrayList<>();

    private boolean mStartTimer;
    /**
     * Runs only if a start time, an end time and a current page all exist. It queues a beacon,
     * tries to send it, then resets the page. For example, a start at 1000 ms and an end at 1350
     * ms give t=350.
     */
    private final Runnable addBeacon = new Runnable() {
        @Override
        public void run() {
            if (mTimeStampStart > 0 && mTimeStampEnd > 0 && mCurPage != null) {
                int timeElapsed = (int) (mTimeStampEnd - mTimeStampStart);
                String curPage = getURLStringForPage(mCurPage);
                curPage = getEncodedUrl(curPage);
                String prevPage = "";
                if (mPrevPage != null) {
                    prevPage = getURLStringForPage(mPrevPage);
                }
                prevPage = getEncodedUrl(prevPage);
                // Produces "t=<ms>&u=<encoded page URL>&r=<encoded previous page URL>". r is empty
                // when no previous page was set.
                String strParams = getStringForParams(timeElapsed, curPage, prevPage);
                mSPLogs.add(strParams);
                logBeacon();
                // Clearing the page here means a repeated setCurPage for the same screen starts a
                // new measurement.
                clearPageData();
            }
        }
    };

    private final Runnable sendBeacon = new Runnable() {
        @Override
        public void run() {
            logBeacon();
        }
    };

    /**
     * Maps each load key to the number of loads with that key still running. An empty map means
     * the page has finished loading.
     */
    private final HashMap<Integer, Integer> mPageData = new HashMap<>();

    private SPLogTask mLogTask;
    /**
     * Created in the constructor without a looper argument, so it binds to the thread that first
     * calls getInstance. All delayed runnables run on that thread.
     */
    private final Handler mHandler;

    private long mTimeStampStart;
    private long mTimeStampEnd;
    private String mPrevPage;
    private String mCurPage;

    private String mUserAgent;
    private String mCookie;
    private boolean mSPLogDisabled;

    /**
     * Fires 2 seconds after setCurPage unless a will/did call stops the timer first. It discards
     * the page so that screens that never report loading send no beacon.
     */
    private final Runnable startTimeoutHandler = new Runnable() {
        @Override
        public void run() {
            if (mStartTimer) {
                mStartTimer = false;
                clearPageData();
            }
        }
    };

    private SPLogManager() {
        mHandler = new Handler();
        mStartTimer = false;
        mTimeStampStart = 0;
        mTimeStampEnd = 0;
        mPrevPage = null;
        mCurPage = null;
        mUserAgent = null;
        mCookie = null;
        mLogTask = null;
        mSPLogDisabled = false;
    }

    public static SPLogManager getInstance() {
        if (sInstance == null) {
            sInstance = new SPLogManager();
        }
        return sInstance;
    }

    public void setSPLogDisabled(boolean logDisabled) {
        mSPLogDisabled = logDisabled;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    /**
     * Stores the cookie as given if it already contains "NNB=". Otherwise it is wrapped as
     * "NNB=<value>;". A null value throws NullPointerException.
     */
    public void setBCookie(String bCookie) {
        checkNotNull(bCookie);
        if (bCookie.contains("NNB=")) {
            mCookie = bCookie;
        } else {
            mCookie = "NNB=" + bCookie + ";";
        }
    }

    /**
     * @param prevPage 이전 페이지
     */
    public void setPrevPage(Class<?> prevPage) {
        if (mSPLogDisabled) return;
        checkNotNull(prevPage);
        mPrevPage = prevPage.getSimpleName();
    }

    /**
     * @param curPage 현재 페이지
     */
    public void setCurPage(Class<?> curPage) {
        if (mSPLogDisabled) return;
        checkNotNull(curPage);
        // Restarts the measurement when no page is active, when the startup timer is still
        // running, or when the screen class name differs. A repeat call for the same active page
        // after loading began is ignored.
        if (!isPageStarted() || mStartTimer || !mCurPage.equals(curPage.getSimpleName())) {
            // 페이지가 시작되지 않았거나, 시작 타이머가 동작중이거나, 다른 페이지인 경우에만 새로 설정한다.
            clearPageData();
            mTimeStampStart = Calendar.getInstance().getTime().getTime();
            mCurPage = curPage.getSimpleName();
            startStartupTimer();
        }
    }

    /**
     * 데이터 갱신을 시작할 때 호출한다.
     */
    public void willLoadData() {
        // Clears every pending key so the page's load starts counting from zero. It also stops the
        // startup timer through checkPageStarted.
        if (checkPageStarted()) {
            mPageData.clear();
        }
    }

    /**
     * 데이터 갱신을 완료하였을 때 호출한다.
     */
    public void didLoadData() {
        // Without keyed loads the map is usually empty, so this schedules the beacon right away.
        if (checkPageStarted()) {
            didLoadPageData();
        }
    }

    /**
     * @param key willLoadDataWith int key
     *            int key를 가지고 데이터 갱신을 시작할 때 호출한다.
     */
    public void willLoadDataWith(int key) {
        // Key 0 is ignored, as in the other int overloads.
        if (key != 0 && checkPageStarted()) {
            addLoadingDataWithKey(key);
        }
    }

    /**
     * @param url willLoadDataWith String key
     *            String Url을 가지고 데이터 갱신을 시작할 때 호출한다.
     */
    public void willLoadDataWith(String url) {
        checkNotNull(url);
        if (checkPageStarted()) {
            // A URL is turned into an int key through hashCode, so the same URL string must be
            // passed to the matching didLoadDataWith.
            int key = url.hashCode();
            addLoadingDataWithKey(key);
        }
    }

    /**
     * @param key didLoadDataWith int key
     *            int key를 가지고 데이터 갱신을 완료하였을 때 호출한다.
     */
    public void didLoadDataWith(int key) {
        if (key != 0 && checkPageStarted()) {
            removeLoadingDataWithKey(key);
        }
    }

    /**
     * @param url didLoadDataWith String key
     *            String url을 가지고 데이터 갱신을 완료하였을 때 호출한다.
     */
    public void didLoadDataWith(String url) {
        checkNotNull(url);
        if (checkPageStarted()) {
            int key = url.hashCode();
            removeLoadingDataWithKey(key);
        }
    }

    /**
     * @param key willCancelDataWith int key
     *            int key를 가지고 데이터 갱신을 취소할 때 호출한다.
     */
    public void willCancelDataWith(int key) {
        if (key != 0 && checkPageStarted()) {
            cancelLoadingDataWithKey(key);
        }
    }

    /**
     * @param url willCancelDataWith String key
     *            String url을 가지고 데이터 갱신을 취소할 때 호출한다.
     */
    public void willCancelDataWith(String url) {
        checkNotNull(url);
        if (checkPageStarted()) {
            int key = url.hashCode();
            cancelLoadingDataWithKey(key);
        }
    }

    /**
     * 모든 데이터 갱신을 취소할 때 호출한다
     */
    public void willCancelAllData() {
        if (checkPageStarted()) {
            mPageData.clear();
        }
    }

    /**
     * Counts repeated starts for the same key. Two willLoadDataWith(7) calls leave 7→2, and two
     * didLoadDataWith(7) calls are then needed before the page counts as loaded.
     */
    private void addLoadingDataWithKey(int key) {
        if (mPageData.size() > PAGE_DATA_MAX_COUNT) {
            mPageData.clear();
        }

        Integer aKey = key;
        Integer aValue = null;
        if (mPageData.size() > 0) {
            aValue = mPageData.get(aKey);
        }
        if (aValue == null) {
            aValue = 1;
            mPageData.put(aKey, aValue);
        } else {
            mPageData.put(aKey, aValue + 1);
        }
    }

    /**
     * An unknown key does nothing. A count above 1 is decremented. The last one removes the key
     * and checks whether the whole page is done.
     */
    private void removeLoadingDataWithKey(int key) {
        Integer aKey = key;
        Integer aValue = mPageData.get(aKey);
        if (aValue != null) {
            int value = aValue;
            if (value > 1) {
                aValue = value - 1;
                mPageData.put(aKey, aValue);
            } else {
                mPageData.remove(aKey);
                didLoadPageData();
            }
        }
    }

    /**
     * Drops the key whatever its count and does not call didLoadPageData. A cancel that empties
     * the map therefore does not schedule a beacon; a later did call does.
     */
    private void cancelLoadingDataWithKey(int key) {
        Integer aKey = key;
        Integer aValue = mPageData.get(aKey);
        if (aValue != null) {
            mPageData.remove(aKey);
        }
    }

    public void checkNotNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Returns false when no page is active. Otherwise it stops the startup timer, because any load
     * call shows the page is reporting.
     */
    private boolean checkPageStarted() {
        if (!isPageStarted()) {
            return false;
        }
        stopStartTimer();
        return true;
    }

    private String getURLStringWithParams(String strParams) {
        return "http://" + SP_LOG_HOST + "/sp?v=" + SP_LOG_VERSION + "&" + strParams;
    }

    private void requestWithParams(String strParams) {
        String requestUrl = getURLStringWithParams(strParams);
        // setUserAgent must be called before a beacon is sent. Otherwise this throws before any
        // task is created.
        checkNotNull(mUserAgent);
        mLogTask = new SPLogTask();
        mLogTask.execute(requestUrl);
    }

    /**
     * A non-null mLogTask means a request is in flight. The new entry waits in the queue until
     * onPostExecute posts sendBeacon.
     */
    private void logBeacon() {
        if (mLogTask == null && mSPLogs.size() > 0) {
            // 로그 요청 중이 아닌 경우에
            requestWithParams(mSPLogs.get(0));
        }
    }

    private String getEncodedUrl(String urlString) {
        String ret;
        if (urlString == null) {
            ret = "";
        } else {
            try {
                ret = URLEncoder.encode(urlString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ret = "";
            }
        }
        return ret;
    }

    private String getURLStringForPage(String page) {
        return SP_LOG_PAGE_URL + page;
    }

    private String getStringForParams(int timeElapsed, String curPage, String prevPage) {
        return "t=" + timeElapsed + "&u=" + curPage + "&r=" + prevPage;
    }

    /**
     * Acts only when no loads remain on an active page. removeCallbacks before postDelayed makes
     * sure that, of several completions within 500 ms, only the last one schedules addBeacon.
     */
    private void didLoadPageData() {
        if (mPageData.size() == 0 && isPageStarted()) {
            mTimeStampEnd = Calendar.getInstance().getTime().getTime();
            mHandler.removeCallbacks(addBeacon);
            mHandler.postDelayed(addBeacon, LOADED_PAGE_TIMEOUT);
        }
    }

    private boolean isPageStarted() {
        return mTimeStampStart > 0 && mCurPage != null;
    }

    private void clearPageData() {
        stopStartTimer();
        mCurPage = null;
        mTimeStampStart = 0;
        mTimeStampEnd = 0;
        mPageData.clear();
    }

    /**
     * Stops any earlier timer first, so only one startup timeout is ever pending.
     */
    private void startStartupTimer() {
        stopStartTimer();
        mStartTimer = true;
        mHandler.postDelayed(startTimeoutHandler, START_PAGE_TIMEOUT); // 2000ms
    }

    private void stopStartTimer() {
        if (mStartTimer) {
            mStartTimer = false;
            mHandler.removeCallbacks(startTimeoutHandler);
        }
    }

    private class SPLogTask extends AsyncTask<String, Integer, Long> {
        private static final int CONNECTION_TIMEOUT = 1000 * 4;
        private static final int SOCKET_TIMEOUT = 1000 * 4;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {
            // Returns 1 on success and -1 on failure. Status 200 and 500 both count as success.
            long result = 1;

            try {
                String requestUrl = params[0];
                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams
                        .setConnectionTimeout(httpParams, CONNECTION_TIMEOUT); // 연결 제한
                HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT); // 읽음 제한

                DefaultHttpClient client = new DefaultHttpClient(httpParams);
                HttpRequestBase method = new HttpGet(requestUrl);
                method.setHeader("User-Agent", mUserAgent);
                if (mCookie != null) {
                    method.setHeader("Cookie", mCookie);
                }
                HttpResponse response;
                try {
                    response = client.execute(method);
                } finally {
                    // The connection manager is shut down whether or not execute threw, because a
                    // new client is built for each beacon.
                    client.getConnectionManager().shutdown();
                }

                int responseCode = response.getStatusLine().getStatusCode();

                if (responseCode != HttpURLConnection.HTTP_OK &&
                        responseCode != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    Log.e(LOG_TAG, String.format("http error : %d", responseCode));
                    result = -1;
                }

            } catch (ClientProtocolException cpe) {
                Log.e(LOG_TAG, "ClientProtocolException: " + cpe.getMessage());

                result = -1;
            } catch (IOException ioe) {
                Log.e(LOG_TAG, "IOException: " + ioe.getMessage());

                result = -1;
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        // doInBackground에서 리턴한 값이 해당 메서드로 넘어오는 것 같다.
        @Override
        protected void onPostExecute(Long result) {
            // Runs on the thread whose looper AsyncTask uses for results. The queue head is
            // removed whatever the result, so a failed beacon is dropped rather than retried.
            mLogTask = null;
            if (mSPLogs.size() > 0) {
                mSPLogs.remove(0);
                if (mSPLogs.size() > 0) {
                    // The next send goes through the handler with no delay instead of a direct
                    // call, so it starts after this callback has returned.
                    mHandler.postDelayed(sendBeacon, 0);
                }
            }
        }
    }
}
