/*
 * Holds the parameters of an enter-game call. Nine required values are fixed in the constructor;
 * union, balance, career and gender are optional strings added through setters after construction.
 * The object is mutable even though its required fields are final.
 */
package com.taltevel.helper.model;

/**
 * 进入游戏参数
 */
public class EnterGameParams {
    private final String userId;
    private final String channelUserId;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    /**
     * roleLevel and vipLevel are ints and createRoleTime is a long, all carried through unchanged.
     */
    private final int roleLevel;
    private final long createRoleTime;
    private final int vipLevel;
    /**
     * The optional strings start as null, so their getters return null until a setter runs; they
     * do not default to "".
     */
    private String roleUnion;
    private String roleBalance;
    private String roleCareer;
    private String roleGender;
    private String roleFaction;

    /**
     * The six String arguments come first and then the numbers. Swapping two adjacent Strings, or
     * roleLevel and vipLevel, compiles without error but stores the wrong values.
     */
    public EnterGameParams(String userId, String channelUserId, String serverId, String serverName,
                           String roleId, String roleName, int roleLevel, long createRoleTime, int vipLevel) {
        this.userId = userId;
        this.channelUserId = channelUserId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.createRoleTime = createRoleTime;
        this.vipLevel = vipLevel;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public long getCreateRoleTime() {
        return createRoleTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getRoleUnion() {
        return roleUnion;
    }

    /**
     * Optional setters may be called in any order after construction; each one only replaces its
     * own field.
     */
    public void setRoleUnion(String roleUnion) {
        this.roleUnion = roleUnion;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getRoleCareer() {
        return roleCareer;
    }

    public void setRoleCareer(String roleCareer) {
        this.roleCareer = roleCareer;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getRoleFaction() {
        return roleFaction;
    }

    @Override
    public String toString() {
        // The output shows the required values and the optional strings, with null for any
        // optional value not yet set.
        return "EnterGameParams{" +
                "userId='" + userId + '\'' +
                ", channelUserId='" + channelUserId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", createRoleTime=" + createRoleTime +
                ", vipLevel=" + vipLevel +
                ", roleUnion='" + roleUnion + '\'' +
                ", roleBalance='" + roleBalance + '\'' +
                ", roleCareer='" + roleCareer + '\'' +
                ", roleGender='" + roleGender + '\'' +
                '}';
    }
}
