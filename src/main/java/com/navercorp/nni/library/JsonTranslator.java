/*
 * Converts between JSONObject and UTF-8 bytes, logging and returning null instead of throwing when
 * conversion fails. toJson(byte[]) decodes the bytes to a String and passes it on to
 * toJson(String).
 */
package com.navercorp.nni.library;

import com.navercorp.nni.NNILogger;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class JsonTranslator {

    /**
     * Returns null when json is null.
     */
    public static byte[] toBytes(JSONObject json){
        byte[] bytes = null;

        if(json != null)
        {
            try
            {
                // Every Java platform must support UTF-8, so the catch below is not expected to
                // run.
                bytes = new String(json.toString()).getBytes("UTF-8");
            }
            catch(UnsupportedEncodingException e)
            {
                NNILogger.e(e);
            }
        }

        return bytes;
    }

    public static JSONObject toJson(byte[] srcBytes){
        JSONObject object = null;

        try{
            object = toJson(new String(srcBytes,"UTF-8"));

        }catch(UnsupportedEncodingException e){
            NNILogger.e(e);
        }

        return  object;
    }

    /**
     * Any parse error, such as text that is not a JSON object, is logged and yields null.
     */
    public static JSONObject toJson(String jsonData){
        JSONObject object;

        try{
            object = new JSONObject(jsonData);
        }catch(Exception e){
            NNILogger.e(e);
            object = null;
        }

        return  object;
    }
}
