/*
 * Turns the locally stored guest account into one bound to Facebook and reports the outcome to an
 * LKBindListener. A Facebook token is read from shared preferences or obtained by signing in, the
 * guest row is read on a pool thread, and mHandler posts the bind request. On success the local
 * guest is deleted and the returned id is logged in, with mLoginResult relaying login results to
 * the bind listener. The listener and activity live in fields, so a second call before the first
 * finishes redirects the pending callbacks.
 */
package com.taldatec.abroad.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taldatec.abroad.AccessUserInfo;
import com.taldatec.abroad.LKJbdhAccount;
import com.taldatec.abroad.config.AppEnvironment;
import com.taldatec.abroad.config.Contants;
import com.taldatec.abroad.db.DBUtil;
import com.taldatec.abroad.db.UserInfo;
import com.taldatec.abroad.facebook.listener.FBSignListener;
import com.taldatec.abroad.facebook.utils.FBClient;
import com.taldatec.abroad.interf.LKBindListener;
import com.taldatec.abroad.interf.LKLoginListener;
import com.taldatec.http.HttpListener;
import com.taldatec.http.HttpUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class BindAccountUtils {
	private LKBindListener mBindResult;
	private Activity mActivity;

	private int mBindAccountType = 2;

	public void doGuestConvertToFB(Activity activity, LKBindListener bindListener) {
		mBindResult = bindListener;
		mActivity = activity;
		String facebookToken = SharedPrefUtil.getString(activity, "facebookToken", "");
		LKLog.i("绑定FB先获取本地的token：" + (TextUtils.isEmpty(facebookToken) ? "" : "******"));
		if (TextUtils.isEmpty(facebookToken)) {
			LKLog.i("facebook token is null");
			FBClient.getInstance().release();
			FBClient.getInstance().signInWithMeInfo(new FBSignListener() {
				@Override
				public void onSignSuccess(final String uid, final String token, String fbName) {
					LKLog.i("onSignSuccess: uid=" + uid + ", fbName=" + fbName);
					// A sign-in that reports success but lacks a uid or token is treated as a
					// failure, and nothing is saved.
					if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
						mBindResult.onBindFailed(-1, "Facebook onSignFailed");
						return;
					}

					// Saved so that later calls take the else branch and bind without a new
					// sign-in.
					SharedPrefUtil.putString(activity, "facebookToken", token);
					SharedPrefUtil.putString(activity, "facebookUid", uid);

					mBindAccountType = 2;
					executeBind(token, token, "11");
				}

				@Override
				public void onSignSuccess(String uid, String token) {
					LKLog.i("onSignSuccess: uid=" + uid);
				}

				@Override
				public void onSignFailed() {
					mBindResult.onBindFailed(-1, "Facebook onSignFailed");
				}

				@Override
				public void onSignCanceled() {
					mBindResult.onBindCanceled();
				}
			});
		} else {
			mBindAccountType = 2;
			executeBind(facebookToken, facebookToken, "11");
		}

	}

	public void doGuestConvertToGoogle(Activity activity, LKBindListener bindListener) {
	}

	/**
	 * Looks up the guest on a pool thread, then hands the values to mHandler in a Bundle, so the
	 * HTTP call starts from the handler's thread rather than the pool thread. With no guest row
	 * the bind fails at once and no request is sent.
	 */
	private void executeBind(String thirdName, String token, String type) {
		selectGuest(new OnSelectListener() {
			@Override
			public void onResult(UserInfo info) {
				if (info == null) {
					mBindResult.onBindFailed(-1, "要关联的账号不存在");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("thirdName", thirdName);
				bundle.putString("token", token);
				bundle.putString("type", type);
				bundle.putString("account", info.getAccount());

				Message message = new Message();
				message.setData(bundle);
				mHandler.sendMessage(message);
			}
		});

	}

	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that built this object. If the account is missing or encryption throws, the exception
	 * is only printed and the bind listener gets no callback.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				String thirdName = msg.getData().getString("thirdName");
				final String token = msg.getData().getString("token");
				String type = msg.getData().getString("type");
				String account = msg.getData().getString("account");

				String url = Contants.TOURIST_BIND_THIRD_URL;
				String key = RSAUtil.encryptByPublicKeyForSpilt(account.getBytes());

				LKLog.i("游客绑定三方账号地址：" + url);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("passportName", account);
				params.put("thirdName", thirdName);
				params.put("token", token);
				params.put("type", type);
				params.put("gameId", AppEnvironment.GAME_ID);
				params.put("key", key);

				HttpUtils.post(url, params, new HttpListener() {

					@Override
					public void onSuccess(JSONObject json) {
						// The response's data field holds the id of the bound account, which
						// becomes the account for the follow-up login together with the Facebook
						// token.
						String uid = json.optString("data");
						deleteLocalGuest();
						UserInfo userInfo = new UserInfo();
						userInfo.setType(mBindAccountType);
						userInfo.setAccount(uid);
						LKJbdhAccount.doLogin(userInfo, "", token, mLoginResult);
					}

					@Override
					public void onFailure(int status, String msg) {
						// Codes -1407 and -1112 fall back to a plain Facebook login that still
						// reports through mLoginResult. Codes -1402 and -1406 get fixed messages,
						// and any other code passes the server message through.
						if (null != mBindResult) {
							switch (status) {
								case -1407:
									LKJbdhAccount.facebookLogin(mActivity, false, mLoginResult);
									break;
								case -1112:
									LKJbdhAccount.facebookLogin(mActivity, false, mLoginResult);
									break;
								case -1402:
									mBindResult.onBindFailed(status, "type类型错误");
									break;
								case -1406:
									mBindResult.onBindFailed(status, "要关联的账号不存在");
									break;
								default:
									mBindResult.onBindFailed(status, msg);
									break;
							}
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Adapts login callbacks to the bind listener, so both the post-bind login and the fallback
	 * login end as bind results.
	 */
	LKLoginListener mLoginResult = new LKLoginListener() {
		@Override
		public void onLoginSuccess(AccessUserInfo accessUserInfo) {
			mBindResult.onBindSuccess(accessUserInfo);
		}

		@Override
		public void onLoginFailed(int code, String msg) {
			mBindResult.onBindFailed(code, msg);
		}

		@Override
		public void onLoginCanceled() {
			mBindResult.onBindCanceled();
		}
	};

	protected void deleteLocalGuest() {
		ThreadPoolManager.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				DBUtil.getInstance().deleteTourist();
			}
		});
	}

	protected interface OnSelectListener {
		void onResult(UserInfo userInfo);
	}

	/**
	 * The listener runs on the pool thread and receives null when no guest user is stored.
	 */
	protected void selectGuest(final OnSelectListener listener) {
		ThreadPoolManager.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				UserInfo userInfo = DBUtil.getInstance().queryTouristUser();
				if (null != listener) {
					listener.onResult(userInfo);
				}
			}
		});
	}

}
