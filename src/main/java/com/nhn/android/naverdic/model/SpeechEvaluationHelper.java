/*
 * Calls a remote speech-evaluation service in two steps. obtainAudioEvaluatingUrl posts form
 * fields with a request XML and an MD5 token built from the same fields, and returns the response
 * body with newlines removed. evaluateAudio uploads a WAV file as multipart to a URL the caller
 * supplies. A static counter shared by all calls gives each request its sequence number.
 */
package com.nhn.android.naverdic.model;

import android.text.TextUtils;

import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.RequestUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class SpeechEvaluationHelper {
    private static final String SPEECH_EVALUATION_REQUESTER = "YOUR_REQUESTER";
    private static final String SPEECH_EVALUATION_REQUESTER_ID = "YOUR_REQUESTER_ID";
    private static final String SPEECH_EVALUATION_USER_ID = "YOUR_REQUESTER_ID";
    private static final String SPEECH_EVALUATION_SECRET_KEY = "YOUR_SECRET_KEY";
    private static final String SPEECH_EVALUATION_SERVICE_URL = "https://restserviceskorea.carnegiespeech.com";

    /**
     * Each call uses the current value and then increments it, so the first request sends "1" and
     * the next "2" for the life of the process.
     */
    private static int audioEvaluatingReqNum = 1;

    public static String obtainAudioEvaluatingUrl(String evaluatingContent, String contentId){
        // Computed once so that the signed token and the dateTimeStamp field carry the same value.
        String dateTimeStamp = getISO8601StringForDate(new Date());
        String requesterInfo = "398003";
        String requesterSeqNum = Integer.toString(audioEvaluatingReqNum++);
        // The token covers the values sent in the fields below; if one is changed without the
        // other, the token and the fields no longer agree.
        String token = hashToken(SPEECH_EVALUATION_REQUESTER, SPEECH_EVALUATION_REQUESTER_ID,
                SPEECH_EVALUATION_USER_ID, requesterInfo, requesterSeqNum, dateTimeStamp, SPEECH_EVALUATION_SECRET_KEY);

        Map<String, String> params = new HashMap<String, String>();
        params.put("requester", SPEECH_EVALUATION_REQUESTER);
        params.put("requesterID", SPEECH_EVALUATION_REQUESTER_ID);
        params.put("userID", SPEECH_EVALUATION_USER_ID);
        params.put("requesterInfo", requesterInfo);
        params.put("requesterSeqNum", requesterSeqNum);
        params.put("audiotype", "wav");
        params.put("dateTimeStamp", dateTimeStamp);
        // escape the text so it cannot break the request XML
        String escapedContent = evaluatingContent == null ? null : TextUtils.htmlEncode(evaluatingContent);
        String aaxmlTmplt = "<AARequest AAReqID=\"" + contentId + "\"><analysis analysisID=\"" + contentId + "\" analysisType=\"ReadingFluency\" pinpoint=\"TRUE\" postprocess=\"SB:RdFl\" wordStress=\"pitch,duration\"><text>" + escapedContent + "</text></analysis></AARequest>";
        params.put("hashToken", token);
        params.put("aaxml", aaxmlTmplt);

        String responseContent = RequestUtil.doPostRequestWithFormUrlencoded(SPEECH_EVALUATION_SERVICE_URL, params);
        // A null or empty response is returned unchanged.
        if(!TextUtils.isEmpty(responseContent))
            responseContent = responseContent.replace("\n", "");
        return responseContent;
    }

    public static String evaluateAudio(String audioPath, String evalServiceUrl){
        String result = "";
        // If either argument is null or empty, no request is sent and "" is returned.
        if((!TextUtils.isEmpty(evalServiceUrl))&&(!TextUtils.isEmpty(audioPath))){
            result = RequestUtil.doPostRequestWithMultipart(evalServiceUrl, null, "audio/wav", "tmp.wav", null, audioPath);
        }
        return result;
    }

    private static String getISO8601StringForDate(Date date) {
        // Locale.US keeps ASCII digits, and the UTC zone matches the literal Z suffix.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    private static String hashToken(String requester, String requesterID, String userID, String requesterInfo, String requesterSeqNum, String dateTimeStamp, String secretKey){
        // Values are joined with hyphens in a fixed order with the secret key last; the service
        // must use the same order for the hash to match.
        String hashTokenInstance = requester + "-" + requesterID + "-" + userID + "-" + requesterInfo
                + "-" + requesterSeqNum + "-" + dateTimeStamp + "-" + secretKey;
        return BaseUtil.MD5(hashTokenInstance);
    }
}
