/*
 * Static bridge from the game to FBClient sharing. It shares a link or a picture described by a
 * JSON string and adapts FBClient's result callbacks to ShareListener, where cancel and failure
 * both become onShareFailed. The host activity must forward its onActivityResult here; the result
 * is handed on to LKJbdhAccount.handleActivityResult.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldatec.abroad.LKJbdhAccount;
import com.taldatec.abroad.facebook.listener.FBShareListener;
import com.taldatec.abroad.facebook.utils.FBClient;
import com.taltevel.helper.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook 分享；Facebook 的界面结果经 onActivityResult 交给 FBClient
 */
public class Share {

    /**
     * 分享链接，json：title, description, contentUrl, imageUrl
     */
    public static void fbShareLink(Activity activity, String json, ShareListener listener) throws JSONException {
        // Malformed JSON throws JSONException to the caller before the listener is called. A
        // missing key becomes "" through optString.
        JSONObject obj = new JSONObject(json);
        FBClient.getInstance().share(activity, obj.optString("title"), obj.optString("description"),
                obj.optString("contentUrl"), obj.optString("imageUrl"), toFBShareListener(listener));
    }

    /**
     * 分享图片，json：imagePath
     */
    public static void fbSharePicture(Activity activity, String json, ShareListener listener) throws JSONException {
        String imagePath = new JSONObject(json).optString("imagePath");
        // decodeFile returns null for a missing, unreadable or undecodable file, and also for an
        // empty imagePath. In that case the listener fails synchronously and FBClient is never
        // called.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            Logger.e("fbSharePicture cannot read image " + imagePath);
            listener.onShareFailed();
            return;
        }
        FBClient.getInstance().share(activity, bitmap, toFBShareListener(listener));
    }

    /**
     * ShareListener has only two outcomes, so a canceled share is reported as a failure.
     */
    private static FBShareListener toFBShareListener(final ShareListener listener) {
        return new FBShareListener() {
            @Override
            public void onShareSuccess() {
                listener.onShareSuccess();
            }

            @Override
            public void onShareCanceled() {
                listener.onShareFailed();
            }

            @Override
            public void onShareFailed() {
                listener.onShareFailed();
            }
        };
    }

    /**
     * Every result is passed on unfiltered; matching on requestCode is left to LKJbdhAccount.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LKJbdhAccount.handleActivityResult(requestCode, resultCode, data);
    }
}
