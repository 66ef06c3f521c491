/*
 * Plain Activity that forwards each lifecycle, new-intent, activity-result and permission-result
 * callback to PluginInterface, always after the framework's own handling in super.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taltevel.utils.UnityPluginLog;

public class OKUnityActivity extends Activity {
	/**
	 * Fetched once when the activity object is constructed; OKUnityPlayerActivity obtains its
	 * instance the same way.
	 */
	PluginInterface mPluginInterface = PluginInterface.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPluginLog.d("OKUnityActivity onCreate !");
		// Passes this activity itself, which the plugin receives as the main activity.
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
		// super.onDestroy runs first here, so the plugin is called after the framework's teardown.
		mPluginInterface.onDestroy(this);
	};
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode ,permissions ,grantResults);
		mPluginInterface.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}
	
	
}
