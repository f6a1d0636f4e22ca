/*
 * Builds and sends one multipart/form-data POST request: text fields and files queued through the
 * chaining add methods are each written under their own boundary to the connection's output
 * stream, and then the status code and body are read back. upload fixes the order: all parameters
 * first, then each file, then the closing boundary, then the response. File part headers go
 * through the PrintWriter, but file bytes go straight to the underlying stream, so the writer is
 * flushed before every switch. writeFile reports read failures through the shared fileError field,
 * which upload checks after each file and rethrows. Any IOException ends the upload with
 * ERROR_STATUS returned.
 */
package com.naver.speech.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class HttpFileUploader {
    private final String TAG = HttpFileUploader.class.toString();
    /**
     * Returned by upload when an IOException occurs before a status is read; 0 is never a real
     * HTTP status, so callers can tell the two apart.
     */
    public final int ERROR_STATUS = 0;

    private final URL url;
    /**
     * Body of the last response read by readResponse; stays empty until an upload succeeds, and a
     * failed upload keeps the previous value.
     */
    private String response = "";
    /**
     * Used for both the connect timeout and the read timeout.
     */
    private int timeoutMilliseconds = 5000;
    /**
     * A HashMap, so fields go out in hash order rather than insertion order, and adding a key
     * twice keeps only the last value.
     */
    private HashMap<String, String> parameters = new HashMap<String, String>();
    private ArrayList<FileInfo> files = new ArrayList<FileInfo>();

    private final String CRLF = "\r\n";
    /**
     * Fixed when the instance is built and reused for every upload it makes; the Content-Type
     * header and every delimiter must use this same value.
     */
    private final String BOUNDARY = Long.toHexString(System.currentTimeMillis());
    private final String ENCODING = "UTF-8";
    /**
     * Form field name shared by every file part.
     */
    private String filenameParam = "file";
    private IOException fileError;

    public HttpFileUploader(URL url) {
        this.url = url;
    }

    public HttpFileUploader addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public HttpFileUploader addFile(File file) {
        files.add(new FileInfo(file));
        return this;
    }

    public HttpFileUploader addFile(File file, String contentType) {
        files.add(new FileInfo(file, contentType));
        return this;
    }

    public HttpFileUploader setFilenameParameter(String filenameParam) {
        this.filenameParam = filenameParam;
        return this;
    }

    public HttpFileUploader setTimeout(int millis) {
        this.timeoutMilliseconds = millis;
        return this;
    }

    public int upload() {
        HttpURLConnection connection = null;
        int responseCode = ERROR_STATUS;

        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeoutMilliseconds);
            connection.setReadTimeout(timeoutMilliseconds);
            connection.setDoOutput(true);
            connection.setRequestProperty(
                    "Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            OutputStream stream = connection.getOutputStream();
            // autoFlush only acts on println, printf and format, not on append, so the write
            // methods call flush themselves before raw bytes reach the shared stream.
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(stream, ENCODING), true);

            // write text parameters
            for (String key : parameters.keySet()) {
                writeParameter(writer, key, parameters.get(key));
            }

            // write files
            fileError = null;
            for (FileInfo fileInfo : files) {
                writeFile(writer, stream, fileInfo);
                // writeFile catches its own exceptions, so this check is the only way an
                // unreadable file stops the request; the rest of the body is never written.
                if (fileError != null) {
                    throw fileError;
                }
            }

            // write end of request
            writeEndBoundary(writer);
            if (writer != null) {
                // Closing the writer also closes the connection's output stream, so the body is
                // complete before the status is requested.
                writer.close();
            }

            responseCode = connection.getResponseCode();
            // The code is already stored, so if reading the body throws, the status is still
            // returned and response keeps its old value.
            readResponse(connection);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseCode;
    }

    public String getResponse() {
        return response;
    }

    private void writeBoundary(PrintWriter writer) {
        writer.append("--").append(BOUNDARY).append(CRLF);
    }

    private void writeEndBoundary(PrintWriter writer) {
        writer.append("--").append(BOUNDARY).append("--").append(CRLF);
    }

    private void writeParameter(PrintWriter writer, String key, String value) {
        writeBoundary(writer);
        try {
            writer.append("Content-Disposition: form-data; name=\"")
                    .append(URLEncoder.encode(key, ENCODING))
                    .append("\"")
                    .append(CRLF);
            writer.append("Content-Type: text/plain; charset=").append(ENCODING).append(CRLF);
            writer.append(CRLF);
            // Keys and values are URL-encoded, so a value "a b&c" is sent as "a+b%26c".
            writer.append(URLEncoder.encode(value, ENCODING)).append(CRLF).flush();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void writeFile(PrintWriter writer, OutputStream stream, FileInfo fileInfo) {
        final int BUFFER_SIZE = 1024;
        String filename = fileInfo.getFilename();

        writeBoundary(writer);
        try {
            writer.append("Content-Disposition: form-data; name=\"")
                    .append(filenameParam)
                    .append("\";filename=\"")
                    .append(URLEncoder.encode(filename, ENCODING))
                    .append("\"")
                    .append(CRLF);
            String contentType = fileInfo.getContentType();
            writer.append("Content-Type: ")
                    .append(contentType != null ? contentType : "application/octet-stream")
                    .append(CRLF);
            writer.append("Content-Transfer-Encoding: binary").append(CRLF);
            // The blank line ends the part headers; without the flush, buffered header text could
            // reach the stream after the file bytes.
            writer.append(CRLF).flush();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fileInfo.getFile());
            byte[] buffer = new byte[BUFFER_SIZE];
            int numRead;
            while ((numRead = inputStream.read(buffer)) > 0) {
                stream.write(buffer, 0, numRead);
            }
            stream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Stored rather than thrown so the finally block still closes the input; upload
            // rethrows it.
            fileError = e;
        } catch (IOException e) {
            e.printStackTrace();
            fileError = e;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Separates the file bytes from the next boundary; it is written even after a failed read.
        writer.append(CRLF).flush();
    }

    private void readResponse(HttpURLConnection connection) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(connection.getInputStream()));
        StringBuilder responseBuilder = new StringBuilder();

        String line;
        while ((line = bufferedReader.readLine()) != null) {
            // readLine strips line terminators and they are not added back, so a body "a\nb" is
            // stored as "ab".
            responseBuilder.append(line);
        }
        response = responseBuilder.toString();
    }

    private class FileInfo {
        private final File file;
        private final String contentType;

        public FileInfo(File file) {
            // guessContentTypeFromName works from the file name's extension and may return null,
            // which writeFile replaces with a default type.
            this(file, URLConnection.guessContentTypeFromName(file.getName()));
        }

        public FileInfo(File file, String contentType) {
            this.file = file;
            this.contentType = contentType;
        }

        public File getFile() {
            return file;
        }

        public String getFilename() {
            return file.getName();
        }

        public String getContentType() {
            return contentType;
        }
    }
}
