/*
 * Stand-in for the SuperAd ad SDK (see README): an ad service, not rebuilt here.
 */
package com.superad.open;

public interface RewardVideoListener {

    void onLoaded();

    void onLoadFailed(String code);

    void onPlayFinished(RewardVideoResult result);

    void onPlayFailed(String code);

    void onSkipped();
}
