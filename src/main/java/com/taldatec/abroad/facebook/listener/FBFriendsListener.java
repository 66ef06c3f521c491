/*
 * Callback for FBClient.getFriends, which delivers parsed friends as FbUser objects.
 */
package com.taldatec.abroad.facebook.listener;

import com.taldatec.abroad.facebook.FbUser;

import java.util.List;

public interface FBFriendsListener {
    public void onFindFriends(List<FbUser> fbs);

    public void onFindFailed();
}
