/*
 * Shares a link or a single photo through Facebook's ShareDialog, from one process-wide instance.
 * Both share overloads build content and hand it to show. show opens a new dialog and registers a
 * callback on FBClient.callbackManager, which logs the outcome and forwards it to the given
 * listener. Results reach the caller only through that shared callback manager.
 */
package com.taldatec.abroad.facebook.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.taldatec.abroad.facebook.listener.FBShareListener;

/**
 * Description:FB分享类，结果经 FBClient.callbackManager 回调
 */
public class FBShare {
    private static FBShare _instance = new FBShare();

    public static FBShare getInstance() {
        return _instance;
    }

    private FBShare() {

    }

    /**
     * 分享链接
     */
    public void share(Activity act, String title, String description, String contentUrl, String imageUrl, FBShareListener listener) {
        // Title and description are always set, while empty or null URLs are skipped, so a call
        // with only a title shares content without a link or image.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(description);
        if (!TextUtils.isEmpty(contentUrl)) {
            builder.setContentUrl(Uri.parse(contentUrl));
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            builder.setImageUrl(Uri.parse(imageUrl));
        }
        show(act, builder.build(), listener);
    }

    /**
     * 分享图片
     */
    public void share(Activity act, Bitmap image, FBShareListener listener) {
        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
        show(act, new SharePhotoContent.Builder().addPhoto(photo).build(), listener);
    }

    private void show(Activity act, ShareContent content, final FBShareListener listener) {
        ShareDialog dialog = new ShareDialog(act);
        // The listener is used in every branch without a null check, so callers must pass one;
        // each call creates its own dialog and callback.
        dialog.registerCallback(FBClient.callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                FBLog.i("share success postId=" + result.getPostId());
                listener.onShareSuccess();
            }

            @Override
            public void onCancel() {
                FBLog.i("share cancel");
                listener.onShareCanceled();
            }

            @Override
            public void onError(FacebookException error) {
                FBLog.i("share error " + error.getMessage());
                listener.onShareFailed();
            }
        });
        dialog.show(content);
    }
}
