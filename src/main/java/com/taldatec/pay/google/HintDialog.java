/*
 * Shows simple dialogs for a given Activity: a one-button alert and a reusable progress spinner.
 * Every public method posts its work to the main looper, so callers may be on any thread, and the
 * show and dismiss runnables run in posting order. The progress dialog lives in one field that
 * ShowProgressDialog creates and DismissProgressDialog clears.
 */
package com.taldatec.pay.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HintDialog {
    /**
     * Looks up a resource id by name in the activity's own package; Resources.getIdentifier
     * returns 0 when no such resource exists.
     */
    private int getResourceId(Activity activity, String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    private static HintDialog mInstance;


	/**
	 * Created on the first call and shared after that.
	 */
	public static HintDialog getInstance() {
		if (mInstance == null)
			mInstance = new HintDialog();

		return mInstance;
	}

	public void ShowAlertDialog(final Activity activity, final String title, final String message) {
		Handler mhandler = new Handler(Looper.getMainLooper());
		mhandler.post(new Runnable() {
			@Override
			public void run() {
				// The button text comes from the host app's string resource GooglePlayPay_confirm;
				// its click handler is empty, so pressing the button only closes the dialog.
				new AlertDialog.Builder(activity).setTitle(title).setMessage("" + message)
						.setPositiveButton("" + activity.getResources().getString(getResourceId(activity, "GooglePlayPay_confirm", "string")), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
			}
		});

	}

	private AlertDialog dialog_ = null;

	public void ShowProgressDialog(final Activity activity, final String message) {
		Handler mhandler = new Handler(Looper.getMainLooper());
		mhandler.post(new Runnable() {
			@Override
			public void run() {
				// The layout and message are built only when no dialog exists, so a second call
				// before dismissal reuses the first message.
				if (dialog_ == null) {
					LinearLayout ll = new LinearLayout(activity);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll.setGravity(Gravity.CENTER_VERTICAL);
					ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					ProgressBar pb = new ProgressBar(activity);
					pb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					pb.setPadding(20, 20, 20, 20);
					ll.addView(pb);

					if (message != null) {
						TextView tv = new TextView(activity);
						tv.setText(message);
						ll.addView(tv);
					}

					dialog_ = new AlertDialog.Builder(activity).create();
					dialog_.setView(ll);
					dialog_.setCancelable(true);
				}

				// Shows the dialog when it is hidden; when it is already showing, show is called
				// again only if its window is active.
				if (!dialog_.isShowing() || dialog_.getWindow().isActive()) {
					dialog_.show();
				}
			}
		});
	}

	/**
	 * Posted to the main thread after any pending show; clearing the field allows a fresh dialog
	 * next time.
	 */
	public void DismissProgressDialog() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (dialog_ != null) {
					dialog_.dismiss();
					dialog_ = null;
				}
			}
		});
	}
}
