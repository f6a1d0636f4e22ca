/*
 * Keeps a registry of URLs to be served from files in the app cache directory as
 * WebResourceResponse objects. register records each URL's file name, MIME type, encoding and
 * maximum age. asyncCachePages downloads every registered URL on a background thread, sending the
 * stored user agent and the CookieManager cookies, and overwrites the matching file. load returns
 * a file only if it exists and is younger than its maximum age, and deletes it once it is stale.
 * Entries live only in memory, so a URL must be registered before it can be downloaded or served.
 * With no cache directory, caching does nothing.
 */
package com.nhn.android.naverdic.model;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.nhn.android.naverdic.DictApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PageCache {
    /**
     * Millisecond constants for maxAgeMillis; for example, ONE_DAY = 24 × 60 × 60 × 1000 =
     * 86,400,000.
     */
    public static final long ONE_SECOND = 1 * 1000;
    public static final long ONE_MINUTE = 60 * ONE_SECOND;
    public static final long ONE_HOUR   = 60 * ONE_MINUTE;
    public static final long ONE_DAY    = 24 * ONE_HOUR;

    /**
     * Keyed by URL; registering the same URL again replaces the earlier entry.
     */
    private final Map<String, CacheEntry> cacheEntries = new HashMap<>();
    private final String cacheRootDir;
    /**
     * Null until setUserAgent is called; the header is sent only when this value is non-empty.
     */
    private String userAgent;

    private static class CacheEntry {
        private final String url;
        private final String fileName;
        private final String mimeType;
        private final String encoding;
        private final long maxAgeMillis;

        private CacheEntry(final String url, final String fileName, final String mimeType, final String encoding, final long maxAgeMillis) {
            this.url = url;
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.maxAgeMillis = maxAgeMillis;
        }
    }

    private static class SingletonHolder {
        private static final PageCache INSTANCE = new PageCache();
    }

    private PageCache () {
        // A null cache directory leaves cacheRootDir null, which makes load return null and
        // asyncCachePages return at once.
        if (DictApplication.Companion.getInstance().getCacheDir() != null) {
            this.cacheRootDir = DictApplication.Companion.getInstance().getCacheDir().getPath();
        } else {
            this.cacheRootDir = null;
        }
    }

    public static PageCache getSingletonCache () {
        return SingletonHolder.INSTANCE;
    }

    public void register (final String url, final String cacheFileName, final String mimeType, final String encoding, final long maxAgeMillis) {
        // Only records the entry; nothing is downloaded until asyncCachePages runs.
        CacheEntry entry = new CacheEntry(url, cacheFileName, mimeType, encoding, maxAgeMillis);
        cacheEntries.put(url, entry);
    }

    public WebResourceResponse load (final String url) {
        CacheEntry cacheEntry = this.cacheEntries.get(url);
        // Null means "serve nothing from the cache": the URL is unregistered, the directory or
        // file is missing, the file has expired, or it cannot be opened.
        if (cacheEntry == null || this.cacheRootDir == null) {
            return null;
        }
        File cachedFile = new File(this.cacheRootDir, cacheEntry.fileName);
        if (!cachedFile.exists()) {
            return null;
        }

        // Age is measured from the file's last modification, which is when it was last downloaded.
        // With maxAge ONE_HOUR and a file written 90 minutes ago, 5,400,000 > 3,600,000, so the
        // file is deleted and null is returned.
        long cacheEntryAge = System.currentTimeMillis() - cachedFile.lastModified();
        if (cacheEntryAge > cacheEntry.maxAgeMillis) {
            cachedFile.delete();
            return null;
        }

        try {
            return new WebResourceResponse(cacheEntry.mimeType, cacheEntry.encoding, new FileInputStream(cachedFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void asyncCachePages () {
        if (this.cacheRootDir == null) {
            return;
        }

        // Returns immediately; each call starts a new thread that downloads the entries one after
        // another. downloadAndStore catches its own IOExceptions, so one failure does not stop the
        // rest.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String entryKey : cacheEntries.keySet()) {
                    CacheEntry cacheEntry = cacheEntries.get(entryKey);
                    downloadAndStore(cacheEntry.url, new File(cacheRootDir, cacheEntry.fileName));
                }
            }
        }).start();
    }

    private void downloadAndStore (final String url, final File cachedFile) {
        HttpURLConnection urlConnection = null;
        InputStream urlInput = null;
        FileOutputStream fileOutputStream = null;

        URL urlObj = null;
        try {
            // A malformed URL is logged and skipped without touching its file.
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (urlObj == null) {
            return;
        }

        try {
            urlConnection = (HttpURLConnection)urlObj.openConnection();
            if (!TextUtils.isEmpty(this.userAgent)) {
                urlConnection.setRequestProperty("User-agent", this.userAgent);
            }

            // Sends the cookies that CookieManager holds for this URL, so the download carries the
            // same cookies as the WebView.
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(url);
            urlConnection.setRequestProperty("Cookie", cookie);

            urlConnection.connect();

            // The file is written only on HTTP 200; any other status leaves the existing file
            // unchanged.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                urlInput = urlConnection.getInputStream();
                boolean deletionOfOldIsSucceed = true;
                if (cachedFile.exists()) {
                    deletionOfOldIsSucceed = cachedFile.delete();
                }

                // If the old file cannot be deleted, the old copy is kept and the download is
                // abandoned.
                if (!deletionOfOldIsSucceed) {
                    return;
                }

                fileOutputStream = new FileOutputStream(cachedFile);
                // Streams the body to the file in chunks of up to 4018 bytes until read returns
                // -1.
                byte[] byteBuffer = new byte[4018];

                int readBytes;
                while ((readBytes = urlInput.read(byteBuffer)) != -1) {
                    fileOutputStream.write(byteBuffer, 0, readBytes);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // fileOutputStream is non-null only once the file has been opened, so a partial file
            // is deleted only after writing had begun.
            if (fileOutputStream != null) {
                cachedFile.delete();
            }
        } finally {
            // Closes the connection and both streams on every path, including the early return.
            if (urlConnection != null)
                urlConnection.disconnect();
            if (urlInput != null) {
                try {
                    urlInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setUserAgent(String userAgent) {
        // Applies to downloads started after this call.
        this.userAgent = userAgent;
    }
}
