/*
 * Sends multipart uploads through one shared Volley queue. The public overloads pass file parts
 * and callbacks to a private overload, which substitutes empty maps for missing parts, wraps the
 * callbacks so either may be null, enqueues a MultipartRequest and then starts the queue.
 */
package com.nhn.android.naverdic.baselibrary.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link MultipartRequest} 를 활용해서 파일 업로드를 처리하는 Class.
 *
 */
public class FileUploader {

    /**
     * Created lazily by getRequestQueue from the application context and reused by every upload.
     */
    private static RequestQueue queue;

    public static void uploadFile(Context context, final String url, final Map<String, File> filePartMap
            , final Response.Listener<String> successCallBack) {
        // Passes no string parts and no error callback, so failures are dropped silently.
        uploadFile(context, url, null, filePartMap, successCallBack, null);
    }

    public static void uploadFile(Context context, final String url, final Map<String, File> filePartMap
            , final Response.Listener<String> successCallBack, final Response.ErrorListener errorCallBack) {
        uploadFile(context, url, null, filePartMap, successCallBack, errorCallBack);
    }

    private static void uploadFile(Context context, final String url, final Map<String, String> stringPartMap
            , final Map<String, File> filePartMap, final Response.Listener<String> successCallBack
            , final Response.ErrorListener errorCallBack) {

        // 서버 URL 값이 없는 경우 업로드 수행하지 않고 끝냄.
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL enqueues nothing and invokes neither callback.
            return;
        }

        // StringPart 가 없는 경우엔 Empty Map을 생성해서 넘긴다.
        final Map<String, String> requestStringPartMap = ((stringPartMap == null) ? new HashMap<String, String>() : stringPartMap);
        final Map<String, File> requestFilePartMap = ((filePartMap == null) ? new HashMap<String, File>() : filePartMap);

        // getRequestQueue runs first, which makes sure the static queue field is set before
        // queue.start() below uses it directly.
        getRequestQueue(context).add(new MultipartRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                if (successCallBack != null) {
                    successCallBack.onResponse(s);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (errorCallBack != null) {
                    errorCallBack.onErrorResponse(volleyError);
                }
            }

        }, requestStringPartMap, requestFilePartMap));

        // 요청을 추가한 뒤 큐를 시작한다.
        queue.start();
    }

    private static RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext(), new MultipartRequestStack());
            // Volley.newRequestQueue hands back a started queue; stopping it here leaves the
            // dispatchers off until uploadFile calls start after adding its request.
            queue.stop();
        }

        return queue;
    }

}
