/*
 * Holds what a successful login hands back to the game: the account name, the session token from
 * the server, a third-party id, the account type code and the Facebook token and id. It can cross
 * Android component boundaries as a Parcelable: writeToParcel and the Parcel constructor move five
 * of the six fields in the same fixed order. fbId is not part of the parcel, so a copy rebuilt
 * through CREATOR has a null fbId.
 */
package com.taldatec.abroad;

import android.os.Parcel;
import android.os.Parcelable;

public class AccessUserInfo implements Parcelable{
    private String account;
    private String token;
    private String thirdId;
    /**
     * Copied from the stored user's type, where the caller uses 1 for guest, 2 for Facebook and 3
     * for Google.
     */
    private int accountType;
    private String fbToken;
    private String fbId;

    public AccessUserInfo(String account, String token, String thirdId, int accountType,String fbToken) {
        this.account = account;
        this.token = token;
        this.thirdId = thirdId;
        this.accountType = accountType;
        this.fbToken = fbToken;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * Returns this so it can be chained onto construction, because the public constructor takes no
     * Facebook id.
     */
    public AccessUserInfo setFbId(String fbId){
        this.fbId = fbId;
        return this;
    }

    public String getFbId(){
        return fbId;
    }
    public AccessUserInfo setFbToken(String fbToken) {
        this.fbToken = fbToken;
        return this;
    }

    public String getFbToken() {
        return fbToken;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only strings and an int, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly. Adding or
        // reordering a field on one side only shifts values into the wrong fields.
        dest.writeString(account);
        dest.writeString(token);
        dest.writeString(thirdId);
        dest.writeInt(accountType);
        dest.writeString(fbToken);
    }

    /**
     * Reads back in the order writeToParcel wrote. fbId is left unset here.
     */
    protected AccessUserInfo(Parcel in) {
        this.account = in.readString();
        this.token = in.readString();
        this.thirdId = in.readString();
        this.accountType = in.readInt();
        this.fbToken = in.readString();
    }

    @Override
    public String toString() {
        return "AccessUserInfo{" +
                "account='" + account + '\'' +
                ", token='" + token + '\'' +
                ", thirdId='" + thirdId + '\'' +
                ", accountType=" + accountType +
                ", fbToken='" + fbToken + '\'' +
                '}';
    }
    /**
     * Required by the Parcelable contract. Android uses it to rebuild single instances and typed
     * arrays from a Parcel.
     */
    public static final Creator<AccessUserInfo> CREATOR = new Creator<AccessUserInfo>() {
        @Override
        public AccessUserInfo createFromParcel(Parcel source) {
            return new AccessUserInfo(source);
        }

        @Override
        public AccessUserInfo[] newArray(int size) {
            return new AccessUserInfo[size];
        }
    };
}
