/*
 * Sends one HTTP request over HttpURLConnection, configured by a nested Builder that collects the
 * method, URL, headers and parameters. Builder.build binds itself to a new HttpClient. request
 * then opens a connection, applies the headers and method, and writes a POST body. It reads the
 * status code and then the body, and keeps both for getHttpStatusCode and getBody. GET and DELETE
 * send their parameters in the query string through Builder.getUrl, while POST writes them as the
 * body. Failures are printed rather than thrown, and leave a null connection, the status -10 or
 * the text read so far.
 */
package com.navercorp.nid.network.http;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Deprecated
@Keep
public class HttpClient {

    private static final String TAG = "HttpClient";
    /**
     * Set only through bindBuilder; each request step reads the method, URL, headers and
     * parameters from it.
     */
    private HttpClient.Builder mBuilder;
    private String mBody;
    /**
     * Filled by request before readStream runs, because readStream uses it to choose between the
     * error stream and the input stream.
     */
    private int mHttpStatusCode;

    public static void bindBuilder(HttpClient httpClient, Builder builder) {
        httpClient.setBuilder(builder);
    }

    private void setBuilder(HttpClient.Builder builder) {
        mBuilder = builder;
    }

    public String getBody() {
        return mBody;
    }

    /**
     * The URL comes from Builder.getUrl, so GET and DELETE already carry the query string. The
     * connection is wrapped by Firebase Performance instrumentation. A malformed URL or a failure
     * to open is an IOException and yields null.
     */
    public HttpURLConnection getConnection() {
        HttpURLConnection httpConn = null;
        URL url = null;
        try {
            url = new URL(mBuilder.getUrl());
            httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpConn;
    }

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    public int getStatusCode(HttpURLConnection httpConn) {
        // Returned when getResponseCode throws, so it differs from any real HTTP status.
        int statusCode = -10;
        try {
            statusCode = httpConn.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return statusCode;
    }

    /**
     * Needs mHttpStatusCode to be set first, as request does; on an IOException, whatever was read
     * before the failure is returned.
     */
    public String readStream(HttpURLConnection conn) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;

        try {

            // Error responses (4xx and 5xx) are read from the error stream. Any other status goes
            // through getInputStream.
            InputStream inputStream = (mHttpStatusCode >= 400)
                    ? conn.getErrorStream()
                    : conn.getInputStream();
            // An error response without a body has no error stream.
            if (inputStream == null) return "";

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            String line = "";
            // readLine drops line terminators, so a two-line body comes back joined with nothing
            // between the lines.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Headers and method must be set before the body is written or the status is read, because
     * either call opens the connection, after which request properties can no longer be changed.
     */
    public void request() {
        HttpURLConnection httpConn = getConnection();

        if (httpConn != null) {
            boolean isSetHeaderSuccess = setHeader(httpConn);

            if (mBuilder.getMethod().equals(HttpMethod.POST.name())) {
                setBodyPayload(httpConn);
            }

            // If setRequestMethod rejected the method, no status or body is read, and the values
            // from any earlier request stay.
            if (isSetHeaderSuccess) {
                mHttpStatusCode = getStatusCode(httpConn);

                mBody = readStream(httpConn);

                httpConn.disconnect();
            }
        }
    }

    /**
     * Nothing is written when the parameter string is empty; otherwise it is sent as UTF-8 bytes
     * and the stream is closed in finally.
     */
    public void setBodyPayload(HttpURLConnection conn) {
        OutputStream os = null;
        String output = mBuilder.getAllParameterToString();

        if (!TextUtils.isEmpty(output)) {
            try {
                os = conn.getOutputStream();
                os.write(output.getBytes("UTF-8"));
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Copies every builder header onto the connection, then sets the method, a 5000 ms connect
     * timeout and input. Output is enabled for every method except GET so that a body can be
     * written. Returns false only when the method name is not accepted.
     */
    public boolean setHeader(HttpURLConnection httpConn) {
        Map<String, String> headerMap = mBuilder.getAllHeaderRequestProperty();
        Iterator<String> keyList = mBuilder.getHeaderRequestPropertyKeys();

        while (keyList.hasNext()) {
            String key = keyList.next();
            httpConn.setRequestProperty(key, headerMap.get(key));
        }

        try {
            httpConn.setRequestMethod(mBuilder.getMethod());
        } catch (ProtocolException e) {
            e.printStackTrace();
            return false;
        }

        httpConn.setConnectTimeout(5000);
        httpConn.setDoInput(true);

        if (mBuilder.getMethod().equals(HttpMethod.GET.name())) {
            httpConn.setDoOutput(false);
        } else {
            httpConn.setDoOutput(true);
        }

        return true;
    }

    @Keep
    public static class Builder {
        private String mMethod;
        private String mUrl;
        private Map<String, String> mParameters;
        private Map<String, String> mHeaderRequestProperty;

        public Builder() {
            mMethod = HttpMethod.GET.name();
            mUrl = null;
            mHeaderRequestProperty = new HashMap<>();
            mParameters = new HashMap<>();
        }

        public Builder(String method, String url) {
            // A null or empty method falls back to GET.
            mMethod = TextUtils.isEmpty(method) ? HttpMethod.GET.name() : method;
            mUrl = url;
            mHeaderRequestProperty = new HashMap<>();
            mParameters = new HashMap<>();
        }

        private Builder addAllHeaderRequestProperty(Map<String, String> properties) {
            mHeaderRequestProperty.putAll(properties);
            return this;
        }

        public Builder addAllParameters(Map<String, String> parameter) {
            mParameters.putAll(parameter);
            return this;
        }

        public Builder addHeaderRequestProperty(String key, String value) {
            mHeaderRequestProperty.put(key, value);
            return this;
        }

        /**
         * Stored under the key "json"; when Content-Type is exactly application/json,
         * getAllParameterToString sends only this value.
         */
        public Builder addJson(String json) {
            mParameters.put("json", json);
            return this;
        }

        public Builder addParameter(String key, String value) {
            mParameters.put(key, value);
            return this;
        }

        public HttpClient build() {
            HttpClient httpClient = new HttpClient();
            HttpClient.bindBuilder(httpClient, this);
            return httpClient;
        }

        public Map<String, String> getAllHeaderRequestProperty() {
            return mHeaderRequestProperty;
        }

        public Map<String, String> getAllParameter() {
            return mParameters;
        }

        /**
         * The JSON branch returns at once, so the trim below applies only to the key=value form.
         * That form joins pairs in HashMap order: for example, a=1 and b=2 build "a=1&b=2&", which
         * is cut to "a=1&b=2".
         */
        public String getAllParameterToString() {
            StringBuffer buffer = new StringBuffer();

            String contentTypeValue = mHeaderRequestProperty.get("Content-Type");

            if ("application/json".equals(contentTypeValue)) {
                return buffer.append(mParameters.get("json")).toString();
            } else {
                Iterator<String> keys = getParameterKeys();
                String key;
                String value;

                while (keys.hasNext()) {
                    key = keys.next();
                    value = mParameters.get(key);
                    buffer.append(String.format("%s=%s", key, value));
                    buffer.append("&");
                }
            }

            String result = buffer.toString();
            // Removes the final '&'; this is skipped when there were no pairs.
            if (result != null && result.length() > 0) {
                result = result.substring(0, result.length() - 1);
            }

            return result;
        }

        public String getHeaderRequestProperty(String key) {
            return mHeaderRequestProperty.get(key);
        }

        public Iterator<String> getHeaderRequestPropertyKeys() {
            return mHeaderRequestProperty.keySet().iterator();
        }

        public String getMethod() {
            return mMethod;
        }

        public String getParameter(String key) {
            return mParameters.get(key);
        }

        public Iterator<String> getParameterKeys() {
            return mParameters.keySet().iterator();
        }

        /**
         * For GET and DELETE, the parameters follow '?': base b with q=1 gives "b?q=1". With no
         * parameters, the result still ends in '?'.
         */
        public String getUrl() {
            if (mMethod.equals(HttpMethod.GET.name()) || mMethod.equals(HttpMethod.DELETE.name())) {
                return mUrl + "?" + getAllParameterToString();
            }
            return mUrl;
        }

        public Builder setMethod(String method) {
            mMethod = method;
            return this;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }
    }
}
