package com.bytedance.gameprotect;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the protection engine's native library, which is not rebuilt here: every call is
 * written to logcat under one tag and answers null.
 */
class NativeBridge {
    static final String TAG = "NativeBridge";

    static Object dispatch(int eventId, long token, Object... args) {
        Log.i(TAG, eventId + " " + token + " " + Arrays.deepToString(args));
        return null;
    }
}
