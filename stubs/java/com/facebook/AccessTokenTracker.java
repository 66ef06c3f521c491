/*
 * Stand-in for the Facebook SDK's AccessTokenTracker: it keeps whether it is tracking.
 */
package com.facebook;

public abstract class AccessTokenTracker {

    /**
     * Starts out not tracking, unlike the SDK, whose constructor starts tracking.
     */
    private boolean tracking;

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public boolean isTracking() {
        return tracking;
    }

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }
}
