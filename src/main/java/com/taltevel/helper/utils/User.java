/*
 * Global mutable state for the current user, server and role, held in public statics. The strings
 * start as "" and the numbers as 0, so a reader sees empty values, not null, before any write.
 */
package com.taltevel.helper.utils;

/**
 * 当前用户、服务器和角色，由创建角色、进入游戏和等级更新合并写入，支付时读取
 */
public class User {
    public static String userId = "";
    public static String channelUserId = "";
    public static String serverId = "";
    public static String serverName = "";
    public static String roleId = "";
    public static String roleName = "";
    /**
     * createRoleTime, roleLevel and roleVip start at 0 until written.
     */
    public static long createRoleTime;
    public static String roleProfession = "";
    public static int roleLevel;
    public static int roleVip;
    public static String roleUnion = "";
    public static String roleBalance = "";
    public static String roleCareer = "";
    public static String roleGender = "";
    public static String roleFaction = "";
}
