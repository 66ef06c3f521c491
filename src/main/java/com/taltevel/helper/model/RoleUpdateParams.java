/*
 * Holds the parameters of a role update as six immutable values, fixed in the constructor and read
 * through getters. toString prints all of them for logging.
 */
package com.taltevel.helper.model;

/**
 * 角色信息更新参数
 */
public class RoleUpdateParams {
    private final String roleId;
    private final String roleName;
    /**
     * roleLevel and vipLevel are adjacent ints, so swapping them compiles without error but stores
     * each value in the other field.
     */
    private final int roleLevel;
    private final int vipLevel;
    private final String roleUnion;
    private final String roleBalance;

    /**
     * The argument order is roleId, roleName, roleLevel, vipLevel, roleUnion, roleBalance; two of
     * the Strings are next to each other, so a swap of them goes unnoticed.
     */
    public RoleUpdateParams(String roleId, String roleName, int roleLevel, int vipLevel,
                            String roleUnion, String roleBalance) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.roleUnion = roleUnion;
        this.roleBalance = roleBalance;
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

    public int getVipLevel() {
        return vipLevel;
    }

    public String getRoleUnion() {
        return roleUnion;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    @Override
    public String toString() {
        return "RoleUpdateParams{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", vipLevel=" + vipLevel +
                ", roleUnion='" + roleUnion + '\'' +
                ", roleBalance='" + roleBalance + '\'' +
                '}';
    }
}
