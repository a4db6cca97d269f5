package com.ss.union.game.sdk.core;

import com.ss.union.game.sdk.core.realName.LGRealNameManager;

/** Stand-in for the game SDK's dev kit: hands out the one real-name manager. */
public class LGSDKDevKit {
    private static final LGRealNameManager realNameManager = new LGRealNameManager();

    public static LGRealNameManager getRealNameManager() {
        return realNameManager;
    }
}
