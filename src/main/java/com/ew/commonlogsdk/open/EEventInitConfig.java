package com.ew.commonlogsdk.open;

import java.util.Map;

/**
 * 初始化配置
 */
public class EEventInitConfig {

    private String mainChannel;
    private String secondChannel;
    private String extendChannel;
    private String version;
    private String devicecode;
    private String appid;
    private String biz;
    /**
     * 合并到每条事件 data 中的参数
     */
    private Map<String, Object> globalDataParam;
    /**
     * 作为 envinfo 中 mores 上报的参数
     */
    private Map<String, Object> envinfoParam;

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

    public Map<String, Object> getGlobalDataParam() {
        return globalDataParam;
    }

    public void setGlobalDataParam(Map<String, Object> globalDataParam) {
        this.globalDataParam = globalDataParam;
    }

    public Map<String, Object> getEnvinfoParam() {
        return envinfoParam;
    }

    public void setEnvinfoParam(Map<String, Object> envinfoParam) {
        this.envinfoParam = envinfoParam;
    }
}
