/*
 * Hosts the Unity player and forwards each overridden Android lifecycle, intent, activity-result
 * and permission callback to the shared PluginInterface singleton, always after the superclass has
 * run its own handling. The back key is taken over: instead of the default behaviour it starts the
 * platform exit flow, and only a confirmed exit is reported back to the Unity scene as JSON.
 */
package com.taltevel.helper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.taltevel.helper.base.UnitySendMessage;
import com.taltevel.helper.utils.Logger;
import com.taltevel.utils.UnityPluginLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class OKUnityPlayerNativeActivity extends MessagingUnityPlayerActivity
{
    /**
     * This is the same instance every other caller of PluginInterface.getInstance() gets, so
     * whatever is set up through it here is visible to the SDK calls the game makes later.
     */
    PluginInterface mPluginInterface = PluginInterface.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        UnityPluginLog.i("OKUnityPlayerNativeActivity onCreate");
        mPluginInterface.onCreate(OKUnityPlayerNativeActivity.this);
    }



    /**
     * The superclass is not called, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // DO NOTHING
    }

    @Override
    protected void onNewIntent(Intent intent) {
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

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mPluginInterface.onActivityResult(requestCode,resultCode,data);
  }

  @Override
    protected void onResume() {
        super.onResume();

        mPluginInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mPluginInterface.onPause(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        mPluginInterface.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        mPluginInterface.onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPluginInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UnityPluginLog.i("OKUnityPlayerNativeActivity onKeyDown");
        // Returning true below consumes the back press, so the superclass never sees it; all other
        // keys fall through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            UnityPluginLog.i("OKUnityPlayerNativeActivity TALTEVELExit");
            mPluginInterface.TALTEVELExit(OKUnityPlayerNativeActivity.this, new Listener.ExitListener() {

                @Override
                public void onExitSuccess() {
                    Logger.i("TALTEVELExit onExitSuccess");
                    try {
                        JSONObject json = new JSONObject();
                        json.put("code", 1);

                        // Without a registered game object name there is nowhere to deliver the
                        // message, so it is dropped silently; with one, Unity's onExitFinish
                        // receives {"code":1}.
                        if (!TextUtils.isEmpty(UnitySendMessage.GAMEOBJ)) {
                            Logger.d("UnitySendMessage " + "onKeyDown onExitFinish : " + json.toString());
                            UnityPlayer.UnitySendMessage(UnitySendMessage.GAMEOBJ, "onExitFinish", json.toString());
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                // Cancelling sends nothing to Unity and the game simply keeps running.
                @Override
                public void onExitCancel() {
                }
            });

            return true;

        }

        return super.onKeyDown(keyCode, event);

    }
}
