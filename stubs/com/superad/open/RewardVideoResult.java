/*
 * Stand-in for the SuperAd ad SDK (see README): an ad service, not rebuilt here.
 */
package com.superad.open;

public class RewardVideoResult {

    private final String key;

    RewardVideoResult(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** No reward is named: no ad server stands behind this stand-in. */
    public String getRewardName() {
        return "";
    }

    public int getRewardAmount() {
        return 0;
    }

    /** Nothing verifies the reward here. */
    public boolean isRewardVerify() {
        return false;
    }
}
