package com.ss.union.game.sdk.core.realName.callback;

/** Stand-in for the game SDK's real-name callback. */
public interface LGRealNameCallback {
    void onSuccess(boolean isRealNameValid, boolean isAdult);

    void onFail(int errorCode, String errorMsg);
}
