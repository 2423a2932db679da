package com.ew.commonlogsdk.open;

/**
 * 实例配置: appkey, appsec 与上报地址
 */
public class EEventInstanceConfig {

    private final String appkey;
    private final String appsec;
    private final String host;

    public EEventInstanceConfig(String appkey, String appsec, String host) {
        this.appkey = appkey;
        this.appsec = appsec;
        this.host = host;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getAppsec() {
        return appsec;
    }

    public String getHost() {
        return host;
    }
}
