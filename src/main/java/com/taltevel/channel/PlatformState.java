/*
 * Adapts game-side calls for init, login, payment, order refresh, product queries, account
 * binding, screenshots and activity lifecycle onto the LKJbdhAccount and GooglePay SDKs, and turns
 * their results into the Listener callbacks. One shared instance holds the state: onCreate caches
 * the application and its InitParams, and init stores the activity and the static game id. That
 * order matters because initPay reads initParams and pay and consumeGoogleOrder read mGameId and
 * mActivity. Most SDK calls are posted with runOnUiThread, so these methods return before any
 * callback fires.
 */
package com.taltevel.channel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.taldatec.abroad.AccessUserInfo;
import com.taldatec.abroad.LKJbdhAccount;
import com.taldatec.abroad.facebook.utils.FBClient;
import com.taldatec.abroad.interf.LKBindListener;
import com.taldatec.abroad.interf.LKExitListener;
import com.taldatec.abroad.interf.LKLoginListener;
import com.taldatec.pay.google.GooglePay;
import com.taldatec.sdk.pay.google.PayConfig;
import com.taldatec.sdk.pay.google.PayData;
import com.taldatec.sdk.pay.google.listener.LKConsumeListener;
import com.taldatec.sdk.pay.google.listener.LKPayInitListener;
import com.taldatec.sdk.pay.google.listener.LKPayListener;
import com.taldatec.sdk.pay.google.listener.LKQueryProductsListener;
import com.taltevel.helper.BindListener;
import com.taltevel.helper.ConsumeListener;
import com.taltevel.helper.Listener;
import com.taltevel.helper.OKApplication;
import com.taltevel.helper.PropertyUtils;
import com.taltevel.helper.RSAUtils;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.model.InitParams;
import com.taltevel.helper.model.LoginParams;
import com.taltevel.helper.model.PayParams;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 抽象各个渠道方法具有的功能，方便在其他代码中无需关注渠道.
 */
public class PlatformState {

	/**
	 * Eagerly created single instance, so every caller shares the fields below.
	 */
	private static final PlatformState _instance = new PlatformState();
	private OKApplication app;
	/**
	 * Set in onCreate and read by initPay; if init runs before onCreate, initPay dereferences null
	 * and throws.
	 */
	private InitParams initParams;
	/**
	 * Set only by init; consumeGoogleOrder passes it to the pay SDK, so it is null until init has
	 * been called.
	 */
	private Activity mActivity;
	/**
	 * Static and empty until init reads the gameId config key; pay and initPay copy it into
	 * PayData and PayConfig.
	 */
	private static String mGameId = "";
	public static PlatformState getInstance() {
		return _instance;
	}

	public void onCreate(Activity activity) {
		// Bitwise test of the launch flags: nonzero means the activity was only brought to front,
		// so it is finished, but the method still goes on to cache the application below.
		if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Logger.i("onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			activity.finish();
		}
		// 注意Application名字要和Manifest中注册的一致
		app = (OKApplication) activity.getApplication();
		// Cached so that initPay can build the PayConfig from the channel fields and pay URL.
		initParams = app.getInitParams();
	}

