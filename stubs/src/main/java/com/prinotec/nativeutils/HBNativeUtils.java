// Stand-in for the maker's unserved nativeutils library: only the members this app calls.
package com.prinotec.nativeutils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/** Request signing. */
public final class HBNativeUtils {

    /** The app secret appended to the signed string. */
    public static final String SIGN_SECRET = "hb-task-market-sign-secret-v1";

    private HBNativeUtils() {
    }

    /** Returns the lowercase hex MD5 of the UTF-8 string made of the entries with non-null key and value, sorted by key (String.compareTo), joined as key=value with '&', followed by "&key=" + SIGN_SECRET. */
    public static String getEncodeRequestString(Map<String, String> params, Context context) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            TreeMap<String, String> sorted = new TreeMap<>();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    sorted.put(e.getKey(), e.getValue());
                }
            }
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        sb.append("&key=").append(SIGN_SECRET);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
