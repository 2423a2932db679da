/*
 * Stand-in for the SuperAd ad SDK (see README): an ad service, not rebuilt here.
 * init succeeds; a reward video "plays" at once, with no reward verified by any ad server.
 */
package com.superad.open;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class SuperAdSdk {

    private static final String TAG = "SuperAdSdk";

    private static SuperAdSdk instance;

    public static synchronized SuperAdSdk getInstance() {
        if (instance == null) {
            instance = new SuperAdSdk();
        }
        return instance;
    }

    public void onCreate(Context context) {
    }

    public void init(Activity activity, InitConfigs configs, Callback<InitResult> callback) {
        Log.i(TAG, "init: landscape=" + configs.isLandscape());
        callback.onSuccess(new InitResult());
    }

    public void showRewardVideo(Activity activity, RewardVideoConfig config, RewardVideoListener listener) {
        Log.i(TAG, "showRewardVideo: " + config);
        if (TextUtils.isEmpty(config.getKey())) {
            listener.onLoadFailed("empty ad key");
            return;
        }
        listener.onLoaded();
        listener.onPlayFinished(new RewardVideoResult(config.getKey()));
    }
}
