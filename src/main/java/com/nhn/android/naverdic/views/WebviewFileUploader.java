package com.nhn.android.naverdic.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves WebView file-input requests through intents and hands the picked Uri back to the page's
 * callback. The host activity must pass its results to onResult.
 */
public class WebviewFileUploader {

    final static String MEDIA_SOURCE_KEY = "capture";
    final static String MEDIA_SOURCE_FILE = "filesystem";
    final static String MEDIA_SOURCE_CAMERA = "camera";
    final static String MEDIA_SOURCE_CAM = "camcorder";
    final static String MEDIA_SOURCE_MIC = "microphone";

    /** Maps accepted mime types to the select method handling them. */
    static Map<String, String> MEDIA_TYPE_MAP = new HashMap<String, String>();

    private Activity mContext;
    ValueCallback<Uri> mUploadMsg;
    ValueCallback<Uri[]> mUploadMsgs;
    /**
     * Matched in onResult to recognize this class's results.
     */
    private final static int FILECHOOSER_RESULT_CODE = 366;

    /**
     * Keep a reference to the camera file path
     * used by the camera and filechooser intents.
     */
    String mCameraFilePath;
    /**
     * Set when the fallback chooser was started, so that a later cancel is consumed by
     * answering the pending callback with no value.
     */
    boolean mCaughtActivityNotFoundException = false;


    static {
        MEDIA_TYPE_MAP.put("*/*", "selectAll");
        MEDIA_TYPE_MAP.put("image/*", "selectImage");
        MEDIA_TYPE_MAP.put("video/*", "selectVideo");
        MEDIA_TYPE_MAP.put("audio/*", "selectAudio");
    }

    public WebviewFileUploader(Activity context) {
        mContext = context;
    }


    public void uploadFile(ValueCallback<Uri> uploadMsg,
                              String acceptType,
                              String capture) {

        mCameraFilePath = null;

        // With neither value given, this opens a plain chooser with no camera option.
        if (acceptType == null && capture == null) {
            mUploadMsg = uploadMsg;
            startActivity(
                    Intent.createChooser(
                            createOpenableIntent("*/*"),
                            "Select File"));
            return;
        }

        /**
         * If there is no acceptType set,
         * just fall back on any type...
         */
        if(acceptType == null || acceptType.trim().length() == 0) {
            acceptType = "*/*";
        }

        /**
         * For consistency, just make sure this
         * is set to the default, if not set.
         */
        String mediaSource = MEDIA_SOURCE_FILE;

        /**
         * Split the mime type from its
         * optional parameters.
         */
        String[] params = acceptType.split(";");
        String mimeType = params[0];

        /**
         * If a capture paramater is defined,
         * set the mediaSource to it.
         */
        if (capture != null && capture.length() > 0) {
            mediaSource = capture;
        }

        /**
         * If the input carries with
         * an extra params, use that instead.
         */
        if (capture != null &&
                capture.equals(MEDIA_SOURCE_FILE)) {

            for (String p : params) {
                String[] keyValue = p.split("=");
                if (keyValue.length == 2) {
                    /** Check for the 'capture' key. */
                    if (MEDIA_SOURCE_KEY.equals(keyValue[0])) {
                        mediaSource = keyValue[1];
                    }
                }
            }
        }

        /** Lookup and call the the desired function. */
        String methodName = MEDIA_TYPE_MAP.get(mimeType);
        // Unlisted types such as "image/png" go to selectAll, which ignores the mime type.
        if (methodName != null) {
            try {
                Method m =getClass().getDeclaredMethod(
                        methodName, String.class, String.class);
                m.invoke(this, mimeType, mediaSource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            selectAll(mimeType, mediaSource);
        }

        /** Save the message for later. */
        mUploadMsg = uploadMsg;
    }

    /**
     * Path for the Uri[] callback. Only the first accept type is used. It always returns true, so
     * the callback must later be answered through onResult.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMsgs = filePathCallback;

        if(fileChooserParams.isCaptureEnabled()) {
            String mediaSource = "*/*";
            String[] fileChooserAcceptedTypes = fileChooserParams.getAcceptTypes();
            if (fileChooserAcceptedTypes != null)
                mediaSource = fileChooserAcceptedTypes[0];

            String capture = MEDIA_SOURCE_FILE;

            if(mediaSource.startsWith("image")) {
                capture = MEDIA_SOURCE_CAMERA;
            } else if(mediaSource.startsWith("video")) {
                capture = MEDIA_SOURCE_CAM;
            } else if(mediaSource.startsWith("audio")) {
                capture = MEDIA_SOURCE_MIC;
            }

            // Passes no Uri callback, so onResult answers mUploadMsgs.
            uploadFile(null, mediaSource, capture);
        } else {
            String[] fileChooserAcceptedTypes = fileChooserParams.getAcceptTypes();

            String mediaSource;

            if(fileChooserAcceptedTypes == null) {
                mediaSource = "*/*";
            } else {
                mediaSource = fileChooserAcceptedTypes[0];
            }
            uploadFile(null, mediaSource, null);
        }

        return true;
    }

    /** Kill off anything else. */
    public void finish() {
        mContext = null;
        mUploadMsg = null;
        mCaughtActivityNotFoundException = false;
    }

