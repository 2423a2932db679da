/*
 * Stand-in for the SuperSDK platform SDK (see README): it can't be had here and is not rebuilt.
 */
package cn.mibetia.supersdk.open;

import java.util.Map;

public class CollectInfo {

    private int dataType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String extend;
    private Map<String, String> extraParams;

    public CollectInfo(int dataType, String serverId, String serverName, String roleId, String roleName,
                       int roleLevel, String extend, Map<String, String> extraParams) {
        this.dataType = dataType;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.extend = extend;
        this.extraParams = extraParams;
    }

    @Override
    public String toString() {
        return "CollectInfo{dataType=" + dataType + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", extend=" + extend + ", extraParams=" + extraParams + "}";
    }
}
