/*
 * Stand-in for the SuperSDK platform SDK (see README): it can't be had here and is not rebuilt.
 */
package cn.mibetia.supersdk.open;

public class BonusConfig {

    private String openId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public String toString() {
        return "BonusConfig{openId=" + openId + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleId=" + roleId + ", roleName=" + roleName + "}";
    }
}
