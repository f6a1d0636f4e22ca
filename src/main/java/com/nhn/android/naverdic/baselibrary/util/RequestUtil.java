/*
 * Sends HTTP POST requests to an app server and returns the response body as a string. Both send
 * methods attach the login cookie and the shared user agent when they are non-empty. They return
 * the body only on HTTP 200 and return "" otherwise. Any exception is printed and swallowed, so
 * callers never see a throw and cannot tell a failure from an empty reply. settingToken fills a
 * caller's parameter map with a timestamp field and a token field, ready to be passed into one of
 * the POST methods.
 */
package com.nhn.android.naverdic.baselibrary.util;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.nhn.android.login.NLoginManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class RequestUtil {

    /**
     * Builds a form body from paramsMap, writes it, and reads the reply through
     * BaseUtil.inputStream2String. A null map sends an empty body.
     */
    public static String doPostRequestWithFormUrlencoded(String url, Map<String, String> paramsMap) {

        HttpURLConnection urlConnection = null;
        // Stays "" unless the server answers 200, so error statuses and exceptions both come back
        // as an empty string.
        String responseContent = "";
        try {
            URL appServerURL = new URL(url);
            urlConnection = (HttpURLConnection) appServerURL.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestMethod("POST");
            // The cookie is added only when present, so anonymous requests go out without a Cookie
            // header.
            String cookie = NLoginManager.getCookie();
            if (!TextUtils.isEmpty(cookie)) {
                urlConnection.addRequestProperty("Cookie", cookie);
            }
            String ua = BaseEnvValues.getInstance().getUserAgent();
            if (!TextUtils.isEmpty(ua)) {
                urlConnection.setRequestProperty("User-Agent", ua);
            }
            // The read and connect limits are 5 seconds each; a slower server ends in the catch
            // block and the method returns "".
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            StringBuilder paramsStringBuilder = new StringBuilder();
            // Only values are URL-encoded (UTF-8); keys are appended as given. For example,
            // {"q":"a b"} becomes "q=a+b". Each pair is joined by "&" only when another entry
            // follows, so there is no trailing separator.
            if(paramsMap != null) {
                Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String,String> entry = iterator.next();
                    paramsStringBuilder.append(entry.getKey());
                    paramsStringBuilder.append("=");
                    paramsStringBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    if (iterator.hasNext()) {
                        paramsStringBuilder.append("&");
                    }
                }
            }
            String params = paramsStringBuilder.toString();
            OutputStream outputStream = urlConnection.getOutputStream();
            // getBytes() here uses the platform default charset, but the values are already
            // percent-encoded ASCII, so the charset does not change them.
            outputStream.write(params.getBytes());
            outputStream.flush();
            outputStream.close();

            // The body of a non-200 reply is never read; the connection is simply disconnected in
            // finally.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                responseContent = BaseUtil.inputStream2String(inputStream);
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
     * Sends a multipart/form-data body: one part per map entry, then an optional part named
     * "file". File content comes from fileBytes when it is non-null; otherwise it comes from the
     * file at filePath. If neither is given, only the form fields and the closing boundary are
     * sent.
     */
    public static String doPostRequestWithMultipart(String url,
                                                    @Nullable Map<String, String> paramsMap,
                                                    @Nullable String fileContentType,
                                                    String fileName,
                                                    @Nullable byte[] fileBytes,
                                                    @Nullable String filePath) {

        String responseContent = "";
        HttpURLConnection con = null;
        final String endString = "\r\n";
        final String twoHyphen = "--";
        // The boundary is the current time in milliseconds wrapped in "*****". Each part starts
        // with "--" plus this boundary, and the body ends with "--" boundary "--".
        final String boundary = "*****" + Long.toString(System.currentTimeMillis()) + "*****";

        try {
            URL connectUrl = new URL(url);
            con = (HttpURLConnection)connectUrl.openConnection();
            String cookie = NLoginManager.getCookie();
            if (!TextUtils.isEmpty(cookie)) {
                con.addRequestProperty("Cookie", cookie);
            }
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);

            String ua = BaseEnvValues.getInstance().getUserAgent();
            if (!TextUtils.isEmpty(ua)) {
                con.setRequestProperty("User-Agent", ua);
            }

            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "utf-8");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream dsDataOutputStream = new DataOutputStream(con.getOutputStream());

            // Each field is written as a boundary line, a Content-Disposition line and a blank
            // line, followed by the value as UTF-8 bytes and CRLF. A null map skips this block.
            if(paramsMap != null) {
                for(Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    String entryKey = entry.getKey();
                    String entryValue = entry.getValue();
                    dsDataOutputStream.writeBytes(twoHyphen + boundary);
                    dsDataOutputStream.writeBytes(endString);
                    dsDataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + entryKey + "\"");
                    dsDataOutputStream.writeBytes(endString);
                    dsDataOutputStream.writeBytes(endString);
                    dsDataOutputStream.write(entryValue.getBytes("UTF-8"));
                    dsDataOutputStream.writeBytes(endString);
                }
            }

            // The file part is written when bytes are supplied or a non-empty path is given. Its
            // Content-Type line is added only when fileContentType is non-empty.
            if(fileBytes != null || !TextUtils.isEmpty(filePath)) {
                dsDataOutputStream.writeBytes(twoHyphen + boundary);
                dsDataOutputStream.writeBytes(endString);
                dsDataOutputStream.writeBytes("Content-Disposition: form-data; name=\"file\"");
                dsDataOutputStream.writeBytes("; filename=\"" + fileName + "\"");
                dsDataOutputStream.writeBytes(endString);
                if (!TextUtils.isEmpty(fileContentType)) {
                    dsDataOutputStream.writeBytes("Content-Type: " + fileContentType);
                    dsDataOutputStream.writeBytes(endString);
                }
                dsDataOutputStream.writeBytes(endString);

                // fileBytes takes precedence, so filePath is read only when no bytes were passed.
                if (fileBytes == null) {
                    FileInputStream uploadingFileInputStream = new FileInputStream(filePath);

                    // The file is copied in 4096-byte chunks rather than loaded whole. The inner
                    // finally closes the file even if writing to the socket fails.
                    byte[] buffer = new byte[4096];

                    int len;
                    try {
                        while((len = uploadingFileInputStream.read(buffer)) != -1) {
                            dsDataOutputStream.write(buffer, 0, len);
                        }
                    } finally {
                        uploadingFileInputStream.close();
                    }
                } else {
                    dsDataOutputStream.write(fileBytes, 0, fileBytes.length);
                }
                dsDataOutputStream.writeBytes(endString);
            }

            // The closing delimiter must come last, after every part, or the server cannot find
            // the end of the multipart body.
            dsDataOutputStream.writeBytes(twoHyphen + boundary + twoHyphen + endString);

            dsDataOutputStream.flush();
            dsDataOutputStream.close();

            int responseCode = con.getResponseCode();
            // The body is read line by line and the lines are joined without separators, so any
            // line breaks in the response are lost.
            if(responseCode == 200) {
                InputStream inputStream = con.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
                StringBuilder buffer = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
                responseContent = buffer.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return responseContent;
    }

    /**
     * Adds an encrypted "timestamp" and a "csrf" token to paramsMap in place. Each entry is put
     * only when its value is non-empty. An exception stops the method silently, so the map may get
     * only the timestamp or neither entry.
     */
    public static void settingToken(Map<String, String> paramsMap, String userId, String serviceCode) {
        try {
            // One plaintext timestamp is encrypted for the "timestamp" field and also passed to
            // the token generator, so both fields are derived from the same moment.
            String timeStamp = BaseUtil.generateChannelGWTimeStamp();
            String encryptedTimeStamp = DesUtil.encrypt(timeStamp, DesUtil.getDefaultKey());
            if (!TextUtils.isEmpty(encryptedTimeStamp)) {
                paramsMap.put("timestamp", encryptedTimeStamp);
            }

            String token = BaseUtil.generateChannelGWToken(userId, serviceCode, timeStamp);
            if (!TextUtils.isEmpty(token)) {
                paramsMap.put("csrf", token);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
