package com.ss.union.game.sdk.core;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * Stand-in for the game SDK's core, which is not rebuilt here: it initialises itself at app start,
 * so each init callback gets onInitSuccess on the main looper.
 */
public class LGSDKCore {
    public static void addSdkInitCallback(LGSdkInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onInitSuccess);
    }
}
