/*
 * Puts the two numbers and the text into one JSON object and sends it as a single status_report
 * analytics event; a JSONException drops the event without a trace.
 */
package com.bytedance.gameprotect;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusReporter {

    /**
     * Sends one analytics event carrying the three values.
     */
    static void report(int packageName, int sdkVersion, String deviceInfo) {
        try {
            JSONObject params = new JSONObject();
            params.put("package_name", packageName);
            params.put("sdk_version", sdkVersion);
            params.put("device_info", deviceInfo);
            AppLog.onEventV3("status_report", params);
        } catch (JSONException e) {
            // do nothing
        }
    }
}
