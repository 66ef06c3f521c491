/*
 * Wraps a non-cancelable AlertDialog with OK and Cancel buttons that report to an OnLeaveListener.
 * The message is supplied afterwards through setTips, and show and dismiss pass straight through.
 */
package com.taldatec.abroad.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 退出游戏确认框
 */
public class LeaveDialog {
    private final AlertDialog dialog;

    public interface OnLeaveListener {
        void onConfirm();

        void onCancel();
    }

    public LeaveDialog(Activity activity, final OnLeaveListener listener) {
        // Setting cancelable to false stops the back key and outside touches from closing the
        // dialog, so apart from dismiss, only the two buttons end it.
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }

    public void setTips(String tips) {
        dialog.setMessage(tips);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
