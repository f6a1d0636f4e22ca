// Stand-in for the unserved API-gateway security SDK (com.naver.api.security.client.MACManager):
// signs a request URL with an HMAC of the URL and the current time, appended as the query
// parameters msgpad (milliseconds) and md (Base64 HMAC-SHA1, URL-encoded).
package com.naver.api.security.client;

import com.naver.api.util.Type;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MACManager {
    private static final int MAX_MESSAGE_LENGTH = 255;
    private static byte[] key;

    private MACManager() {
    }

    public static synchronized void initialize(Type type, String secret) {
        key = (secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8);
    }

    public static String getEncryptUrl(String url) throws Exception {
        return getEncryptUrl(url, System.currentTimeMillis());
    }

    public static synchronized String getEncryptUrl(String url, long msgpad) throws Exception {
        if (key == null) throw new IllegalStateException("MACManager is not initialized");
        String message = url.substring(0, Math.min(MAX_MESSAGE_LENGTH, url.length())) + msgpad;
        // HMAC pads a short key with zero bytes, so an empty key is the same as one zero byte
        // (SecretKeySpec refuses an empty array).
        byte[] k = key.length == 0 ? new byte[1] : key;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(k, "HmacSHA1"));
        String md = Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        return url + (url.contains("?") ? "&" : "?") + "msgpad=" + msgpad
                + "&md=" + URLEncoder.encode(md, "UTF-8");
    }
}
