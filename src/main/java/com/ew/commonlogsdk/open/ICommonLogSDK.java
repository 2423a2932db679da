package com.ew.commonlogsdk.open;

/**
 * 统计SDK对游戏开放的接口
 */
public interface ICommonLogSDK {

    void setHost(String host);

    String getDid();

    /**
     * app启动时调用
     */
    void onAppLaunch();

    void init(EEventInitConfig eventInitConfig);

    String getTraceId();

    void customEvent(String actionCode, EEventExtend eventExtend);

    void loginEvent(EEventLoginConfig eEventLoginConfig);

    void onResume();

    void onDestroy();
}
