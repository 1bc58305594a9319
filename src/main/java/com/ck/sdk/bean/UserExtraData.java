/*
 * Immutable role data that the game hands to CKUserAdapter.submitExtraData; every value except
 * callType is a string, and each is passed through as given.
 */
package com.ck.sdk.bean;

/**
 * 游戏提交的角色数据.
 */
public class UserExtraData {
    private final int callType;
    private final String roleID;
    private final String roleName;
    /**
     * Kept as a string, e.g. "12" in ExampleRun.
     */
    private final String roleLevel;
    private final String serverID;
    private final String serverName;
    private final String zoneId;
    private final String zoneName;

    /**
     * Arguments come in this order: callType; role ID, name and level; server ID and name; zone ID
     * and name. ExampleRun shows this order.
     */
    public UserExtraData(int callType, String roleID, String roleName, String roleLevel, String serverID,
                         String serverName, String zoneId, String zoneName) {
        this.callType = callType;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverID = serverID;
        this.serverName = serverName;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }

    public int getCallType() {
        return callType;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }
}
