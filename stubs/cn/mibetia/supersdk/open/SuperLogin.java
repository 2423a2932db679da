/*
 * Stand-in for the SuperSDK platform SDK (see README): it can't be had here and is not rebuilt.
 * A guest signed in on the device: no platform account, not authenticated.
 */
package cn.mibetia.supersdk.open;

import java.util.UUID;

public class SuperLogin {

    private final String openId;
    private final String token = UUID.randomUUID().toString();
    private final long timestamp = System.currentTimeMillis() / 1000;

    public SuperLogin(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAreaId() {
        return "";
    }

    public String getSign() {
        return "";
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return "guest_" + openId.substring(0, 8);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isStart() {
        return false;
    }

    public String getExtendparam() {
        return "";
    }

    public String getPayExtr() {
        return "";
    }

    public String getNick() {
        return getUsername();
    }

    public boolean isAuthenticated() {
        return false;
    }

    public String getBirthday() {
        return "";
    }
}
