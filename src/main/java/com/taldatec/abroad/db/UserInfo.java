/*
 * Plain holder for one saved account, with a getter and setter per field; the fields line up with
 * the accounts table columns built by DBOpenHelper, id with _id.
 */
package com.taldatec.abroad.db;

/**
 * 本地保存的账号，type：0 邮箱，1 游客，2 Facebook，3 Google
 */
public class UserInfo {
    private int id;
    private String account;
    private String password;
    private int type;
    /**
     * Kept as an int to match the INTEGER column of the same name, since SQLite has no boolean
     * type.
     */
    private int bindEmail;
    private long lastLoginTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(int bindEmail) {
        this.bindEmail = bindEmail;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
