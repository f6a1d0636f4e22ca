/*
 * Joins a batch of CSV lines with CRLF into one payload and POSTs it as UTF-8 text/csv over an
 * HttpURLConnection. upload() returns true only on HTTP 200 or when there is nothing to send, and
 * false on any other status or an I/O error.
 */
package ai.engine;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 跟踪日志上传器
 * @hide
 */
public class TraceUploader {
    public String payload = null;

    /**
     * 构造函数
     * @param contents 内容列表
     */
    public TraceUploader(ArrayList<String> contents) {
        // A null or empty list leaves payload null, which upload() treats as success.
        if (contents == null || contents.isEmpty()) {
            return;
        }

        final StringBuilder sb = new StringBuilder(1024 * 4);
        Iterator<String> it = contents.iterator();
        // The separator goes only between lines, so ["a","b"] gives "a\r\nb" with no trailing
        // CRLF.
        if (it.hasNext()) {
            sb.append(it.next());
        }
        while(it.hasNext()) {
            sb.append("\r\n");
            sb.append(it.next());
        }
        payload = sb.toString();
    }

    /**
     * 上传
     * @return 成功/失败
     */
    public boolean upload() {
        if (payload == null || payload.isEmpty()) {  // 没有内容 不上传
            return true;
        }

        URL url = null;
        try {
            url = new URL("https://trace.example:444/upload");
        } catch (MalformedURLException e) {
            Logger.error("evalsdk", e.getMessage());
            return false;
        }

        OutputStreamWriter writer = null;
        HttpURLConnection conn = null;
        try {
            // The connection is passed through Firebase Performance's instrument() so that library
            // records the request.
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-type", "text/csv");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(20 * 1000);
            conn.connect();
            // The body is written only after connect(); the response code read next decides the
            // result.
            writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            writer.write(payload);
            writer.flush();
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            Logger.error("evalsdk", e.getMessage());
        } finally {
            // Runs on every exit, including the early returns, closing the writer before
            // disconnecting.
            if (writer != null) {
                try { writer.close(); } catch (IOException e2) {}
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }
}
