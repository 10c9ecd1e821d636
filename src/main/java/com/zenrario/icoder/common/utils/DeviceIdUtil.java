package com.zenrario.icoder.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.prinotec.cnframework.mmkv.HBMMKV;

import java.util.UUID;

/**
 * The device id sent with every request: the Android id, or else an id made once and kept.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String deviceId = HBMMKV.getString("device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            HBMMKV.putString("device_id", deviceId);
        }
        return deviceId;
    }
}
