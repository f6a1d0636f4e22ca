package com.naver.api.security.client;

import com.naver.api.util.Type;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the API gateway client SDK's URL signer (com.naver.api.security.client, not
 * served). getEncryptUrl appends the time ("msgpad", ms) and an HMAC-SHA1 of the first 255
 * characters of the URL followed by that time ("md", Base64, URL-encoded), keyed with the secret
 * given to initialize. Without a secret the URL comes back unsigned.
 */
public class MACManager {
    private static byte[] key;

    public static synchronized void initialize(Type type, String secret) {
        key = secret == null || secret.isEmpty() ? null : secret.getBytes(StandardCharsets.UTF_8);
    }

    public static synchronized String getEncryptUrl(String url) throws InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException {
        if (key == null) {
            return url;
        }
        String msgpad = String.valueOf(System.currentTimeMillis());
        String message = url.substring(0, Math.min(255, url.length())) + msgpad;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        String md = Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        return url + (url.contains("?") ? "&" : "?") + "msgpad=" + msgpad + "&md=" + URLEncoder.encode(md, "UTF-8");
    }
}
