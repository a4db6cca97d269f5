/*
 * Singleton that sends analytics events through AppLog.onEventV3. report builds a JSON object from
 * the type, the status and the detail entries, plus the cid and app id stored by init. upload
 * sends a token with Base64-encoded data. Before init, cid is null, so its key is dropped, and
 * app_id is 0. JSON errors drop the event silently.
 */
package com.bytedance.gameprotect;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class Reporter {
    // 单例
    private static class InstanceHolder {
        private static final Reporter instance = new Reporter();
    }
    public static Reporter getInstance() {
        return InstanceHolder.instance;
    }

    private Context context;
    private String cid;
    private int appId;

    public void init(@NonNull Context context, @NonNull String cid, int appId) {
        this.context = context;
        this.cid = cid;
        this.appId = appId;
    }

    public void report(@NonNull String pid, @Nullable Integer type, @Nullable String status, @Nullable Map<String, String> detail) {
        try {
            // JSONObject.put drops a key whose value is null.
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("status", status);
            if (null != detail) {
                for (Map.Entry<String, String> entry : detail.entrySet()) {
                    // Detail entries are added after type and status, so a detail key named "type"
                    // or "status" replaces them. cid and app_id are added last, so they override
                    // detail keys with the same names.
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            params.put("cid", cid);
            params.put("app_id", appId);
            AppLog.onEventV3(pid, params);
        } catch (JSONException e) {
            // do nothing
        }
    }

    public void upload(long token, byte[] data) {
        try {
            JSONObject params = new JSONObject();
            params.put("token", token);
            // NO_WRAP produces a single line of Base64 with no newline characters.
            params.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
            AppLog.onEventV3("upload", params);
        } catch (JSONException e) {
            // do nothing
        }
    }
}
