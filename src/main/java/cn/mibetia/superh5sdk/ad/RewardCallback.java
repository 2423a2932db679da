package cn.mibetia.superh5sdk.ad;

public interface RewardCallback {
    /**
     *  播放成功, 回调播放结果
     *
     * @param result 播放结果
     */
    void onRewarded(RewardResult result);
    /**
     *  播放失败
     *
     * @param errorMsg 失败信息
     */
    void onPlayFailed(String errorMsg);
}
