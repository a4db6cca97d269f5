package com.ss.union.game.sdk.ad.ad_mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

/**
 * Stand-in for the game SDK's ad mediation service, which is not rebuilt here: a load with a code
 * id answers on the main looper with a new ad that is ready once cached.
 */
public class LGMediationAdService {

    public interface MediationRewardVideoAdListener {
        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd rewardVideoAd);

        void onRewardVideoCached(LGMediationAdRewardVideoAd rewardVideoAd);

        void onError(int code, String message);
    }

    public void loadRewardVideoAd(Context context, LGMediationAdRewardVideoAdDTO dto, MediationRewardVideoAdListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (dto.codeID == null || dto.codeID.isEmpty()) {
            handler.post(() -> listener.onError(-1, "empty codeID"));
            return;
        }
        LGMediationAdRewardVideoAd ad = new LGMediationAdRewardVideoAd(dto);
        handler.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            ad.cache();
            listener.onRewardVideoCached(ad);
        });
    }
}
