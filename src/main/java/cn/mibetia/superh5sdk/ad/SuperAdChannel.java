package cn.mibetia.superh5sdk.ad;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.superh5sdk.base.SdkContext;
import cn.mibetia.superh5sdk.base.SuperH5Core;
import cn.mibetia.supersdk.channel.open.LogUtil;

import com.superad.open.Callback;
import com.superad.open.InitConfigs;
import com.superad.open.InitResult;
import com.superad.open.RewardVideoConfig;
import com.superad.open.RewardVideoListener;
import com.superad.open.RewardVideoResult;
import com.superad.open.SuperAdSdk;

/**
 * SuperAd广告实现类
 */
public class SuperAdChannel implements AdChannel {
    private static final String TAG = LogUtil.makeLogTag("SuperH5Ad");

    @Override
    public void onCreate(Context context) {
        SuperAdSdk.getInstance().onCreate(context);
    }

    /**
     * 初始化
     *
     * @param activity 当前Activity
     */
    @Override
    public void init(Activity activity) {
        InitConfigs configs = new InitConfigs.Builder()
                .setLandscape(SdkContext.isLandscape(activity))
                .build();
        SuperAdSdk.getInstance().init(activity, configs, new Callback<InitResult>() {
            @Override
            public void onSuccess(InitResult result) {
                onInitSuccess(result);
            }

            @Override
            public void onFail(int code, String message) {
                LogUtil.w(TAG, "init fail: code: " + code + ", msg: " + message);
            }

            public void onInitSuccess(InitResult ret) {
                LogUtil.d(TAG, "init success");
            }
        });
    }

    /**
     * 激励视频播放
     *
     * @param activity 当前Activity
     * @param key      广告位key
     * @param callback 回调
     */
    @Override
    public void showRewardVideo(Activity activity, final String key, final RewardCallback callback) {
        RewardVideoConfig config = new RewardVideoConfig.Builder()
                .setKey(key)
                .setOpenId(SuperH5Core.getInstance().getOpenId())
                .setShowWhenLoaded(true)
                .build();
        SuperAdSdk.getInstance().showRewardVideo(activity, config, new RewardVideoListener() {
            @Override
            public void onLoaded() {
            }

            @Override
            public void onLoadFailed(String code) {
                if (callback != null) {
                    callback.onPlayFailed(code);
                }
            }

            @Override
            public void onPlayFinished(RewardVideoResult result) {
                if (callback != null) {
                    RewardResult rr = new RewardResult();
                    rr.setKey(result.getKey());
                    rr.setRewardName(result.getRewardName());
                    rr.setRewardAmount(result.getRewardAmount());
                    rr.setRewardVerify(result.isRewardVerify());
                    callback.onRewarded(rr);
                }
            }

            @Override
            public void onPlayFailed(String code) {
                if (callback != null) {
                    callback.onPlayFailed(code);
                }
            }

            @Override
            public void onSkipped() {
                if (callback != null) {
                    callback.onPlayFailed("");
                }
            }
        });
    }

}
