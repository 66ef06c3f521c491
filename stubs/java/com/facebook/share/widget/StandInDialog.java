/*
 * Base of the stand-in Facebook dialogs (share, game request, app invite). show() starts the
 * stand-in dialog screen for a result; that result reaches the callback registered for the
 * dialog's request code only through the CallbackManager it was registered on, also when it was
 * registered after show():
 * RESULT_OK is a success, RESULT_CANCELED a cancel, anything else an error.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public abstract class StandInDialog<CONTENT, RESULT> {

    private final Activity activity;
    private final String action;
    private final int requestCode;

    StandInDialog(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    /** The dialog's result, read from the extras that the screen answered with. */
    abstract RESULT result(Intent data);

    public void show(CONTENT content) {
        activity.startActivityForResult(new Intent(action).putExtra("content", String.valueOf(content)), requestCode);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
        callbackManager.register(requestCode, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(result(data == null ? new Intent() : data));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("dialog failed, result " + resultCode));
                }
            }
        });
    }
}