    public boolean onResult(final int requestCode, final int resultCode, final Intent intent) {

        // Only a cancel of this class's request is consumed here, answering the pending callback.
        if (requestCode == FILECHOOSER_RESULT_CODE && resultCode == Activity.RESULT_CANCELED && mCaughtActivityNotFoundException) {
            // The fallback chooser, started because the requested activity was missing, was cancelled.
            mCaughtActivityNotFoundException = false;
            if (null != mUploadMsg) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (null != mUploadMsgs) {
                mUploadMsgs.onReceiveValue(null);
                mUploadMsgs = null;
            }
            return true;
        }


        if (requestCode == FILECHOOSER_RESULT_CODE) {
            // With no pending callback, the result is still reported as handled.
            if (null == mUploadMsg && null == mUploadMsgs) return true;

            Uri result = null;

            if(intent != null) {
                if (resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
            }

            /**
             * After having taken a picture using
             * MEDIA_SOURCE_CAMERA, the intent data is null,
             * so this allows us to check if it makes sense
             * trying to rescan the media file contents.
             */
            if(mCameraFilePath != null) {
                // A camera capture returns no data. The file written to mCameraFilePath is used
                // instead, and a media scan is requested so it shows in galleries.
                if(result == null) {
                    File fp = new File(mCameraFilePath);
                    if(fp.exists()) {
                        result = Uri.fromFile(new File(mCameraFilePath));
                        rescanMediaFiles(result);
                    }
                }
            }

            /** Call the upload callback, if possible. */
            if (null != mUploadMsg) {
                mUploadMsg.onReceiveValue(result);
                mUploadMsg = null;
            } else if (null != mUploadMsgs) {
                Uri[] callbackResults = null;
                if(result != null) {
                    callbackResults = new Uri[]{result};
                }
                mUploadMsgs.onReceiveValue(callbackResults);
                mUploadMsgs = null;
            }
            mCaughtActivityNotFoundException = false;
            return true;
        }
        return false;
    }


    private void rescanMediaFiles(Uri fileUri) {
        File mediaFile = new File(mCameraFilePath);
        if (mediaFile.exists()) {
            Uri f = Uri.fromFile(mediaFile);
            mContext.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, f));
        }
    }

    /**
     * Starts an activity, falling back on the default chooser.
     */
    private void startActivity(Intent intent) {

        try {
            mContext.startActivityForResult(intent, FILECHOOSER_RESULT_CODE);
        } catch (ActivityNotFoundException e) {
            try {
                mCaughtActivityNotFoundException = true;
                mContext.startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULT_CODE);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(mContext, "Error! Failed to upload file.", Toast.LENGTH_LONG).show();
                // No Activity found to upload file
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selecting any type is supported by default.
     */
    void selectAll(String mimeType, String capture) {
        startActivity(createDefaultOpenableIntent());
    }

    /**
     * The camera alone is used only for capture "camera". Otherwise a chooser offers the camera
     * beside a content picker for mimeType.
     */
    void selectImage(String mimeType, String capture) {
        Intent intent = createCameraIntent();

        /**
         * If we explicitly only want the camera,
         * start the intent directly.
         */
        if(capture != null) {
            if(capture.equals(MEDIA_SOURCE_CAMERA)) {
                startActivity(intent);
                return;
            }
        }

        /**
         * Finally, create the mime type intent.
         */
        intent = createChooserIntent(intent);
        intent.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(mimeType));
        startActivity(intent);
    }

    void selectVideo(String mimeType, String capture) {
        /**
         * Wrap up and call the video intent.
         *
         * Supports video/* types.
         */
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        /**
         * If we explicitly only want the camera,
         * start the intent directly.
         */
        if(capture != null) {
            if(capture.equals(MEDIA_SOURCE_CAM)) {
                startActivity(intent);
                return;
            }
        }

        /**
         * Finally, create the mime type intent.
         */
        intent = createChooserIntent(intent);
        intent.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(mimeType));
        startActivity(intent);
    }

    void selectAudio(String mimeType, String capture) {
        /**
         * Wrap up and call the microphone intent.
         * Supports audio/* types.
         */
        Intent intent =  new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);

        /**
         * If we explicitly only want the microphone,
         * start the intent directly.
         */
        if(capture != null) {
            if(capture.equals(MEDIA_SOURCE_MIC)) {
                startActivity(intent);
                return;
            }
        }

        /**
         * Finally, create the mime type intent.
         */
        intent = createChooserIntent(intent);
        intent.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(mimeType));
        startActivity(intent);
    }

    private Intent createDefaultOpenableIntent() {
        /**
         * Create and return a chooser
         * with all the main Intent types.
         */
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        // The camera, video and sound recorders are offered as extra choices beside the main
        // picker.
        Intent chooser = createChooserIntent(
                createCameraIntent(),
                (new Intent(MediaStore.ACTION_VIDEO_CAPTURE)),
                (new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION))
        );
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    private Intent createChooserIntent(Intent ... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "Select File");
        return chooser;
    }

    private Intent createOpenableIntent(String type) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(type);
        return i;
    }

    /**
     * Each call makes a new timestamped path under DCIM/browser-photos, creating the folder if
     * needed, and replaces mCameraFilePath.
     */
    private Intent createCameraIntent() {
        /**
         * Create a timestamp-based filename.
         */
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(
                externalDataDir.getAbsolutePath() +
                        File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() +
                File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(mCameraFilePath)));
        return intent;
    }
}
