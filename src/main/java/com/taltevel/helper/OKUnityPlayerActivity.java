/*
 * NativeActivity counterpart of OKUnityActivity that forwards the same callbacks to
 * PluginInterface and also takes over the back key. Pressing back starts the plugin's exit flow.
 * When that flow reports success, the Unity object named in UnitySendMessage.GAMEOBJ receives an
 * onExitFinish message with a JSON body.
 */
package com.taltevel.helper;

import android.app.NativeActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.taltevel.helper.base.UnitySendMessage;
import com.taltevel.helper.utils.Logger;
import com.taltevel.utils.UnityPluginLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class OKUnityPlayerActivity extends NativeActivity {

	/**
	 * Obtained the same way as in OKUnityActivity.
	 */
	PluginInterface mPluginInterface = PluginInterface.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPluginLog.i("OKUnityPlayerActivity onCreate !");
		mPluginInterface.onCreate(this);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		mPluginInterface.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mPluginInterface.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mPluginInterface.onRestart(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPluginInterface.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPluginInterface.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		mPluginInterface.onPause(this);
	};

	@Override
	protected void onStop() {
		super.onStop();
		mPluginInterface.onStop(this);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPluginInterface.onDestroy(this);
	};

	/**
	 * Forwarded after super, like the other callbacks.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode ,permissions ,grantResults);
		mPluginInterface.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here whatever the exit flow later reports; every other key goes
		// to NativeActivity.
		if(KeyEvent.KEYCODE_BACK == keyCode) { // 按退出键时才能调用退出
			mPluginInterface.TALTEVELExit(this, new Listener.ExitListener() {
				@Override
				public void onExitSuccess() {
					UnityPluginLog.i("TALTEVELExit onExitSuccess");
					try {
						JSONObject json = new JSONObject();
						// The message body sent to Unity is {"code":1}.
						json.put("code", 1);
						// TextUtils.isEmpty also covers a null GAMEOBJ, so nothing is sent until a
						// game object name is set.
						if (!TextUtils.isEmpty(UnitySendMessage.GAMEOBJ)) {
							Logger.d("UnitySendMessage onKeyDown onExitFinish : " + json.toString());
							UnityPlayer.UnitySendMessage(UnitySendMessage.GAMEOBJ, "onExitFinish", json.toString());
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}

				// Cancel sends nothing to Unity and does nothing else here.
				@Override
				public void onExitCancel() {


				}
			});

			return true;

		} else {

			return super.onKeyDown(keyCode, event);

		}
	}
}
