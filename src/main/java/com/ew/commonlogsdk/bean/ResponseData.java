package com.ew.commonlogsdk.bean;

/**
 * 服务端应答
 */
public class ResponseData {

    /**
     * 服务端时间与手机时间之差(毫秒)
     */
    private long timeOffset;
    private int method;
    /**
     * 版本检查: 1 为最新版本
     */
    private int updateFlag;
    private String latestVersion;

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public int getMethod() {
        return method;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }
}
