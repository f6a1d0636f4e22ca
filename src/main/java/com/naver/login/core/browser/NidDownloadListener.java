/*
 * Turns a web view download into an ACTION_VIEW intent for the URL and MIME type, started from the
 * given context. The context must be an Activity because it is cast before use.
 */
package com.naver.login.core.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.naver.login.core.NidLoginDefine;
import com.nhn.android.login.logger.Logger;

public class NidDownloadListener implements DownloadListener {

    private static final String TAG = NidDownloadListener.class.getSimpleName();

    private Context context      = null;
    private boolean allowLaunch  = false;

    public NidDownloadListener(Context context, boolean isForLogin) {
        this.context      = context;
        this.allowLaunch  = isForLogin;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition
        , String mimeType, long contentLength) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimeType);

        if (NidLoginDefine.DEVELOPER_VERSION) {
            Logger.c(TAG,"CAPTCHA maybe!!! url:" +url
                + ", mimetype:" +mimeType);
        }
        // The intent is started only when the listener was built with isForLogin false. If
        // starting it with the MIME type fails, it retries with the URL alone, since setData
        // clears the type, and a second failure is dropped.
        if (!allowLaunch) {
            try {
                ((Activity)context).startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    intent.setData(Uri.parse(url));
                    ((Activity)context).startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
