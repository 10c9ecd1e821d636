// Stand-in for the maker's unserved cnframework library: only the members this app calls.
package com.prinotec.cnframework.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.prinotec.cnframework.HBApplication;

/**
 * Key-value store kept in the SharedPreferences file "hb_mmkv" of HBApplication.context. The
 * methods are static; Java callers may also reach them through {@link #INSTANCE} (as on a Kotlin
 * object). Throws IllegalStateException when HBApplication.context is not set yet.
 */
public final class HBMMKV {

    public static final HBMMKV INSTANCE = new HBMMKV();
    public static final String PREFS_NAME = "hb_mmkv";

    private HBMMKV() {
    }

    private static SharedPreferences prefs() {
        Context context = HBApplication.context;
        if (context == null) {
            throw new IllegalStateException("HBMMKV used before HBApplication.context was set");
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored string, else {@code defaultValue} (else "" when that is null too). */
    @NonNull
    public static String getString(String key, String defaultValue) {
        String value = prefs().getString(key, defaultValue);
        return value != null ? value : "";
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
