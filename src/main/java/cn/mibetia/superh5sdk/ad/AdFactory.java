package cn.mibetia.superh5sdk.ad;

/**
 * 广告渠道工厂类
 */
class AdFactory {
    /**
     *  创建一个新的SuperAd实例
     * @return SuperAdChannel实例
     */
    static AdChannel createChannel() {
        return new SuperAdChannel();
    }
}
