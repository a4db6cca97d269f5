package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;

/**
 * Stand-in for the game SDK's reward video ad: ready from caching until shown or destroyed; a show
 * plays the whole video at once through the interaction callback.
 */
public class LGMediationAdRewardVideoAd {

    public interface InteractionCallback {
        void onRewardedAdShow();

        void onRewardClick();

        void onRewardedAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final LGMediationAdRewardVideoAdDTO dto;
    private InteractionCallback interactionCallback;
    private boolean ready = false;

    public LGMediationAdRewardVideoAd(LGMediationAdRewardVideoAdDTO dto) {
        this.dto = dto;
    }

    public void cache() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }

    public void setInteractionCallback(InteractionCallback callback) {
        this.interactionCallback = callback;
    }

    public void showRewardVideoAd(Activity activity) {
        ready = false;
        interactionCallback.onRewardedAdShow();
        interactionCallback.onVideoComplete();
        interactionCallback.onRewardVerify(true, dto.rewardAmount, dto.rewardName);
        interactionCallback.onRewardedAdClosed();
    }
}
