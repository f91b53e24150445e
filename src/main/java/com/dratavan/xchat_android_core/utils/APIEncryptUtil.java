package com.dratavan.xchat_android_core.utils;

import com.google.gson.Gson;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The encrypted form of the parameters some endpoints take: params is the JSON of the map in
 * DES + Base64, sign the MD5 (hex) of its "key=value" pairs sorted by key and joined by "&".
 */
public class APIEncryptUtil {

    public static String encryptParams(Map<String, String> params) throws Exception {
        return CryptoHelper.encrypt(new Gson().toJson(params));
    }

    public static String paramsToSign(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(Charset.forName("UTF-8")));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