	// 渠道具体的登录方法，登录完成后调用listener.onLoginSuccess、listener.onloginFailed或者listener.onLoginCancel方法
	public void login(final Activity activity, final boolean isAutoLogin,
			final LoginParams loginParams,
			final Listener.LoginListener listener) {
		// The Facebook client is initialised for every login, guest ones included, before the work
		// is posted to the UI thread.
		FBClient.getInstance().init(activity);
		Logger.d("loginParams=" + loginParams);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only VISITOR and FACEBOOK are handled; for any other login type no SDK call is
				// made and no listener method is ever called.
				if (loginParams.getLoginType() == LoginParams.LoginType.VISITOR) {//游客登录
					LKJbdhAccount.guestLogin(activity, new LKLoginListener() {
						@Override
						public void onLoginSuccess(AccessUserInfo userInfo) {
							Logger.i("guest login success");
							AuthInfo authInfo = new AuthInfo(userInfo.getAccount(), userInfo.getToken());
							authInfo.setUserType("visitor");
							if (listener != null) {
								listener.onLoginSuccess(authInfo);
							}
						}

						@Override
						public void onLoginFailed(int resultCode, String errorMsg) {
							Logger.i("guestLogin onLoginFailed");
							listener.onloginFailed(errorMsg);
						}

						@Override
						public void onLoginCanceled() {
							Logger.i("guestLogin onLoginCancel");
							listener.onLoginCancel();
						}
					});
				} else if (loginParams.getLoginType() == LoginParams.LoginType.FACEBOOK) {//facebook 登录
					LKJbdhAccount.facebookLogin(activity, isAutoLogin,
							new LKLoginListener() {
								@Override
								public void onLoginSuccess(AccessUserInfo userInfo) {
									Logger.i("facebook login success"
											+ ", FbId = " + userInfo.getFbId());
									AuthInfo authInfo = new AuthInfo(userInfo.getAccount(), userInfo.getToken());
									authInfo.setUserType("facebook");
									// The avatar field carries the Facebook id rather than an
									// image.
									authInfo.setAvatar(userInfo.getFbId());// 设置facebook id
									if (listener != null) {
										listener.onLoginSuccess(authInfo);
									}
								}

								@Override
								public void onLoginFailed(int resultCode, String errorMsg) {
									Logger.i("facebookLogin onLoginFailed");
									listener.onloginFailed(errorMsg);
								}

								@Override
								public void onLoginCanceled() {
									Logger.i("facebookLogin onLoginCancel");
									listener.onLoginCancel();
								}
							});
				}
			}
		});
	}

	// 渠道具体的支付方法，支付完成后调用payListener.onPaySuccess、onPayFailed或者onPayCancel方法
	public void pay(final Activity activity, final PayParams payParams, final Listener.PayListener payListener) {
		Logger.d("Pay params=" + payParams.toString());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// PayData mixes the request's product fields with the static User ids and mGameId,
				// which is still empty if init has not run.
				PayData payData = new PayData();// 支付参数
				payData.setProductId(payParams.getProductId());
				payData.setUserName(User.channelUserId);// 渠道UserId
				payData.setServerId(User.serverId);// 服务器ID
				payData.setGameId(mGameId);
				payData.setRoleId(User.roleId);
				payData.setProductName(payParams.getProductName());
				payData.setCustomInfo(payParams.getAttach());
				payData.setProductDesc(payParams.getProductDesc());
				
				GooglePay.getInstance().purchase(activity,payData,new LKPayListener() {
					@Override
					public void onSuccess(int code, String orderId) {
						// The amount and product id come from the request, and only the order id
						// comes from the SDK result.
						PayInfo payInfo = new PayInfo(payParams.getAmount(),payParams.getProductId(),orderId);
						payListener.onPaySuccess(payInfo);
					}
					@Override
					public void onFailed(int code, String msg) {
						// Code and message are joined with a space, so code 6 with message "x" is
						// reported as "6 x".
						payListener.onPayFailed(code+" "+msg);
					}
					@Override
					public void onCancel(int code, String msg) {
						// The SDK's cancel code and message are dropped in favour of a fixed text.
						payListener.onPayCancel("pay cancel");
					}
				});
			}
		});
		
	}
	
	/**
	 * Refreshes purchases with the activity stored by init, without posting to the UI thread, and
	 * only logs the outcome.
	 */
	public void consumeGoogleOrder() {
		GooglePay.getInstance().refreshPurchasesAsync(mActivity, new LKConsumeListener() {
			@Override
			public void onSuccess(int code, String msg) {
				Logger.i("consumeGoogleOrder success " + msg);
			}
			@Override
			public void onFailed(int code, String msg) {
				Logger.i("consumeGoogleOrder failed " + code + " " + msg);
			}
		});
	};
	
	// 查询未消耗订单
	public void checkUnFinishedOrder(final Activity activity, final ConsumeListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same purchase refresh as consumeGoogleOrder, but the result goes to the caller's
				// ConsumeListener, with code and message forwarded on failure.
				GooglePay.getInstance().refreshPurchasesAsync(activity, new LKConsumeListener() {
					@Override
					public void onSuccess(int code, String msg) {
						listener.onSuccess();
					}
					@Override
					public void onFailed(int code, String msg) {
						listener.onFailed(code,msg);
					}
				});
				
			}
		});
	};

	/**
	 * Returns false only when PayConfig reports an empty required field. If Play services are
	 * unavailable it still returns true, so init succeeds without payment set up. An SDK init
	 * failure arrives later through onInitFailed, which can come after init has already reported
	 * success.
	 */
	private boolean initPay(Activity activity, Listener.InitListener listener){
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		//检查谷歌服务是否可用
		int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
		if (ConnectionResult.SUCCESS == status) {
			// The prepay and consume URLs are the pay base URL plus fixed suffixes that equal
			// TALTEVELConfig.PREAPAY and PAYCONSUME.
			PayConfig payConfig = new PayConfig(initParams.getChannelId(),
					initParams.getChannelName(), initParams.getChannelVersion(),
					initParams.getPayUrl()+ "/lk-oversea-charge/preChargeGoogle/google",
					initParams.getPayUrl()+ "/lk-oversea-charge/googleChargeV3/goldCoin/google", mGameId);
			// True when a required config value is empty; init then stops before loading the key
			// and never reports success.
			if (payConfig.checkEmptyParams()){
				Logger.i("channelId,channelName,channelVersion,prepayUrl,consumeUrl\u5747\u4e0d\u80fd\u4e3a\u7a7a");
				listener.onInitFailed("channelId,channelName,channelVersion,prepayUrl,consumeUrl\u5747\u4e0d\u80fd\u4e3a\u7a7a");
				return false;
			}
			Logger.i("\u652f\u4ed8\u521d\u59cb\u5316\u53c2\u6570\uff1a"+payConfig.toString());
			GooglePay.getInstance().init(activity,payConfig, new LKPayInitListener() {
				@Override
				public void onSuccess(int code, String msg) {
					Logger.i("google\u652f\u4ed8\u521d\u59cb\u5316\u6210\u529f " + code + " " + msg);
				}
				@Override
				public void onFailed(int code, String msg) {
					Logger.i("google\u652f\u4ed8\u521d\u59cb\u5316\u5931\u8d25 " + code + " " + msg);
					// This failure is delivered asynchronously, after init may already have called
					// onInitSuccess.
					listener.onInitFailed("google\u652f\u4ed8\u521d\u59cb\u5316\u5931\u8d25 " + code + " " + msg);
				}
			});
		} else {
			// Play services are missing, so payment setup is skipped while initPay still returns
			// true.
			Logger.i("\u4e0d\u652f\u6301google\u670d\u52a1\uff0c\u4e0d\u6267\u884cgoogle\u652f\u4ed8\u521d\u59cb\u5316\u64cd\u4f5c");
		}
		return true;
	}

	// 渠道具体的初始化方法，初始化完成后调用listener.onInitSuccess或者listener.onInitFailed方法
	public void init(Activity activity,final Listener.InitListener listener) {
		Logger.i("call init method.");
		// Stored before the posted work runs, so consumeGoogleOrder can use the activity even
		// while init is pending.
		mActivity =activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGameId = PropertyUtils.getCfgByKey("gameId");
				String baseUrl = "";
				// Only the exact string "true" selects the debug login URL; any other value, or a
				// missing key, uses login.url.
				if ("true".equals(PropertyUtils.getCfgByKey("debug"))) {//调试模式
					baseUrl = PropertyUtils.getCfgByKey("login.url.debug");
				} else {
					baseUrl = PropertyUtils.getCfgByKey("login.url");
				}
				// If either value is empty, the listener gets onInitFailed and neither the account
				// SDK nor payment is initialised.
				if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(baseUrl)) {
					Logger.i("gameId,baseUrl\u5747\u4e0d\u80fd\u4e3a\u7a7a");
					listener.onInitFailed("gameId,baseUrl\u5747\u4e0d\u80fd\u4e3a\u7a7a");
					return;
				}

				// The account SDK is initialised before payment, so it is ready even when initPay
				// then fails.
				LKJbdhAccount.init(mActivity, mGameId, baseUrl);

				if (!initPay(activity,listener)) {
					return;
				}

				RSAUtils.loadPublicKey();

				// Success is reported right after GooglePay init has been started, not after its
				// own callback.
				listener.onInitSuccess(new InitInfo(false, true));
			}
		});
	}

	// 渠道具体的注销方法，注销完成后调用listener.onLogoutSuccess方法
	public void logout(Activity activity,final Listener.LogoutListener listener) {
			Logger.d("Execute logout method !");
			// The logout success is reported immediately after the Facebook client is released,
			// without waiting for any SDK callback.
			FBClient.getInstance().release();
			listener.onLogoutSuccess();
	};

	// 渠道具体的退出游戏方法，用户关闭游戏时的操作
	public void exit(final Activity activity, final Listener.ExitListener listener) {
			Logger.d("Execute exit method !");
			// Exit success is reported only when the SDK signals that its quit flow has finished.
			LKJbdhAccount.LKQuit(activity, new LKExitListener() {
				@Override
				public void onQuitFinish() {
					listener.onExitSuccess();
				}
			});
	};

	public void onResume(Activity activity) {
			LKJbdhAccount.onResume(activity);
	}

	public void onPause(Activity activity) {
			LKJbdhAccount.onPause(activity);
	}

	public void onDestroy(Activity activity) {
		// The activity argument is not passed on, unlike onResume and onPause.
		LKJbdhAccount.onDestroy();
	}

	public void onNewIntent(Intent intent) {};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {};

	// ================================扩展操作========================

	public void userCenter(Activity activity) {
		
	}

	/**
	 * Renders the activity's root view through the drawing cache into a PNG in the app's files
	 * directory. Returns the file's URI string, or null on an IOException.
	 */
	public String screenshot(Activity activity) {
		Window window = activity.getWindow();
		View decorView = window.getDecorView().findViewById(
				android.R.id.content);
		View rootView = decorView.getRootView();
		rootView.setDrawingCacheEnabled(true);
		rootView.buildDrawingCache(true);
		Bitmap bitmap = rootView.getDrawingCache(true);
		// The name is built from the current millisecond, so two calls in the same millisecond use
		// the same file and the later write overwrites it.
		String filename = "screenshot" + System.currentTimeMillis() + ".png";
		String path = null;
		FileOutputStream out = null;
		try {
			File file = new File(activity.getFilesDir(), filename);
			file.createNewFile();
			// The returned value is a file: URI string, not a plain filesystem path.
			path = file.toURI().toString();
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			path = null;
		}
		// Runs after both the success and the IOException branch, so the drawing cache is not left
		// enabled.
		rootView.setDrawingCacheEnabled(false);

		return path;
	}

	/**
	 * 查询商品价格
	 * @param jsonStr 商品id Json字符串数组，如："[\"com.loa.lpm.gle01\",\"com.loa.lpm.gle02\"]"
	 * @param listener 回调，返回查询结果
	 */
	public void queryProductList(Activity activity,final String jsonStr,
			final Listener.QueryProductsListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The JSON id array is passed through unparsed, and the SDK's result string goes
				// to the listener unchanged.
				GooglePay.getInstance().querySkuDetailsAsync(jsonStr,new LKQueryProductsListener() {
					@Override
					public void onQuerySuccess(String result) {
						listener.onQuerySuccess(result);
					}
					@Override
					public void onQueryFailed(String msg) {
						listener.onQueryFailed(msg);
					}
				});
			}
		});
	}

	/**
	 * The platform is matched case-insensitively against "facebook" and "google"; any other value
	 * does nothing and calls no listener method.
	 */
	public void bindAccount(Activity activity, final String platform, final BindListener bindListener) {
		Logger.i("bindAccount : "+platform);

		if ("facebook".equalsIgnoreCase(platform)) {
			LKJbdhAccount.bindFacebook(activity, new LKBindListener() {
				@Override
				public void onBindSuccess(AccessUserInfo accessUserInfo) {
					AuthInfo authInfo = new AuthInfo(accessUserInfo.getAccount(), accessUserInfo.getToken());
					authInfo.setUserType("facebook");
					bindListener.onBindSuccess(authInfo);
					// The Facebook client is released after success and failure but not on cancel.
					FBClient.getInstance().release();
				}

				@Override
				public void onBindFailed(int resultCode, String errorMsg) {
					Logger.i("bindFacebook onBindFailed");
					bindListener.onBindFailed(errorMsg);
					FBClient.getInstance().release();
				}

				@Override
				public void onBindCanceled() {
					Logger.i("bindFacebook onBindCanceled");
					bindListener.onBindCanceled();
				}
			});

		} else if ("google".equalsIgnoreCase(platform)) {
			// Unlike the Facebook branch, the Google binding never releases the Facebook client.
			LKJbdhAccount.bindGoogle(activity, new LKBindListener() {
				@Override
				public void onBindSuccess(AccessUserInfo accessUserInfo) {
					AuthInfo authInfo = new AuthInfo(accessUserInfo.getAccount(), accessUserInfo.getToken());
					authInfo.setUserType("google");
					bindListener.onBindSuccess(authInfo);
				}

				@Override
				public void onBindFailed(int resultCode, String errorMsg) {
					bindListener.onBindFailed(errorMsg);
				}

				@Override
				public void onBindCanceled() {
					bindListener.onBindCanceled();
				}
			});
		}
	}
}
