/*
 * Builds JSON callback payloads from platform-side results and delivers them to a Unity game
 * object through UnityPlayer.UnitySendMessage, which calls the named method on that object with
 * the JSON string as its argument. Each sending method works the same way: it starts from the
 * caller's JSON or an empty object, sets an integer "code" from a State or a given number, logs
 * the payload, then sends it under a fixed method-name constant. A JSONException from malformed
 * input is printed, and nothing is sent. onInitFinish also records the target object name in the
 * shared static GAMEOBJ. onRemainTimeFinish returns its JSON instead of sending it.
 */
package com.taltevel.helper.base;

import android.text.TextUtils;

import com.taltevel.utils.UnityPluginLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every callback is final, so subclasses inherit them unchanged and cannot alter the payload
 * rules.
 */
public abstract class UnitySendMessage{
	/**
	 * Each method maps these values to "code" on its own, and the mappings differ: onShareFinish
	 * reports CANCEL as 1, while onCheckOrderFinish reports it as -1.
	 */
	public enum State {
		SUCCESS, // 成功
		CANCEL,    // 取消
		FAILED     // 失败
	}

	/**
	 * Only onInitFinish writes this field. No method in this class reads it, because every send
	 * uses its own gamObj argument.
	 */
	public static String GAMEOBJ; // 游戏的回调对象

	/**
	 * These strings are the method names looked up on the receiving Unity object, so each must
	 * match a method name in that object's scripts.
	 */
	private static final String ON_INIT_FINISH = "onInitFinish";
	private static final String ON_LOGIN_FINISH = "onLoginFinish";
	private static final String ON_PAY_FINISH = "onPayFinish";
	private static final String ON_INVITE_FRIENDS_FINISH = "onInviteFriendsFinish";
	private static final String ON_SHARE_FINISH = "onShareFinish";
	private static final String ON_EXIT_FINISH = "onExitFinish";
	private static final String ON_SWITCH_ACCOUNT_FINISH = "onSwitchAccountFinish";
	private static final String ON_QUERY_FRIENDS_FINISH = "onQueryFriendsFinish";
	private static final String ON_QUERT_PRODUCT_FINISH = "onQueryProductFinish";
	private static final String ON_LOGOUT_FINISH = "onLogoutFinish";
	private static final String ON_BIND_ACCOUNT_FINISH = "onBindAccountFinish";
	private static final String ON_CHECK_ORDER_FINISH = "onCheckOrderFinish";
	private static final String ON_REMAINTIME_FINISH = "onRemainTimeFinish";

