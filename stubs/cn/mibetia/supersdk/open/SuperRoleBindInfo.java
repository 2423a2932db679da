/*
 * Stand-in for the SuperSDK platform SDK (see README): it can't be had here and is not rebuilt.
 */
package cn.mibetia.supersdk.open;

public class SuperRoleBindInfo {

    private final String roleName;
    private final String roleId;
    private final String serverId;
    private final String extend;

    public SuperRoleBindInfo(String roleName, String roleId, String serverId, String extend) {
        this.roleName = roleName;
        this.roleId = roleId;
        this.serverId = serverId;
        this.extend = extend;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    @Override
    public String toString() {
        return "SuperRoleBindInfo{roleName=" + roleName + ", roleId=" + roleId
                + ", serverId=" + serverId + ", extend=" + extend + "}";
    }
}
