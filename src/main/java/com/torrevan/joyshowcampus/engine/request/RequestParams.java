package com.torrevan.joyshowcampus.engine.request;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The form fields of one request, kept in the order they were put. It is a Map, as screens keep
 * a request's params and read them back (e.g. ClassVideoFragment's deviceParams).
 */
public class RequestParams extends LinkedHashMap<String, String> {

    /**
     * Signs the params in place: adds "timestamp" (seconds) and "sign", the md5 hex of all other
     * fields as key=value pairs sorted by key and joined with "&".
     */
    public static void sign(RequestParams requestParams) {
        requestParams.remove("sign");
        requestParams.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(requestParams).entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.toString().getBytes("UTF-8"));
            requestParams.put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
