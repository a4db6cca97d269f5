package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

/**
 * Stand-in for the game SDK's real-name and anti-addiction service. There is no identity service
 * here: a device check fails, and the global callbacks fire only through answerRealName and
 * triggerAntiAddiction, called by a test or the start.
 */
public class LGRealNameManager {
    private LGAntiAddictionGlobalCallback antiAddictionCallback;
    private LGRealNameCallback realNameCallback;

    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        this.antiAddictionCallback = callback;
    }

    public void setGlobalRealNameAuthCallback(LGRealNameCallback callback) {
        this.realNameCallback = callback;
    }

    public void checkDeviceRealName(LGRealNameCallback callback) {
        callback.onFail(-1, "no identity service");
    }

    /** The player's identity was verified as an adult or a minor. */
    public void answerRealName(boolean isAdult) {
        realNameCallback.onSuccess(true, isAdult);
    }

    /** The anti-addiction rules stop the game. */
    public void triggerAntiAddiction() {
        antiAddictionCallback.onTriggerAntiAddiction(new LGAntiAddictionGlobalResult());
    }
}
