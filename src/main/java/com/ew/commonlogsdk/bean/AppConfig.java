package com.ew.commonlogsdk.bean;

import java.util.Map;

/**
 * 统计实例的配置: 实例配置与初始化配置
 */
public class AppConfig {

    private String appkey;
    private String appsec;
    private String host;
    private String mainChannel;
    private String secondChannel;
    private String extendChannel;
    private String version;
    private String traceId;
    private String devicecode;
    private String appid;
    private String biz;
    /**
     * 合并到每条事件 data 中的参数
     */
    private Map<String, Object> extraParams;
    /**
     * envinfo 中的 mores
     */
    private Map<String, Object> mores;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppsec() {
        return appsec;
    }

    public void setAppsec(String appsec) {
        this.appsec = appsec;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getMainChannel() {
        return mainChannel;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public String getSecondChannel() {
        return secondChannel;
    }

    public void setSecondChannel(String secondChannel) {
        this.secondChannel = secondChannel;
    }

    public String getExtendChannel() {
        return extendChannel;
    }

    public void setExtendChannel(String extendChannel) {
        this.extendChannel = extendChannel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public void setGlobalDataParam(Map<String, Object> globalDataParam) {
        this.extraParams = globalDataParam;
    }

    public Map<String, Object> getMores() {
        return mores;
    }

    public void setGlobalEnvinfoParam(Map<String, Object> envinfoParam) {
        this.mores = envinfoParam;
    }
}
