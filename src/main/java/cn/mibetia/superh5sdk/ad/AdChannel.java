package cn.mibetia.superh5sdk.ad;

import android.app.Activity;
import android.content.Context;

/**
 * 广告接口
 */
interface AdChannel {
    /**
     *  创建时调用
     * @param context 上下文
     */
    void onCreate(Context context);
    /**
     *  广告初始化
     * @param activity Activity
     */
    void init(Activity activity);
    /**
     *  显示激励视频
     * @param activity Activity
     * @param key  广告id
     * @param callback 广告回调
     */
    void showRewardVideo(Activity activity, String key, RewardCallback callback);
}
