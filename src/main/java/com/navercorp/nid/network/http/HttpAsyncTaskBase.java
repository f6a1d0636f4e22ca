/*
 * Base for an AsyncTask that takes no parameters or progress values and yields a String. Every
 * callback here is empty or defers to AsyncTask, and doInBackground returns null, so subclasses
 * must supply the work. It holds the Context, a settable URL and a status code for subclasses to
 * use.
 */
package com.navercorp.nid.network.http;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Keep;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Server간의 네트워크 interface를 하기위한 async task base class.
 */
@Deprecated
@Keep
public class HttpAsyncTaskBase extends AsyncTask<Void, Void, String> {
    protected Context context;
    /**
     * Stays null until setUrl is called, which is why getUrl is Nullable.
     */
    protected String url = null;
    protected int statusCode;
    private boolean isShowProgressDialog = false;
    private String message = null;

    public HttpAsyncTaskBase(@NonNull Context context) {
        this.context = context;
    }


    @Override
    public void onPreExecute() {
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public String doInBackground(Void... params) {
        return null;
    }

    @Override
    public void onPostExecute(String s) {
    }

    @Override
    public void onProgressUpdate(Void... params) {
        super.onProgressUpdate(params);
    }

    @Override
    public void onCancelled(String s) {
        super.onCancelled(s);
    }

    @Nullable
    public String getUrl() {
        return this.url;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }


}