	/**
	 * 初始化回调
	 * code : 1(成功)、2(取消)、-1(失败)
	 * @param state            状态
	 * @param gamObj           游戏对象 id
	 * @param jsonParams       json 格式的参数
	 */
	public final void onInitFinish(
			State state,
			String gamObj,
			String jsonParams) {
		// This is stored before parsing, so GAMEOBJ is updated even when jsonParams is malformed
		// and no message goes out.
		GAMEOBJ = gamObj;
		JSONObject stateObj;
		try {
			// A null or empty jsonParams gives a payload holding only the code; for example,
			// SUCCESS with "" sends {"code":1}. Any "code" already in jsonParams is overwritten.
			if (!TextUtils.isEmpty(jsonParams)) {
				stateObj = new JSONObject(jsonParams);
			} else {
				stateObj = new JSONObject();
			}
			// A null state throws NullPointerException here, which the JSONException handler does
			// not catch.
			switch (state) {
				case SUCCESS:
					stateObj.put("code", 1);
					break;
				case CANCEL:
					stateObj.put("code", 2);
					break;
				case FAILED:
					stateObj.put("code", -1);
					break;
				// No current State constant reaches this branch, since all three are listed above.
				default:
					stateObj.put("code", -1);
					break;
			}
			UnityPluginLog.d("UnitySendMessage onInitFinish : " + stateObj.toString());
			UnityPlayer.UnitySendMessage(gamObj, ON_INIT_FINISH, stateObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录回调
	 * code : 1(成功)、2(取消)、-1(失败)
	 * @param state            状态
	 * @param gamObj           游戏对象 id
	 * @param jsonParams       json 格式的参数
	 */
	public final void onLoginFinish(
			State state,
			String gamObj,
			Object jsonParams) {
		// jsonParams may be a JSON string or an Integer code. Any other type, including null, is
		// logged and dropped without a callback to the game.
		JSONObject stateObj = null;
		try {
			if (jsonParams instanceof String) {
				String param = ((String) jsonParams);
				if (!TextUtils.isEmpty(param)) {
					stateObj = new JSONObject(param);
				} else {
					stateObj = new JSONObject();
				}
			} else if (jsonParams instanceof Integer) {
				// An Integer becomes an object holding only that code; for example, 1003 gives
				// {"code":1003}.
				stateObj = new JSONObject(String.format("{\"code\":%d}", (int) jsonParams));
			} else {
				UnityPluginLog.e("params: " + jsonParams + " not callback game !");
				return;
			}
			switch (state) {
				case SUCCESS:
					stateObj.put("code", 1);
					break;
				case CANCEL:
					stateObj.put("code", 2);
					break;
				// FAILED keeps a code the caller supplied and falls back to -1 only when none
				// exists. So FAILED with Integer 1003 sends {"code":1003}, while SUCCESS and
				// CANCEL overwrite it with 1 or 2.
				case FAILED:
					if(!stateObj.has("code")){
						stateObj.put("code", -1);
					}
					break;
				default:
					stateObj.put("code", -1);
					break;
			}
			UnityPluginLog.d("UnitySendMessage onLoginFinish : " + stateObj.toString());
			UnityPlayer.UnitySendMessage(gamObj, ON_LOGIN_FINISH, stateObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 支付回调
	 * code : 1(成功)、2(取消)、-1(失败)
	 * @param gamObj           游戏对象 id
	 * @param jsonParams       json 格式的参数订单号
	 */
	public final void onPayFinish(
			String gamObj,
			int code,
			String jsonParams) {
		JSONObject stateObj;
		try {
			if (!TextUtils.isEmpty(jsonParams)) {
				stateObj = new JSONObject(jsonParams);
			} else {
				stateObj = new JSONObject();
			}
			// The caller's code is written as given and replaces any "code" in jsonParams. For
			// example, {"orderId":"A1"} with code 2 sends an object holding orderId "A1" and code
			// 2.
			stateObj.put("code", code);
			UnityPluginLog.d("UnitySendMessage onPayFinish : " + stateObj.toString());
			UnityPlayer.UnitySendMessage(gamObj, ON_PAY_FINISH, stateObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 游戏登出游戏回调
	 *  code : 1(成功)、2(取消)、-1（失败）
	 * @param state          状态
	 * @param gamObj         游戏对象 id
	 * @param jsonParams     json 格式的参数订单号
	 **/
	public final void onLogoutFinish(
			State state,
			String gamObj,
			String jsonParams) {
		JSONObject stateObj;
		try {
			if (!TextUtils.isEmpty(jsonParams)) {
				stateObj = new JSONObject(jsonParams);
			} else {
				stateObj = new JSONObject();
			}
			switch (state) {
				case SUCCESS:
					stateObj.put("code", 1);
					break;
				case CANCEL:
					stateObj.put("code", 2);
					break;
				case FAILED:
					stateObj.put("code", -1);
					break;
				// Unlike onInitFinish, a state that matches no case maps to 1 here rather than -1.
				default:
					stateObj.put("code", 1);
					break;
			}
			UnityPluginLog.d("UnitySendMessage onLogoutFinish : " + stateObj.toString());
			UnityPlayer.UnitySendMessage(gamObj, ON_LOGOUT_FINISH, stateObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 退出游戏接口回调
	 * code : 1(游戏退出)、2（取消）、-1（失败）
	 * @param state            状态
	 * @param gamObj           游戏对象 id(默认为：UnitySendMessage GAMEOBJ=gameobjectname)
	 * @param jsonParams       json 格式的参数订单号
	 */
	public final void onExitFinish(
			State state,
			String gamObj,
			String jsonParams) {
		JSONObject stateObj;
		try {
			if (!TextUtils.isEmpty(jsonParams)) {
				stateObj = new JSONObject(jsonParams);
			} else {
				stateObj = new JSONObject();
			}
			switch (state) {
				case SUCCESS:
					stateObj.put("code", 1);
					break;
				case CANCEL:
					stateObj.put("code", 2);
					break;
				case FAILED:
					stateObj.put("code", -1);
					break;
				default:
					stateObj.put("code", 1);
					break;
			}
			UnityPluginLog.d("UnitySendMessage onExitFinish : " + stateObj.toString());
			UnityPlayer.UnitySendMessage(gamObj, ON_EXIT_FINISH, stateObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换账号回调
	 * code : 1(成功)、2(取消)、-1（失败）、3(上条登录)
	 * @param state            状态
	 * @param gamObj           游戏对象 id(默认为：UnitySendMessage GAMEOBJ=gameobjectname)
	 * @param jsonParams       json 格式的参数订单号
	 */
	public final void onSwitchAccountFinish(
			State state,
			String gamObj,
			Object jsonParams) {
		// Input handling is the same as in onLoginFinish: a JSON String, an Integer code, or
		// otherwise the callback is dropped. FAILED keeps an existing code, so a specific failure
		// number passed as an Integer reaches the game unchanged.
		JSONObject stateObj = null;
		try {
			if (jsonParams instanceof String) {
				String param = ((String) jsonParams);
				if (!TextUtils.isEmpty(param)) {
					stateObj = new JSONObject(param);
				} else {
					stateObj = new JSONObject();
				}
			} else if (jsonParams instanceof Integer) {
				stateObj = new JSONObject(String.format("{\"code\":%d}", (int) jsonParams));
			} else {
				UnityPluginLog.e("params: " + jsonParams + " not callback game !");
				return;
			}
			switch (state) {
				case SUCCESS:
					stateObj.put("code", 1);
					break;
				case CANCEL:
					stateObj.put("code", 2);
					break;
				case FAILED:
					if(!stateObj.has("code")){
						stateObj.put("code", -1);
					}
					break;
				default:
					stateObj.put("code", -1);
					break;
			}
			UnityPluginLog.d("UnitySendMessage onSwitchAccountFinish : " + stateObj.toString());
			UnityPlayer.UnitySendMessage(gamObj, ON_SWITCH_ACCOUNT_FINISH, stateObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 分享回调
	 * code : 1（成功）、 -1(失败)
	 * @param state             状态
	 * @param gamObj            游戏对象 id
	 */
	public final void onShareFinish(
			State state,
			String gamObj) {
		JSONObject stateObj;
		try {
			// The share payload carries no caller data and always starts empty.
			stateObj = new JSONObject();
			// Only FAILED yields -1; SUCCESS and CANCEL both send {"code":1}.
			switch (state) {
				case FAILED:
					stateObj.put("code", -1);
					break;
				default:
					stateObj.put("code", 1);
					break;
			}
			UnityPluginLog.d("UnitySendMessage onShareFinish : " + stateObj.toString());
			UnityPlayer.UnitySendMessage(gamObj, ON_SHARE_FINISH, stateObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 查询商品回调
	 * code : 1(成功)、2(取消)、-1（失败）
	 * @param state            状态
	 * @param gamObj           游戏对象 id(默认为：UnitySendMessage GAMEOBJ=gameobjectname)
	 * @param jsonParams       json 格式的参数订单号
	 */
	public final void onQueryProductFinish(
			State state,
			String gamObj,
			String jsonParams) {
		JSONObject stateObj;
		try {
			if (!TextUtils.isEmpty(jsonParams)) {
				stateObj = new JSONObject(jsonParams);
			} else {
				stateObj = new JSONObject();
			}
			switch (state) {
				case SUCCESS:
				stateObj.put("code", 1);
				break;
				case CANCEL:
				stateObj.put("code", 2);
				break;
				case FAILED:
				stateObj.put("code", -1);
				break;
				default:
				stateObj.put("code", 1);
				break;
			}
			UnityPluginLog.d("UnitySendMessage onQueryProductFinish : " + stateObj.toString());
			UnityPlayer.UnitySendMessage(gamObj, ON_QUERT_PRODUCT_FINISH, stateObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 查询好友回调
	 * code : 1(成功)、2(取消)、-1（失败）
	 * @param state            状态
	 * @param gamObj           游戏对象 id(默认为：UnitySendMessage GAMEOBJ=gameobjectname)
	 * @param jsonParams       json 格式的好友列表
	 */
	public final void onQueryFriendsFinish(
			State state,
			String gamObj,
			String jsonParams) {
		JSONObject stateObj;
		try {
			if (!TextUtils.isEmpty(jsonParams)) {
				stateObj = new JSONObject(jsonParams);
			} else {
				stateObj = new JSONObject();
			}
			switch (state) {
				case SUCCESS:
				stateObj.put("code", 1);
				break;
				case CANCEL:
				stateObj.put("code", 2);
				break;
				case FAILED:
				stateObj.put("code", -1);
				break;
				default:
				stateObj.put("code", 1);
				break;
			}
			UnityPluginLog.d("UnitySendMessage onQueryFriendsFinish : " + stateObj.toString());
			UnityPlayer.UnitySendMessage(gamObj, ON_QUERY_FRIENDS_FINISH, stateObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 *  绑定第三方账号才回调
	 * code : 1(成功)、2(取消)、-1(失败)（注：登录失败，返回2表示切换到其他登录方式重新登入）
	 * @param state            状态
	 * @param gamObj           游戏对象 id(默认为：UnitySendMessage GAMEOBJ=gameobjectname)
	 * @param jsonParams       json 格式的参数订单号
	 */
	public final void onBindAccountFinish(
			State state,
			String gamObj,
			String jsonParams) {
		JSONObject stateObj;
		try {
			if (!TextUtils.isEmpty(jsonParams)) {
				stateObj = new JSONObject(jsonParams);
			} else {
				stateObj = new JSONObject();
			}
			// As in onLoginFinish, a "code" already present in jsonParams survives only under
			// FAILED.
			switch (state) {
				case SUCCESS:
					stateObj.put("code", 1);
					break;
				case CANCEL:
					stateObj.put("code", 2);
					break;
				case FAILED:
					if(!stateObj.has("code")){
						stateObj.put("code", -1);
					}
					break;
				default:
					stateObj.put("code", -1);
					break;
			}
			UnityPluginLog.d("UnitySendMessage onBindAccountFinish : " + stateObj.toString());
			UnityPlayer.UnitySendMessage(gamObj, ON_BIND_ACCOUNT_FINISH, stateObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * 订单验证完成回调
	 * @param state                状态
	 * @param gamObj               游戏对象 id(默认为：UnitySendMessage GAMEOBJ=gameobjectname)
	 */
	public final void onCheckOrderFinish(
			State state,
			String gamObj) {
		JSONObject stateObj;
		try {
			// The object starts empty, so the has("code") test under FAILED finds nothing and
			// FAILED sends -1. CANCEL falls to the default branch and also sends -1.
			stateObj = new JSONObject();
			switch (state) {
				case SUCCESS:
					stateObj.put("code", 1);
					break;
				case FAILED:
					if(!stateObj.has("code")){
						stateObj.put("code", -1);
					}
					break;
				default:
					stateObj.put("code", -1);
					break;
			}
			UnityPluginLog.d("UnitySendMessage onCheckOrderFinish : " + stateObj.toString());
			UnityPlayer.UnitySendMessage(gamObj, ON_CHECK_ORDER_FINISH, stateObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 防沉迷信息回调，返回 json 字符串
	 * @param userId  	用户ID
	 * @param age    		年龄
	 * @param isForbiddenTime  是否处于禁止时间段内
	 * @param time    		可玩时间段内的剩余游戏时间，超出时段返回0
	 * @param tip     		相关提示信息
	 */
	public final String onRemainTimeFinish(
			String userId,
			String age,
			boolean isForbiddenTime,
			int time,
			String tip) {
		// The JSON text goes back to the caller rather than to Unity, and an empty string is
		// returned on JSONException. For example, userId "u1", age "18", false, 30 and "ok" give
		// an object whose code and time are both 30.
		JSONObject param ;
		try {
			param = new JSONObject();
			// "code" carries the same value as "time".
			param.put("code", time);
			param.put("userId", userId);
			param.put("age",age);
			param.put("isForbiddenTime",isForbiddenTime);
			param.put("time",time);
			param.put("tip", tip);
			return param.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

    /** 邀请好友完成回调
	 * 包括分享本地图片给好友接口，邀请好友接口，如果不需要拿到第三方ID，则直接使用OK社区的统一回调结果
     * @param state      类型 state.code = 1(成功)、2(取消)、-1（失败）
     * @param gamObj    游戏对象 id(默认为：UnitySendMessage GAMEOBJ=gameobjectname)
     */
    public final void onInviteFriendsFinish(
    		State state,
    		String gamObj) {
        JSONObject stateObj;
        try {
        	// Because the object starts empty, SUCCESS always adds 1, CANCEL sends 2, and FAILED
        	// reaches the default branch and sends -1.
        	stateObj = new JSONObject();
        	switch(state){
        		case SUCCESS:
        			if(!stateObj.has("code")){
        				stateObj.put("code", 1);
        			}
        			break;
        		case CANCEL:
        			stateObj.put("code", 2);
        			break;
        		default:
        			stateObj.put("code", -1);
        			break;
        	}
           UnityPluginLog.d("UnitySendMessage onInviteFriendsFinish : " + stateObj.toString());
           UnityPlayer.UnitySendMessage(gamObj, ON_INVITE_FRIENDS_FINISH, stateObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
