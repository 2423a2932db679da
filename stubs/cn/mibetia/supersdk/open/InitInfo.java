/*
 * Stand-in for the SuperSDK platform SDK (see README): it can't be had here and is not rebuilt.
 */
package cn.mibetia.supersdk.open;

public class InitInfo {

    private String appId;
    private String signKey;
    private String packetId;
    private int debugMode;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public int getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }
}
