/*
 * Sends multipart uploads through one Volley request queue that is shared by every call, created
 * lazily and built on MultipartRequestStack. The two shorter overloads pass null for the missing
 * string parts or error callback. The full method turns null maps into empty ones and wraps the
 * callbacks so that null listeners are skipped. It then queues the request and starts the queue.
 */
package com.nhn.android.naverdic.utils;

import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nhn.android.naverdic.BaseApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileUploader {

    /**
     * Shared by every upload and created on first use by getRequestQueue.
     */
    private static RequestQueue queue;

    public static void uploadFile(String url, Map<String, File> filePartMap,
                                  final Response.Listener<String> successCallBack) {
        uploadFile(url,null, filePartMap, successCallBack, null);
    }
    public static void uploadFile(String url, Map<String, File> filePartMap,
                                  final Response.Listener<String> successCallBack,
                                  final Response.ErrorListener errorCallBack){
        uploadFile(url,null,filePartMap,successCallBack,errorCallBack);
    }
    public static void uploadFile(String url, Map<String, String> stringPartMap, Map<String, File> filePartMap,
                                  final Response.Listener<String> successCallBack,
                                  final Response.ErrorListener errorCallBack) {
        // A null or empty url returns at once without building a request, and neither callback is
        // called.
        if (!TextUtils.isEmpty(url)) {
            if (stringPartMap == null) {
                stringPartMap = new HashMap<String,String>();
            }
            if (filePartMap == null) {
                filePartMap = new HashMap<String,File>();
            }
            MultipartRequest request =
                    new MultipartRequest(url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (successCallBack != null) {
                                successCallBack.onResponse(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (errorCallBack != null) {
                                errorCallBack.onErrorResponse(error);
                            }
                        }
                    }, stringPartMap, filePartMap);

            // getRequestQueue must run first because it creates the queue that the next line
            // starts. The queue is stopped right after creation, so this start is what lets
            // requests run. Volley's start stops any running dispatchers before launching new
            // ones.
            getRequestQueue().add(request);
            queue.start();
        }
    }

    private static RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(BaseApplication.getBaseApplication()
                    .getApplicationContext(), new MultipartRequestStack());
            // Stopped at creation so that dispatching begins only with the explicit start in
            // uploadFile.
            queue.stop();
        }
        return queue;
    }
}
