package com.garlevel.rewards;

/** Told what the daily reward check found: the day's reward to show, or nothing. */
public interface RewardCallBack {
    void showReward(int day);

    void nothingRetured();
}
