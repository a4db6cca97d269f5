package com.bytedance.gameprotect;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class Reporter {
    // 单例
    private static class InstanceHolder {
        private static final Reporter instance = new Reporter();
    }
    public static Reporter getInstance() {
        return InstanceHolder.instance;
    }
    public void init(@NonNull Context context, @NonNull String cid, int appId) {
    }

    /**
     * Reached from dispatcher action 14. type, status and detail may be null.
     */
    public void report(@NonNull String pid, @Nullable Integer type, @Nullable String status, @Nullable Map<String, String> detail) {

    }

    /**
     * Reached from dispatcher action 15, which passes its token through unchanged.
     */
    public void upload(long token, byte[] data) {

    }
}
