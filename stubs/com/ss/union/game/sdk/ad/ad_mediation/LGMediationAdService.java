package com.ss.union.game.sdk.ad.ad_mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

/**
 * Stand-in for the game SDK's ad mediation service, which is not rebuilt here: a load with a code
 * id answers on the main looper with a new ad that is ready once cached; a load without a context
 * or code id fails at once, inside the call.
 */
public class LGMediationAdService {

    public interface MediationRewardVideoAdListener {
        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd rewardVideoAd);

        void onRewardVideoCached(LGMediationAdRewardVideoAd rewardVideoAd);

        void onError(int code, String message);
    }

    public void loadRewardVideoAd(Context context, LGMediationAdRewardVideoAdDTO dto, MediationRewardVideoAdListener listener) {
        if (context == null || dto.codeID == null || dto.codeID.isEmpty()) {
            listener.onError(-1, "no context or codeID");
            return;
        }
        LGMediationAdRewardVideoAd ad = new LGMediationAdRewardVideoAd(dto);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardVideoAdLoad(ad);
            ad.cache();
            listener.onRewardVideoCached(ad);
        });
    }
}
