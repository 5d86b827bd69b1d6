package com.garlevel.adssdk.videoads;

/** Told when a rewarded ad is ready, and when the player has earned its reward. */
public interface RewardedVideoAdListener {
    void adAvailable();

    void rewardCoins();
}
