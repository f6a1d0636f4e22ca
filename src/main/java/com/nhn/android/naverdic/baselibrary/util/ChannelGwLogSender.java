/*
 * Sends log text and files to the channel gateway, whose base URL comes from BaseEnvConfig,
 * through RequestUtil's form and multipart posts. Both request methods build a parameter map, hand
 * it to addAuthParams last and return the server's response string. sendAudioLog chains them on a
 * background thread and feeds the uploaded file's path into the log text.
 */
package com.nhn.android.naverdic.baselibrary.util;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ChannelGwLogSender {

    private static final String SAVE_LOG_PATH_SUFFIX = "/log/collect/saveLog";
    private static final String FILE_UPLOAD_PATH_SUFFIX = "/owfs/file/upload";

    public static String sendLogContentToServer(String serviceCode, String userId, String logContent) {
        String logContentServerUrl = BaseEnvConfig.getInstance().getDictChannelGWDomainUrl() + SAVE_LOG_PATH_SUFFIX;
        HashMap<String, String> params = new HashMap<>();
        params.put("service_code", serviceCode);
        params.put("log_content", logContent);
        // user_id is sent only when present, while service_code and log_content are put even when
        // null.
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }

        // Called after every field is in the map, so addAuthParams receives the finished parameter
        // set.
        RequestUtil.INSTANCE.addAuthParams(params, userId, serviceCode);
        return RequestUtil.INSTANCE.postUrlEncoded(logContentServerUrl, params);
    }

    public static String uploadFileToLogServer(String serviceCode, String userId, String fileType,
                                               @Nullable String fileContentType, @Nullable String fileName,
                                               @Nullable byte[] fileBytes, @Nullable String filePath) {
        String fileUploadServerUrl = BaseEnvConfig.getInstance().getDictChannelGWDomainUrl()
                + FILE_UPLOAD_PATH_SUFFIX;
        Map<String, String> paramsMap = new HashMap<>();
        // Each field is left out when null or empty, unlike sendLogContentToServer, which always
        // sends service_code.
        if (!TextUtils.isEmpty(serviceCode)) {
            paramsMap.put("service_code", serviceCode);
        }
        if (!TextUtils.isEmpty(userId)) {
            paramsMap.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(fileType)) {
            paramsMap.put("file_type", fileType);
        }

        RequestUtil.INSTANCE.addAuthParams(paramsMap, userId, serviceCode);
        // The file part is named "file"; its content comes from fileBytes or filePath, and both
        // timeout arguments are 5000.
        return RequestUtil.INSTANCE.postMultipart(fileUploadServerUrl, paramsMap, fileContentType, "file", fileName,
                fileBytes, filePath, 5000, 5000);
    }

    /**
     * Uploads a recorded take (audio/wav) and then sends the log content with the uploaded file's
     * "data.filePath" after "|||", as the speech evaluation's log does. Runs on its own thread;
     * a failed upload sends no log and errors are only printed.
     */
    public static void sendAudioLog(final String serviceCode, final String audioPath, final String logContent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = uploadFileToLogServer(serviceCode, null, "voice", "audio/wav", "tmp.wav", null, audioPath);
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    // A response without data.filePath throws here and is caught below, so no log
                    // is sent; with log "abc" and path "p/1.wav" the sent text is "abc|||p/1.wav".
                    String filePath = new org.json.JSONObject(result).getJSONObject("data").getString("filePath");
                    sendLogContentToServer(serviceCode, null, logContent + "|||" + filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
