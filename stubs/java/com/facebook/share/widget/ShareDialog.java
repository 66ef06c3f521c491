/*
 * Stand-in for the Facebook SDK's ShareDialog: answered with the extra post_id.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends StandInDialog<ShareContent, Sharer.Result> {

    public static final String ACTION_SHARE = "com.facebook.stand_in.SHARE";
    public static final int REQUEST_CODE = 7002;

    public ShareDialog(Activity activity) {
        super(activity, ACTION_SHARE, REQUEST_CODE);
    }

    @Override
    Sharer.Result result(Intent data) {
        return new Sharer.Result(data.getStringExtra("post_id"));
    }
}
