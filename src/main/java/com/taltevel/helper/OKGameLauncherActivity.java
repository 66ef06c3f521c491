/*
 * Launcher screen that hands off to the game's real entry activity, whose class names come from
 * string resources named by the Define byte arrays. onCreate calls next(). next() either forwards
 * a relaunch straight to the game main activity, or shows a splash image for 2000 ms and then
 * picks one of two hand-off paths. Both paths set activityName and a fresh localIntent. On Android
 * 6.0 and later they run the permission check before startActivity(); older versions start at
 * once. If permissions are denied, the user is sent to the app's settings page.
 */
package com.taltevel.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltevel.helper.utils.Define;
import com.taltevel.helper.utils.Helper;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.SplashView;

import java.util.ArrayList;
import java.util.List;

public class OKGameLauncherActivity extends Activity {

    /**
     * Built fresh by switch2View or switchCMCCView, so nothing from the launching intent carries
     * over except the aligames data.
     */
    private Intent localIntent;
    private String activityName;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        next();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending splash runnable, so a launcher destroyed during the 2000 ms wait never
        // starts the game.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void switch2View() {
        // The value of the string resource named by Define.gameClassName is the game activity
        // class name. The resource must exist, because an id of 0 makes getString throw.
        activityName = getString(getResources().getIdentifier(new String(Define.gameClassName),
                "string", getPackageName()));
        localIntent = getIntent();
        String data = localIntent.getDataString();
        // Only a data URI with this prefix is passed on, and it goes under both the uc_data and
        // data extras.
        if (data != null && data.startsWith("aligames://gamecenter/startapp")) {
            Logger.d("test", "data=" + data);
            // 通过 aligames 协议启动时，透传启动数据
            localIntent = new Intent();
            localIntent.putExtra("uc_data", data);
            localIntent.putExtra("data", data);
        } else {
            localIntent = new Intent();
        }
        Logger.i("开始检测手机版本");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//Android 6.0
            Logger.i("开始申请权限");
            checkAndRequestPermission();
        } else{
            startActivity();
        }
    }

    private void switchCMCCView() {
        // Same hand-off as switch2View, but the class name comes from the cmccEnterName resource
        // and no launch data is passed on.
        activityName = getString(getResources().getIdentifier(new String(Define.cmccEnterName),
                "string", getPackageName()));
        localIntent = new Intent();

        Logger.i("开始检测手机版本");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//Android 6.0
            Logger.i("开始申请权限");
            checkAndRequestPermission();
        } else{
            startActivity();
        }
    }

    private void startActivity(){
        // Overload with no argument. It targets activityName inside this package and then
        // finishes, so back does not return to the launcher.
        localIntent.setClassName(this.getPackageName(), activityName);
        Logger.i("游戏主页："+activityName);
        startActivity(localIntent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent: " + intent);
    }

    /**
     * 获取相应的string资源id
     *
     * @param name 资源名称
     * @return 资源id
     */
    private int getResId(byte[] name) {
        // Returns 0 when no string resource has this name; callers use 0 to test whether an entry
        // is configured.
        return getResources().getIdentifier(new String(name), "string", getPackageName());
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {

        List<String> lackedPermission = new ArrayList<String>();

        String launchPermissions = Helper.getAssetsDataByKey(this , "permissions");//获取对应字段数据
        // A null value means no permission list, so the game starts unchecked. An empty string
        // falls through with nothing lacking and also starts.
        if(launchPermissions == null){
            startActivity();
            return;
        }
        Logger.i(" 敏感权限："+launchPermissions);
        if(!TextUtils.isEmpty(launchPermissions)) {
            // Items are passed to checkSelfPermission exactly as split, so names must not have
            // spaces around the commas. Example: two names where only the first is granted leads
            // to a request for the second alone.
            String[] permissions = launchPermissions.split(","); //拆分权限

            for (int i = 0; i < permissions.length; i++) {
                if (!(checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED)) {
                    lackedPermission.add(permissions[i]);
                }
            }
        }
        // 权限都已经有了，那么直接进入游戏主页
        Logger.i("未授予的权限数量："+lackedPermission.size());
        if (lackedPermission.size() == 0) {
            Logger.i("权限已申请，开始进入游戏主页");
            if(localIntent != null && !TextUtils.isEmpty(activityName)) {
                startActivity();
            }
        } else {
            Logger.i("缺少权限");
            // 请求所缺少的权限
            String[] requestPermissios = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissios);
            requestPermissions(requestPermissios, 1024);
        }

    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.i("权限检测");
        Logger.i("requestCode=" + requestCode + " ，检测结果：" + grantResults.toString());
        // An empty grantResults array counts as all granted, because the loop finds no denied
        // entry.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) { //权限授予完毕则进行下一步
            Logger.i("权限已授予");
            if(localIntent != null && !TextUtils.isEmpty(activityName)) {
                startActivity();
            }
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            // Local intent, separate from the field, that opens this app's system settings page so
            // permissions can be granted by hand.
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(localIntent);
            finish();
        }
    }


    private void next() {

        Intent intentTemp = getIntent();
        Logger.d("OKGameLauncherActivity intent=" + intentTemp);
        Logger.d("intent.getFlags=" + intentTemp.getFlags() + "   intent.getExtras=" + intentTemp.getExtras());
        Bundle bundle = intentTemp.getExtras();

        // Flags are compared for equality, so this path needs exactly these two flags plus extras;
        // any further flag leads to the splash. The same intent, extras included, is retargeted to
        // the game main activity.
        if ((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP) == intentTemp.getFlags() && bundle != null) { // 以这些标志重新启动时，直接起GameMainActivity（即游戏入口）
            if (getResId(Define.gameMainName) != 0) {
                String gameMainActivityName = getString(getResId(Define.gameMainName));
                if (!TextUtils.isEmpty(gameMainActivityName)) {
                    intentTemp.setClassName(this, gameMainActivityName);
                    intentTemp.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intentTemp);
                    Logger.d("startActivity: " + gameMainActivityName);
                } else {
                    Logger.e("Please configured GameMainActivity tag in the config.xml !");
                }
            } else {
                Logger.e("Need GameMainActivity tag in the config.xml template !");
            }

            finish();
        } else { // 正常播放启动图

            // Follows the orientation of the activity underneath until the splash sets its own.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
            SplashView view = new SplashView(OKGameLauncherActivity.this);
            int orientation = Helper.setImageRes(this, view);
            // -1000 表示没有启动图，直接进入下一步
            if (orientation != -1000) {
                setRequestedOrientation(orientation);
                setContentView(view);

                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // A configured cmccEnterName resource selects the CMCC path; otherwise the
                        // default path runs.
                        if (getResId(Define.cmccEnterName) == 0) {
                            switch2View();
                        } else {
                            switchCMCCView();
                        }

                    }
                }, 2000);

            } else {
                if (getResId(Define.cmccEnterName) == 0) {
                    switch2View();
                } else {
                    switchCMCCView();
                }
            }
        }
    }
}
