package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the analytics SDK: events and header info are written to logcat under one tag
 * instead of being uploaded.
 */
public class AppLog {
    public static final String TAG = "AppLog";
    private static final String DID = UUID.randomUUID().toString();

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        Log.i(TAG, "header " + new JSONObject(header));
    }

    /** One device id, made at random once per process. */
    public static String getDid() {
        return DID;
    }
}
