package com.bytedance.gameprotect;

import android.os.Build;

public class DeviceInfoProvider {

    /**
     * The android.os.Build field named key (MODEL, BRAND, MANUFACTURER, ...) as text; an unknown
     * key gives "".
     */
    static String getDeviceInfo(String key) {
        try {
            return String.valueOf(Build.class.getField(key).get(null));
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
