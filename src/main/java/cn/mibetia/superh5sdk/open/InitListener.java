package cn.mibetia.superh5sdk.open;

/**
 * 初始化回调
 */
public interface InitListener {
    /**
     * 初始化成功
     *
     * @param initInfo 游戏页面信息
     */
    void onSuccess(InitInfo initInfo);

    /**
     * 初始化失败
     *
     * @param msg 失败信息
     */
    void onFail(String msg);
}
