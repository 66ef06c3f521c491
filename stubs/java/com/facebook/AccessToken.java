/*
 * Stand-in for the Facebook SDK's AccessToken: the token that the stand-in login screen gave, with
 * the signed-in user's id, name and friends, from which the stand-in Graph answers.
 */
package com.facebook;

import org.json.JSONArray;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    final String name;
    final JSONArray friends;

    public AccessToken(String token, String userId, Collection<String> permissions, String name, JSONArray friends) {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
        this.name = name;
        this.friends = friends;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // No tracker is told of this change, unlike the SDK, which notifies AccessTokenTracker
        // instances.
        current = accessToken;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
