/*
 * Runs a pronunciation check that the WebView page starts and that reports its result back to that
 * page. startPronEval turns the page's JSON parameters into form pairs, checks the microphone
 * permission, shows the waveform popup and starts the AudioRecordCreator singleton with
 * pronEvalHandler as its message target. The recorder then posts the codes below to that handler.
 * The handler redraws the popup, shows error dialogs, or calls the page's showPronResult. The
 * field postReqParams4PronEval is shared between startPronEval and the retry button, so a retry
 * reuses the parameters of the last successful parse.
 */
package com.nhn.android.naverdic.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;

import com.nhn.android.media.AudioRecordCreator;
import com.nhn.android.naverdic.R;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.baselibrary.util.WeakHandler;
import com.nhn.android.naverdic.widgets.SoundOscillogramPopupLayer;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PronEvalHelper {
    /**
     * Codes the recorder posts to pronEvalHandler; the switch below handles 201 to 207, so 200 or
     * any other code does nothing but is still reported as handled.
     */
    final public static int PRON_EVAL_START = 200;
    final public static int PRON_EVAL_AUDIO_RECORDING = 201;
    final public static int PORN_EVAL_AUDIO_RECORD_FINISH = 202;
    final public static int PRON_EVAL_AUDIO_RECORD_ERROR = 203;
    final public static int PRON_EVAL_AUDIO_EVAL_ERROR = 204;
    final public static int PRON_EVAL_AUDIO_RECORD_LAYER_HIDE = 205;
    final public static int PRON_EVAL_NETWORK_ERROR = 206;
    final public static int PRON_EVAL_SUCCESS = 207;

    /**
     * Replaced on each startPronEval that parses; the record-error retry sends this same list
     * again.
     */
    private ArrayList<NameValuePair> postReqParams4PronEval;

    private Activity mActivity;
    private WebView mWebview;
    /**
     * Returns true for every message, including unknown codes.
     */
    private final WeakHandler pronEvalHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PRON_EVAL_AUDIO_RECORDING:
                    // If the popup has been closed, the next level update stops recording instead
                    // of drawing, so closing the popup ends the session.
                    if(mSoundOscillogramPopupLayer.isShowing()){
                        // msg.obj must be a Double here; any other type throws ClassCastException.
                        float voiceDecibels = Float.parseFloat(((Double)msg.obj).floatValue()+"");
                        mSoundOscillogramPopupLayer.updateVoiceLayer(voiceDecibels);
                    }else{
                        AudioRecordCreator.getInstance().stopRecordAndPronEval();
                    }
                    break;
                case PORN_EVAL_AUDIO_RECORD_FINISH:
                    if(mSoundOscillogramPopupLayer.isShowing()) {
                        mSoundOscillogramPopupLayer.processVoiceLayer();
                    }
                    break;
                case PRON_EVAL_AUDIO_RECORD_ERROR:
                    // Recording is stopped before the dialog, so a retry from its button restarts
                    // from a clean recorder.
                    AudioRecordCreator.getInstance().stopRecordAndPronEval();
                    if(mSoundOscillogramPopupLayer.isShowing()) {
                        final AlertDialog srErroralert = new AlertDialog.Builder(mActivity).create();
                        String speech_rec_error_title = mActivity.getResources().getString(R.string.speech_rec_error_title);
                        String speech_rec_error_content = mActivity.getResources().getString(R.string.speech_rec_error_content);
                        String speech_rec_error_sure_btn = mActivity.getResources().getString(R.string.speech_rec_error_sure_btn);
                        srErroralert.setTitle(speech_rec_error_title);
                        srErroralert.setMessage(speech_rec_error_content);
                        srErroralert.setButton(DialogInterface.BUTTON_POSITIVE, speech_rec_error_sure_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry clears the waveform and restarts with the stored
                                // parameters; the handler set in startPronEval stays registered.
                                mSoundOscillogramPopupLayer.resetVoiceLayer();
                                AudioRecordCreator.getInstance().startRecordAndPronEval(postReqParams4PronEval);
                            }
                        });
                        srErroralert.show();
                    }
                    break;
                case PRON_EVAL_AUDIO_EVAL_ERROR:
                    mSoundOscillogramPopupLayer.dismiss();
                    // Sends an object literal, not a string, so the page receives {"resultScore":
                    // "0", "resultStatus": "1"} as a score of zero with status 1.
                    String resultJsonStr = "{\"resultScore\": \""+0+"\", \"resultStatus\": \""+1+"\"}";
                    mWebview.loadUrl("javascript:showPronResult("+resultJsonStr+")");
                    break;
                case PRON_EVAL_AUDIO_RECORD_LAYER_HIDE:
                    mSoundOscillogramPopupLayer.dismiss();
                    break;
                case PRON_EVAL_NETWORK_ERROR:
                    AudioRecordCreator.getInstance().stopRecordAndPronEval();
                    // When this code comes from startPronEval's no-network branch, the popup has
                    // just been shown, so the dialog appears; its button only closes the popup and
                    // offers no retry.
                    if(mSoundOscillogramPopupLayer.isShowing()) {
                        final AlertDialog noNetWorkDialog = new AlertDialog.Builder(mActivity).create();
                        String speech_rec_no_network_error_title = mActivity.getResources().getString(R.string.speech_rec_no_network_error_title);
                        String speech_rec_no_network_error_content = mActivity.getResources().getString(R.string.speech_rec_no_network_error_content);
                        String speech_rec_network_error_sure_btn = mActivity.getResources().getString(R.string.speech_rec_error_sure_btn);
                        noNetWorkDialog.setTitle(speech_rec_no_network_error_title);
                        noNetWorkDialog.setMessage(speech_rec_no_network_error_content);
                        noNetWorkDialog.setButton(DialogInterface.BUTTON_POSITIVE, speech_rec_network_error_sure_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSoundOscillogramPopupLayer.dismiss();
                            }
                        });
                        noNetWorkDialog.show();
                    }
                    break;
                case PRON_EVAL_SUCCESS:
                    String evalResultStr = msg.obj.toString();
                    // pass the result as a properly escaped JS string literal
                    mWebview.loadUrl("javascript:showPronResult("+JSONObject.quote(evalResultStr)+")");
                    break;
            }
            return true;
        }
    });

    private SoundOscillogramPopupLayer mSoundOscillogramPopupLayer;
    /**
     * The popup is created once and reused for every evaluation run by this helper.
     */
    public PronEvalHelper(Activity pActivity, WebView pWebview){
        mActivity = pActivity;
        mWebview = pWebview;
        mSoundOscillogramPopupLayer = new SoundOscillogramPopupLayer(mActivity, SoundOscillogramPopupLayer.POPUP_LAYER_TYPE_SPEECH_PRACTICE);
    }

    /**
     * A parse failure returns before any permission check or popup, so bad JSON does nothing
     * visible. Each value goes through optString, so {"text":"hi","id":3} gives the pairs text=hi
     * and id=3.
     */
    public void startPronEval(View posView, String paramsJsonObjStr){
        try{
            JSONObject paramsJsonObj = new JSONObject(paramsJsonObjStr);
            Iterator<?> paramsKeys = paramsJsonObj.keys();
            postReqParams4PronEval = new ArrayList<NameValuePair>();
            while(paramsKeys.hasNext()){
                String paramsElement = (String)paramsKeys.next();
                postReqParams4PronEval.add(new BasicNameValuePair(paramsElement, paramsJsonObj.optString(paramsElement, "")));
            }
        }catch(Exception e){
            e.printStackTrace();
            return;
        }

        // On Android 6 and later, with the permission denied, this only asks for it (request code
        // 111) and returns; recording starts only when startPronEval is called again.
        if(CommonUtil.isOrGreaterThanMarshmallow() && ContextCompat.checkSelfPermission(mActivity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED){
            ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.RECORD_AUDIO"}, 111);
        }else{
            mSoundOscillogramPopupLayer.show(posView, SoundOscillogramPopupLayer.POPUP_LAYER_TYPE_SPEECH_PRACTICE);
            // A result of 0 is treated as no network: the popup is shown first, then the handler's
            // network-error path stops the recorder and shows the dialog over it.
            if (CommonUtil.checkNetwork(mActivity) != 0) {
                // The handler is set before start so that the first messages from the recorder
                // reach it.
                AudioRecordCreator.getInstance().setRecorderHandler(pronEvalHandler);
                AudioRecordCreator.getInstance().startRecordAndPronEval(postReqParams4PronEval);
            } else {
                pronEvalHandler.sendEmptyMessage(PRON_EVAL_NETWORK_ERROR);
            }
        }
    }

    public void changePopupLayerText(String textJsonStr){
        try{
            JSONObject textJsonObj = new JSONObject(textJsonStr);
            String headerTitle = textJsonObj.optString("headerTitle");
            String cancelBtn = textJsonObj.optString("cancelBtn");
            String bottomHint = textJsonObj.optString("bottomHint");
            // optString gives "" for missing keys, so an absent or empty field leaves that popup
            // text as it was.
            if(headerTitle.length()>0) mSoundOscillogramPopupLayer.setPronEvalTitle(headerTitle);
            if(cancelBtn.length()>0) mSoundOscillogramPopupLayer.setSpeechRecVoiceFormCloseText(cancelBtn);
            if(bottomHint.length()>0) mSoundOscillogramPopupLayer.setSpeechRecVoiceFormExampleTxt(bottomHint);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void reInitPopupLayerViews(){
        mSoundOscillogramPopupLayer.initSpeechViews();
    }
}
