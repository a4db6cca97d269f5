package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

/** Stand-in for the game SDK's ad manager: hands out the one mediation ad service. */
public class LGAdManager {
    private static final LGMediationAdService mediationAdService = new LGMediationAdService();

    public static LGMediationAdService getMediationAdService() {
        return mediationAdService;
    }
}
