package cn.mibetia.superh5sdk.ad;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.superh5sdk.utils.reflect.ReflectUtil;

/**
 * 广告视频管理类
 */
public class AdManager implements AdChannel {
    /**
     * 保存唯一的AdManager实例
     */
    private volatile static AdManager instance;
    /**
     * 实际的广告实现
     */
    private AdChannel delegate;

    /**
     * 是否集成了SuperAd广告SDK
     */
    private boolean superAdAvailable;

    private AdManager() {
        //通过反射调用SuperAdSdk.getInstance 判断是否集成了广告SDK
        superAdAvailable = ReflectUtil.invokeStatic("com.superad.open.SuperAdSdk", "getInstance", null) != null;
    }

    /**
     * 获取AdManager的单例实例
     *
     * @return 返回AdManager的实例
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(Context context) {
        if (!isAvailable()) {
            return;
        }
        getDelegate().onCreate(context);
    }

    @Override
    public void init(Activity activity) {
        if (!isAvailable()) {
            return;
        }
        getDelegate().init(activity);
    }

    @Override
    public void showRewardVideo(Activity activity, String key, RewardCallback callback) {
        if (!isAvailable()) {
            return;
        }
        getDelegate().showRewardVideo(activity, key, callback);
    }
    /**
     *  获取实际的广告实现, 首次调用时创建
     * @return 返回广告实现
     */
    public AdChannel getDelegate() {
        if (delegate == null) {
            delegate = AdFactory.createChannel();
        }
        return delegate;
    }
    /**
     *  判断是否支持广告视频
     * @return 返回是否支持广告视频
     */
    public boolean isAvailable() {
        return superAdAvailable;
    }
}
