/*
 * Process-wide holder for a time value and a device id, created lazily on the first getInstance()
 * call. Fields start as 0 and empty and are plain fields with no locking.
 */
package com.ew.commonlogsdk.core;

/**
 * 需要跟随设备更新的用户数据
 */
public class DeviceState {

    private long fixTime = 0;
    private String deviceId = "";

    private DeviceState() {
    }

    public static DeviceState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setFixTime(long fixTime) {
        this.fixTime = fixTime;
    }

    public long getFixTime() {
        return fixTime;
    }

    public void setDeviceId(String did) {
        deviceId = did;
    }

    public String getDid() {
        return deviceId;
    }

    /**
     * The JVM loads this holder only when getInstance first touches it, which makes creation lazy
     * and thread-safe.
     */
    private static final class InstanceHolder {

        static final DeviceState INSTANCE = new DeviceState();
    }
}
