/*
 * Holds the parameters of a create-role call as eight immutable values, fixed in the constructor
 * and read through getters. toString prints all of them for logging.
 */
package com.taltevel.helper.model;

/**
 * 创建角色参数
 */
public class CreateRoleParams {
    private final String userId;
    private final String channelUserId;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    /**
     * createRoleTime is carried through unchanged; no unit is set or converted here.
     */
    private final long createRoleTime;
    private final String roleCareer;

    /**
     * Several arguments are adjacent Strings: serverId before serverName, and roleId before
     * roleName. Swapping two of them compiles without error and silently mixes up the values, so
     * callers must keep this order.
     */
    public CreateRoleParams(String userId, String channelUserId, String serverId, String serverName,
                            String roleId, String roleName, long createRoleTime, String roleCareer) {
        this.userId = userId;
        this.channelUserId = channelUserId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.createRoleTime = createRoleTime;
        this.roleCareer = roleCareer;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public long getCreateRoleTime() {
        return createRoleTime;
    }

    public String getRoleCareer() {
        return roleCareer;
    }

    @Override
    public String toString() {
        // All eight values appear in the output, so the logged form shows exactly what was passed
        // in.
        return "CreateRoleParams{" +
                "userId='" + userId + '\'' +
                ", channelUserId='" + channelUserId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", createRoleTime=" + createRoleTime +
                ", roleCareer='" + roleCareer + '\'' +
                '}';
    }
}
