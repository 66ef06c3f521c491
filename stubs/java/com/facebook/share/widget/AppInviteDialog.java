/*
 * Stand-in for the Facebook SDK's AppInviteDialog: the stand-in device can always show it.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends StandInDialog<AppInviteContent, AppInviteDialog.Result> {

    public static final String ACTION_APP_INVITE = "com.facebook.stand_in.APP_INVITE";
    public static final int REQUEST_CODE = 7004;

    public AppInviteDialog(Activity activity) {
        super(activity, ACTION_APP_INVITE, REQUEST_CODE);
    }

    /**
     * Fixed true here; the SDK's canShow checks whether a native or web dialog is available.
     */
    public static boolean canShow() {
        return true;
    }

    @Override
    Result result(Intent data) {
        return new Result();
    }

    public static class Result {
    }
}
