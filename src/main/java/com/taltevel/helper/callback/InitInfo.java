/*
 * Holds the channel's init flags. The logout and exit UI flags come from the constructor, and the
 * music, user center and BBS getters always return false.
 */
package com.taltevel.helper.callback;

/**
 * 渠道初始化信息：本渠道没有音乐开关、用户中心和论坛
 */
public class InitInfo {
    private final boolean hasLogoutUI;
    private final boolean hasExitUI;

    public InitInfo(boolean hasLogoutUI, boolean hasExitUI) {
        this.hasLogoutUI = hasLogoutUI;
        this.hasExitUI = hasExitUI;
    }

    public boolean isMusic() {
        return false;
    }

    public boolean isHasLogoutUI() {
        return hasLogoutUI;
    }

    public boolean isHasExitUI() {
        return hasExitUI;
    }

    public boolean isHasUserCenter() {
        return false;
    }

    public boolean isHasBBS() {
        return false;
    }
}
