/*
 * Hosts the embedded UnityPlayer as the app's single activity, forwarding lifecycle, focus, memory
 * and input events to it, and exposes public methods the game side calls for login, payment, ads,
 * sharing, storage, device info, dialogs and vibration. Results flow back only through
 * UnitySendMessage(gameObject, method, argument), often to object and method names the caller
 * handed in earlier and that are kept in fields. Several features are split across calls that
 * share state: ShowVideo stores the ad callback names that the ad delegate from ZYADInit reads
 * later, Share sets isShare and shareTime that onResume consumes, and the album pick chains
 * through onActivityResult into cropPic and back. mHandler and mUnityPlayer are created in
 * onCreate, so every other method assumes onCreate has already run.
 */
package com.tencent.tmgp.zy.ddzjdb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.zyghfeedback.assist.FeedbackGlobalManager;
import com.tencent.ysdk.api.YSDKApi;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.zongyi.zyadaggregate.IZYAdAggregateDelegate;
import com.zongyi.zyadaggregate.ZYAGAdPlatformConfig;
import com.zongyi.zyadaggregate.ZYAdAggregate;
import com.zongyi.zylib.ZYIosRateApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.unity3d.player.UnityPlayer.UnitySendMessage;

public class UnityPlayerActivity extends CheckPermissionActivity {

    /**
     * Hook for subclasses; this version returns the argument unchanged, and onCreate writes
     * whatever it returns back into the launch intent's "unity" extra before the UnityPlayer is
     * constructed.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    /**
     * Created in onCreate and dereferenced by every lifecycle and input override below, so none of
     * them may run before onCreate.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Always the same object as this; it is kept so anonymous callbacks (login, payment) can pass
     * the activity without qualifying this.
     */
    private Activity _activity;
    /**
     * Created in onCreate on the main thread, so its Handler() constructor binds to the main
     * looper and every Runnable posted through it runs there, whichever thread posted it.
     */
    Handler mHandler;

    /**
     * True only while an interstitial is standing in for a requested video; ShowVideo sets it, and
     * it is cleared when that interstitial completes or turns out to be unavailable.
     */
    private boolean isVideo;

    boolean isLoginSuccess;

    //构造函数
    public UnityPlayerActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this has to come ahead
        // of setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // A null "unity" extra passes through the hook and is stored back as null.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        _activity = this;

        // Gives the player view focus so key events reach it without a tap first.
        mUnityPlayer.requestFocus();
        mHandler = new Handler();

        // Any exception from SDK setup is caught and only printed, so a login setup failure never
        // aborts onCreate and the player still shows.
        try {
            tencentLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //腾讯登录
    private void tencentLogin() {
        // The adapter is initialised before its listener is set, so setListener works on an
        // initialised SDK.
        ChannelAdapterTencent.getInstance().initsdk("YOUR_YSDK_APP_KEY");
        ChannelAdapterTencent.getInstance().setListener(_activity, new LoginCallback() {
            @Override
            public void onSuccess() {
                Log.d("onSuccess", "yyyyyy 登录成功");

                //隐藏登录按钮
                UnitySendMessage("LoadingRoot", "HideBtnRoot", "");

                // new Handler() binds to the looper of the thread delivering this callback; the
                // work runs 1600 ms later, after the login button has already been hidden.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ChannelAdapterTencent.getInstance().setAntiAddictGameStart();

                        //隐藏登录背景界面
                        UnitySendMessage("LoadingRoot", "HideLoadingBGBtnRoot", "");

                        String myOpenId = ChannelAdapterTencent.getInstance().getOpenId();
                        String nickName = ChannelAdapterTencent.getInstance().getNickName();


                        // An empty or null open id is replaced by a fixed fallback so the game
                        // always receives a non-empty first field.
                        if (myOpenId == null || myOpenId.equals("")) {
                            myOpenId = "12345678";
                        }

                        if (nickName == null || nickName.equals("")) {
                            nickName = "斗地主经典版";
                        }

                        // Both values travel as one comma-joined string, e.g. open id "abc" and
                        // nickname "Tom" become "abc,Tom", which the receiver splits.
                        UnitySendMessage("AccountsSystem", "SetPhoneLoginInfo", myOpenId + "," + nickName);

                        UnitySendMessage("LoadingRoot", "AndroidNetWorkCheckerFinish", "");

                    }
                }, 1600);


            }


            @Override
            public void onFailure(String msg) {
                // Only the failure path writes this flag; nothing is sent to the game on failure,
                // so the login button stays visible.
                isLoginSuccess = false;
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent makes later getIntent() calls see the newest launch intent
        // rather than the first one.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only if GetBatteryReceiver was called, so unregistering is skipped
        // otherwise to avoid an IllegalArgumentException for an unknown receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Sent before destroy() so the player still exists to receive the save request.
        UnitySendMessage("ADSDK", "PauseSaveData", "");
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Analytics, the save request and the video SDK are notified before super.onPause() and
        // before the player itself pauses.
        Log.e("log_ddz", "暂停");
        //友盟统计
        MobclickAgent.onPause(this);
        UnitySendMessage("ADSDK", "PauseSaveData", "");
        ZYAGInitializer.videoOnPause("视频");
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        Log.e("log_ddz", "恢复");
        //友盟统计
        MobclickAgent.onResume(this);
        // UnityPlayer.currentActivity is the static activity reference held by the Unity runtime;
        // the rate-app resume hook runs on its UI thread and is skipped when no instance exists.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (ZYIosRateApp.getInstance() != null) {
                ZYIosRateApp.getInstance().onResume();
            }
        });

        //分享成功回调
        if (isShare) {
            isShare = false;
            if (shareTime != null) {
                Date afterTime = new Date();

                // Both getTime() values are epoch milliseconds, so the difference is the time in
                // milliseconds spent outside the game.
                float tempTime = (float) (afterTime.getTime() - shareTime.getTime());

                Log.e("log_ddz", "分享的时间差为: " + tempTime);

                if (tempTime > shareSucces) {
                    //分享成功
                    UnitySendMessage("GameObjectRoot", "CallBackShare", "1");
                } else {
                    //分享失败
                    UnitySendMessage("GameObjectRoot", "CallBackShare", "");
                }
            }
        }

        ZYAGInitializer.videoOnResume("视频");
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the critical running level is forwarded; every other trim level is left to the base
        // class.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multi-character key events go straight to the player; all other key events go through
        // normal dispatch, which reaches onKeyDown and onKeyUp below, and those inject them too.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }


    //----------------------------------------------导出接口----------------------------------------------//

    //获取资源
    public byte[] getFromAssetss(String fileName) {
        try {
            InputStream is = getResources().getAssets().open(fileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    //读取Cocos的数据文件
    public byte[] getLoadCoscsData() {

        Log.e("log_ddz", "读取cocos数据");

        // getFilesDir().getParent() is the app's private data directory, so this targets the
        // Cocos2dx preferences XML kept in its shared_prefs folder.
        String dir = getFilesDir().getParent();
        dir += "/shared_prefs/Cocos2dxPrefsFile.xml";
        File f = new File(dir);

        // Returns the raw XML bytes without parsing; a missing file or read error is logged and
        // null is returned.
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(f);

            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            return buffer;
        } catch (FileNotFoundException e) {
            e.printStackTrace();

            Log.e("log_ddz", "异常1: " + e);

        } catch (IOException e) {
            e.printStackTrace();

            Log.e("log_ddz", "异常2: " + e);

        }

        return null;
    }


    //----------------------------------------------保存----------------------------------------------//

    //是否读取外部存储存在
    private boolean IsExternalStorageReadable() {
        // A read-only mount also counts as readable, so GetStoragePath can return a path that
        // cannot be written.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    //获取存储路径
    private File GetStoragePath(String fileName) {
        // Stays null when external storage is not readable, and callers receive that null.
        File file = null;
        if (IsExternalStorageReadable())
        {
            // The name is prefixed with the package name, e.g. fileName "save.txt" becomes
            // "<package name>_save.txt" in the public Downloads directory.
            file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS),
                    getPackageName() + "_" + fileName);

            // 打印文件路径查看
            Log.e("log_ddz", "文件路径: " + file.getPath());
        }
        return file;
    }

    //保存数据
    public void SaveData(String fileName, String data) {
        File file = GetStoragePath(fileName);
        // FileOutputStream without an append flag truncates any existing file, so each save
        // replaces the previous contents entirely.
        try (FileOutputStream fos = new FileOutputStream(file)) {

            // getBytes() uses the platform default charset, the same one the InputStreamReader in
            // GetData uses, so text round-trips on the same device.
            fos.write(data.getBytes());//将String字符串以字节流的形式写入到输出流中

            Log.e("log_ddz", "保存成功");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("log_ddz", "存储异常1: " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("log_ddz", "存储异常2: " + e.toString());
        }
    }

    //读取数据
    public String GetData(String fileName) {
        File file = GetStoragePath(fileName);
        // Read failures are only logged, so a missing file returns "" rather than null and the
        // caller cannot tell it from an empty save.
        StringBuilder sb = new StringBuilder();
        // 使用IO流进行读操作
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file))) {
            // 循环读出存储文件
            char[] b = new char[1024];
            int len;
            // Reads in 1024-character chunks until read returns -1, appending only the len
            // characters actually filled each time.
            while ((len = reader.read(b)) != -1) {
                sb.append(b, 0, len);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("log_ddz", "读取异常1: " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("log_ddz", "读取异常2: " + e.toString());
        }
        return sb.toString(); //返回读取到的数据
    }

    /**
     * Looked up once through GetTelephonyManager and reused by the IMEI and phone-number getters.
     */
    TelephonyManager manager;

    // 获取TelephonyManager对象
    private TelephonyManager GetTelephonyManager() {
        if (manager == null) {
            manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        }

        return manager;
    }

    // 获取手机IMEI
    public String GetIMEI() {

        // Returns one identifier for the device whatever its slot count: slot 1 empty gives slot
        // 0's value, both present gives the lexicographically smaller one, and slot 0 empty with
        // slot 1 present gives "".
        TelephonyManager telephonyManager = GetTelephonyManager();

        try {
            // getImei(int) is looked up by reflection. If it is absent or any call fails, the
            // catch falls back to getDeviceId(), or to "" when the phone permission is denied.
            Method method = telephonyManager.getClass().getMethod("getImei", int.class);
            String imei0 = (String) method.invoke(telephonyManager, 0);
            String imei1 = (String) method.invoke(telephonyManager, 1);

            if (TextUtils.isEmpty(imei1)) {
                return imei0;
            } else if (!TextUtils.isEmpty(imei0)) {
                // String comparison is character by character; for two 15-digit values such as
                // "862000000000002" and "862000000000001" it matches numeric order, so slot 1's
                // value is returned.
                int temp = imei0.compareTo(imei1);

                if (temp > 0) {
                    return imei1;
                }

                return imei0;
            }

            return "";

        } catch (Exception e) {
            e.printStackTrace();

            try {
                return telephonyManager.getDeviceId();
            } catch (SecurityException denied) {
                return "";
            }
        }
    }

    //获取电话号码
    public String GetPhoneNumber() {
        // A SecurityException from missing phone permission becomes ""; otherwise whatever the
        // telephony service returns is passed through.
        TelephonyManager telephonyManager = GetTelephonyManager();
        try {
            return telephonyManager.getLine1Number();
        } catch (SecurityException denied) {
            return "";
        }
    }

    //获取本机ANDROIDID
    public String GetAndroidID() {
        return Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    //读取手机电量 当前电量
    BatteryReceiver receiver;

    /**
     * 获取当前的电池信息
     * gameObject:接收的游戏物体
     * imageCallBack:设置图像的回调
     * textCallBack:设置文本的回调
     */
    public void GetBatteryReceiver(String gameObject, String imageCallBack, String textCallBack) {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            receiver = new BatteryReceiver();
            receiver.SetCallBack(gameObject, imageCallBack, textCallBack);
            registerReceiver(receiver, filter);
        }
    }


    /**
     * 创建一个弹出框
     * message: 提示内容
     * btn: 按钮文字
     */
    public void AlertDialog(String gameObject, String message, String userCallBack, String presentCallBack, String btn) {
        DialogTips.ShowAlertDialog(this, gameObject, message, userCallBack, presentCallBack, btn);
    }

    /**
     * Message:需要复制的文本
     * 返回:是否复制是否成功
     */
    public boolean ToCopy(String message) {
        // Copies with a null clip label and returns true whenever setPrimaryClip does not throw.
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, message));
        return true;
    }

    /**
     * Durations below are in milliseconds and used as the second element of a vibration pattern.
     */
    Vibrator vibrator = null;
    //短震
    int shockLevel1 = 20;
    //中震
    int shockLevel2 = 75;
    //长震
    int shockLevel3 = 100;

    /**
     * 震动
     * Level:震动等级  1:短震  2:中震 3:长震
     */
    public void Shock(String Level) {
        // The service is looked up lazily on the first Shock call and reused after that.
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }

        // Pattern {0, n} with repeat -1 means start at once, vibrate n ms, never repeat; "2" gives
        // 75 ms. Any other level does nothing, while a null Level throws NullPointerException from
        // the string switch.
        switch (Level) {
            case "1":
                vibrator.vibrate(new long[]{0, shockLevel1}, -1);
                break;
            case "2":
                vibrator.vibrate(new long[]{0, shockLevel2}, -1);
                break;
            case "3":
                vibrator.vibrate(new long[]{0, shockLevel3}, -1);
                break;
        }
    }

    /**
     * These three names are stored by openSysAlbum and read later in onActivityResult, so they
     * hold whichever album request was made last.
     */
    String AlbumGameobject;//图片选择后回调 的物体
    String SelectIOSPhotosCallBack;//图片选择后回调
    String NoHavePhotoJurisdiction;//相册权限不足

    // 打开系统相册
    private void openSysAlbum(String gameObject, String callBack, String noPermissionCallBack) {
        AlbumGameobject = gameObject;
        SelectIOSPhotosCallBack = callBack;
        NoHavePhotoJurisdiction = noPermissionCallBack;
        // The picker result returns with ALBUM_RESULT_CODE, which onActivityResult forwards to
        // cropPic, whose result comes back as CROP_RESULT_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ALBUM_RESULT_CODE);
    }

    /**
     * Request codes that let onActivityResult tell a crop result from an album pick; any other
     * code falls through the switch untouched.
     */
    final int CROP_RESULT_CODE = 2;//裁剪回调
    final int ALBUM_RESULT_CODE = 3;//选择图片回调

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the Tencent adapter first, whatever its request code, so SDK
        // login results reach it before the local switch runs.
        ChannelAdapterTencent.getInstance().onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case CROP_RESULT_CODE:
                if (data != null) {
                    Bundle xtras = data.getExtras();// 裁剪后的图片数据
                    if (xtras != null) {
                        // The cropped bitmap arrives in the "data" extra because cropPic sets
                        // return-data to true.
                        Bitmap bitmap = xtras.getParcelable("data");
                        //保存图片
                        String s = FileUtilcll.saveFile(this, getExternalFilesDir("").getPath(), "Test.png", bitmap);
                        Log.e("log_ddz", "裁剪图片地址" + s);
                        UnitySendMessage(AlbumGameobject, SelectIOSPhotosCallBack, s);
                        return;
                    }
                }
                break;
            case ALBUM_RESULT_CODE:
                Log.e("log_ddz", "相册intent: " + data);
                // A cancelled pick returns no data and is skipped; cropPic also ignores a null
                // Uri.
                if (data != null) {
                    cropPic(data.getData());
                }


                break;
        }
    }

    /**
     * Returns the installed versionCode as a decimal string, or "-1" if the package lookup fails.
     */
    private String GetVersionCode() {
        PackageManager pckManager = this.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pckManager.getPackageInfo(this.getPackageName(), 0);

            //versionCode
            int versionCode = packageInfo.versionCode;
            Log.e("log_ddz", "versionCode: " + versionCode);
            return "" + versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "-1";
    }

    /**
     * key1 names the preferences file and key2 the entry inside it; value is returned when the
     * entry is absent.
     */
    public int getIntValue(Activity activity, String key1, String key2, int value){
        SharedPreferences sp = activity.getSharedPreferences(key1, MODE_PRIVATE);
        return sp.getInt(key2,value);//未找到时返回默认值value
    }

    public void putIntValue(Activity activity, String key1, String key2,int value){
        // apply() commits to memory at once and writes to disk asynchronously, so a read straight
        // after sees the new value.
        activity.getSharedPreferences(key1, MODE_PRIVATE).edit().putInt(key2,value).apply();
    }

    /**
     * Returns true if at least one listed permission is not granted; an empty array yields false.
     */
    private boolean lacksPermission(String[] mPermission){
        List<String> list = new ArrayList<>();
        for(String permission : mPermission) {
            int res = ContextCompat.checkSelfPermission(this, permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return !list.isEmpty();
    }

    //首次登录时申请权限
    public void Login() {
        // 引导弹框, 告诉用户为什么需要申请权限
        int first = getIntValue(this,"firstLogin","first",1);
        // The stored "first" flag defaults to 1, and either button sets it to 0, so this
        // explanation dialog appears at most once even if permissions stay missing.
        final String[] permission = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        if(first == 1 && lacksPermission(permission)) {
            AlertDialog permissionAlert = new AlertDialog.Builder(this).create();
            permissionAlert.setIcon(R.mipmap.app_icon);
            permissionAlert.setTitle("权限申请");
            String Permissions = "为了您能体验更优质的服务，保障账号安全，以及提供保存和分享图片，反馈日志等功能，我们将申请【电话】和【存储】权限。";
            permissionAlert.setMessage(Permissions);
            permissionAlert.setButton(DialogInterface.BUTTON_NEGATIVE, "暂不", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    putIntValue(UnityPlayerActivity.this,"firstLogin","first", 0);
                }
            });
            permissionAlert.setButton(DialogInterface.BUTTON_POSITIVE, "去开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    putIntValue(UnityPlayerActivity.this,"firstLogin","first",0);

                    //需要申请的权限组
                    final String[] permission = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE};

                    //注册权限回调
                    requestRunTimePermission(permission, new PermissionListener() {
                        //当所有权限申请成功后回调该方法
                        @Override
                        public void onGranted() {

                        }

                        //当存在拒绝权限时执行的方法
                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            Toast.makeText(UnityPlayerActivity.this, "应用缺少存储权限,会导致数据同步失败！请前往设置点击权限，打开所需要的权限。", Toast.LENGTH_LONG).show();
                        }

                        //当所有权限申请成功时执行的代码
                        @Override
                        public void onGranted(List<String> grantedPermission) {
                            // The list-taking overload just delegates to the no-argument
                            // onGranted, which does nothing.
                            onGranted();
                        }
                    });

                }
            });
            // Not cancelable, so back or an outside tap cannot close it; the user has to press one
            // of the two buttons, both of which record the flag.
            permissionAlert.setCancelable(false);
            permissionAlert.show();
        }

        // show() does not block, so this switch is set straight away on every Login call, before
        // the user answers any dialog.
        YSDKApi.setSensitivePermissionSwitchStatus(true);
    }

    //授权登录
    public void QQLogin() {
        try {
            // The adapter call is posted to mHandler, so it runs on the main thread; the catch
            // only covers building and posting the Runnable, not the later login call.
            Runnable runnable = new Runnable() {
                public void run() {
                    ChannelAdapterTencent.getInstance().loginAccount("wx");
                }
            };
            mHandler.post(runnable);

        } catch (Exception e) {
            Log.e("log_ddz", "WXLogin" + e);
        }
    }

    public void WechatLogin() {
        try {
            Runnable runnable = new Runnable() {
                public void run() {
                    ChannelAdapterTencent.getInstance().loginAccount("qq");
                }
            };
            mHandler.post(runnable);

        } catch (Exception e) {
            Log.e("log_ddz", "QQLogin" + e);
        }
    }


    /**
     * The dialog is shown without blocking; both buttons share the listener below, which decides
     * from the button id whether to finish.
     */
    public void AppQuit() {
        Log.e("log_ddz", "退出");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("退出游戏");
        alertDialog.setMessage("确认退出游戏吗？");
        alertDialog.setButton("确定", listener);
        alertDialog.setButton2("取消", listener);
        alertDialog.show();
    }

    /**
     * setButton assigns DialogInterface.BUTTON_POSITIVE. Only that button ends the activity; the
     * setButton2 button just dismisses.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            //通过which的值判断
            if (which == DialogInterface.BUTTON_POSITIVE) {
                finish();
            }
        }
    };

    public void DoPay(String productID, String stringPrice, String dressName, String payType, final String gameObject, final String callBack) {
        // The price string must be a decimal integer; it is multiplied by 10 to form the fee, e.g.
        // "6" becomes "60". A non-numeric price throws NumberFormatException, which this method
        // does not catch.
        int intPrice = Integer.valueOf(stringPrice);
        String fee = String.valueOf(intPrice * 10);

        ChannelAdapterTencent.getInstance().pay(_activity, fee, productID, payType, dressName, new PayCallback() {
            // Success sends the returned code and failure sends "", so the game tells the outcomes
            // apart by whether the argument is empty.
            public void onSuccess(String Code) {
                //购买成功
                UnitySendMessage(gameObject, callBack, Code);
                return;
            }

            public void onFailure(String code, String msg) {
                //购买失败
                Toast.makeText(_activity, "购买失败", Toast.LENGTH_LONG).show();
                UnitySendMessage(gameObject, callBack, "");
            }
        });
    }

    //----------------------------------------------广告----------------------------------------------//

    String gameojectAd;//广告通知的物体
    /**
     * Set by ShowVideo and read by the ad delegate's callbacks; before the first ShowVideo call
     * they are null.
     */
    String VideoFinishCallBack;//视频播放完成回调
    String VideoFailedCallBack;//视频播放失败回调
    String ShowVideoFailInfo;//没有视频播放，显示视频警告

    /**
     * SDK init and platform registration run synchronously; the delegate is then assigned inside
     * the posted Runnable before refreshRemoteConfigs, so it is in place to receive the refresh
     * outcome.
     */
    public void ZYADInit(String includeProvince)
    {
        try {
             ZYAdAggregate.instance().setIncludeProvince(includeProvince);
             ZYAdAggregate.instance().init(this, "YOUR_ZY_APP_ID");
             ZYAGInitializer.registerPlatforms(this);
            mHandler.post(new Runnable() {
                public void run() {
                    ZYAdAggregate.instance().delegate = new IZYAdAggregateDelegate() {
                        // Banner, interstitial and video zones are initialised only after the
                        // remote config fetch succeeds; on failure only a log line is written.
                        public void onRefreshRemoteConfigSucccess() {
                            Log.e("log_ddz", "拉取成功");
                            // 聚合后台拉取成功后初始化广告
                             ZYAdAggregate.getLogger().log("聚合后台配置拉取成功");
                             ZYAGInitializer.initBanner("banner" , UnityPlayerActivity.this);
                             ZYAGInitializer.initInterstitial("插屏" , UnityPlayerActivity.this);
                             ZYAGInitializer.initVideo("视频" , UnityPlayerActivity.this);
                        }

                        public void onRefreshRemoteConfigFailed(String reason) {
                             ZYAdAggregate.getLogger().log("聚合后台配置拉取失败：" +  reason);
                        }

                        public void onAdDisplay(ZYAGAdPlatformConfig platform) {
                            Log.e("log_ddz", "展示");
                            // A "0" volume is sent when a video ad starts, to silence game music
                            // during playback.
                            if (platform.zoneType ==  ZYAdAggregate.ZoneType.Video)
                            {
                                UnitySendMessage("ADSDK", "ChangeBGMVolume", "0");
                            }
                        }

                        public void onAdComplete(ZYAGAdPlatformConfig platform) {
                            Log.e("log_ddz", "展示完成: " + platform.zoneType);
                            // A finished video sends the stored finish callback, while a finished
                            // interstitial does so only when it was standing in for a video, and
                            // clears that flag first so the callback fires once.
                            if (platform.zoneType ==  ZYAdAggregate.ZoneType.Video)
                            {
                                UnitySendMessage(gameojectAd, VideoFinishCallBack, "");
                            }else if (platform.zoneType ==  ZYAdAggregate.ZoneType.Interstitial)
                            {
                                if (isVideo)
                                {
                                    isVideo = false;
                                    UnitySendMessage(gameojectAd, VideoFinishCallBack, "");
                                }
                            }
                        }

                        public void onAdDisplayError(ZYAGAdPlatformConfig platform) {
                            Log.e("log_ddz", "onAdDisplayError");
                        }

                        public void onAdSkipped(ZYAGAdPlatformConfig platform) {
                            Log.e("log_ddz", "跳过");
                            if (platform.zoneType ==  ZYAdAggregate.ZoneType.Video)
                            {
                                UnitySendMessage(gameojectAd, VideoFailedCallBack, "");
                            }
                        }

                        public void onAdReceived(ZYAGAdPlatformConfig platform) {
                            Log.e("log_ddz", "请求成功: " + platform.zoneType.toString());
                        }

                        public void onAdClick(ZYAGAdPlatformConfig platform) {
                            Log.e("log_ddz", "onAdClick");
                        }

                        public void onFailToReceiveAd(ZYAGAdPlatformConfig platform,  ZYAdAggregate.ErrorType errorType) {
                            Log.e("log_ddz", "加载失败: " + platform.zoneType.toString() + "  " + errorType.toString());
                        }

                        public void onAdRequest(ZYAGAdPlatformConfig platform) {

                        }
                    };
                     ZYAGInitializer.refreshRemoteConfigs();
                }
            });
        } catch (Exception e) {
             ZYAdAggregate.getLogger().log("当前报错信息  :  " + e);
        }
    }

    /**
     * Shows a toast on every call in addition to posting the banner request to the main thread.
     */
    public void ShowBanner() {
        Log.e("log_ddz", "显示Banner");
        ShowToast("显示Banner");
        try {
            Runnable runnable = new Runnable() {
                public void run() {
                     ZYAGInitializer.showBannner("banner");
                }
            };
            mHandler.post(runnable);

        } catch (Exception e) {
            Log.e("log_ddz", "显示Banner异常" + e);
        }
    }

    public void HideBanner() {
        ShowToast("隐藏Banner");
        try {
            Runnable runnable = new Runnable() {
                public void run() {
                     ZYAGInitializer.hideBanner("banner");
                }
            };
            mHandler.post(runnable);

        } catch (Exception e) {
            Log.e("log_ddz", "隐藏Banner异常" + e);
        }
    }

    /**
     * Plain interstitial request: it never touches isVideo and does nothing when no interstitial
     * is available.
     */
    public void ShowInterstitial() {
        Log.d("log_ddz", "ShowInterstitial: 展示了吗？？？？？？");
        try {
            Log.d("log_ddz", "ShowInterstitial: 进入try catch");
            Runnable runnable = new Runnable() {
                public void run() {
                    Log.e("log_ddz", "插屏是否可用: " +  ZYAGInitializer.isInterstitialAvalible("插屏"));
                    if ( ZYAGInitializer.isInterstitialAvalible("插屏")) {
                         ZYAGInitializer.showInterstitial("插屏");
                    }
                }
            };
            mHandler.post(runnable);
        } catch (Exception e) {
            Log.e("ShowInterstitialAd", "*" + e);
        }
    }

    //播放插屏广告相关====================================================
    //显示插屏广告
    public void Interstitial() {
        Log.e("log_ddz", "调用插屏");
        ShowToast("调用插屏");
        try {
            Log.d("log_ddz", "Interstitial: 进入try catch");
            Runnable runnable = new Runnable() {
                public void run() {
                    Log.e("log_ddz", "插屏是否可用: " +  ZYAGInitializer.isInterstitialAvalible("插屏"));
                    if ( ZYAGInitializer.isInterstitialAvalible("插屏"))
                    {
                         ZYAGInitializer.showInterstitial("插屏");
                    }else
                    {
                        if (isVideo)
                        {
                            isVideo = false;
                            UnitySendMessage(gameojectAd, ShowVideoFailInfo, "");
                        }
                    }
                }
            };
            mHandler.post(runnable);

        } catch (Exception e) {
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    //显示视频播放
    public void ShowVideo(String gameoject, String finishCallBack, String failedCallBack, String ShowVideoFailInfo) {
        Log.d("log_ddz", "ShowVideo: 展示了吗？？？？？？");
        gameojectAd = gameoject;
        VideoFinishCallBack = finishCallBack;
        VideoFailedCallBack = failedCallBack;
        // The parameter shadows the field of the same name, so this. is needed to store it.
        this.ShowVideoFailInfo = ShowVideoFailInfo;
        try {
            Log.d("log_ddz", "ShowVideo: 进入try catch");
            Runnable runnable = new Runnable() {
                public void run() {
                    if ( ZYAGInitializer.isVideoAvalible("视频"))
                    {
                        Log.e("log_ddz", "视频");
                         ZYAGInitializer.showVideo("视频");
                    }else
                    {
                        //播放插屏广告
                        isVideo = true;
                        Interstitial();
                    }
                }
            };
            mHandler.post(runnable);
        } catch (Exception e) {
            Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    //意见反馈显示界面
    public void ShowFeedBack(String key) {
        Log.e("log_ddz", "意见反馈");
        // Success notifies the game through OnFeedBackSuccess; the failure callback is empty, so
        // failures send nothing back.
        FeedbackGlobalManager.getInstanse().showFeedBack(this,"YOUR_ZY_APP_ID", null, key, new FeedbackGlobalManager.Feedback() {
            @Override
            public void onSucess() {

                Log.e("log_ddz", "意见反馈成功回调");
                UnitySendMessage("ADSDK", "OnFeedBackSuccess", "");
            }

            @Override
            public void onFailure() {

                }

        });
    }

    //获取意见反馈数量
    public void GetUnreadMessage() {
        FeedbackGlobalManager.getInstanse().getCount(this, new FeedbackGlobalManager.Num() {
            @Override
            public void onnum(String num) {
                Log.e("log_ddz", "意见反馈信息数： " + num);
                String temp = "";
                // A null count is reported as "0", so the game always receives a non-null string.
                if (num == null) {
                    temp = "0";
                } else {
                    temp = num;
                }

                Log.e("log_ddz", "意见反馈信息数2： " + temp);
                UnitySendMessage("ProtogenesisSDK", "FeedBackCountCallBack", temp);
            }
        });
    }

    //启动倒计时
    private void DelayedLoad() {
        Log.e("log_ddz", "启动计时");
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.e("log_ddz", "加载回调");
                //加载成功
                UnitySendMessage("LoadingRoot", "AndroidNetWorkCheckerFinish", "");

                //检查支付列表是否有未完成的支付
                CheckLostPay();
            }
        }, 3000);
    }

    //返回一个boolean类型 为网络是否连接
    public boolean IsNetwork() {
        return IsNetworkConnected(this);
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise returns the
     * active network's isAvailable().
     */
    public boolean IsNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    //----------------------------------------------分享----------------------------------------------//
    //分享的成功时间
    float shareSucces = 3000;

    //分享到微信, 参数为图片本地路径
    public void ShareWeChat(String url) {
        // Each share helper differs only in the package and activity class handed to Share as an
        // explicit target.
        Share(url, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }

    //分享到微信朋友圈, 参数为图片本地路径
    public void ShareWeChatMoments(String url) {
        Share(url, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    //分享到QQ, 参数为图片本地路径
    public void ShareQQ(String url) {
        Share(url, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    }

    /**
     * Set by Share and consumed by onResume; while isShare is true, further Share calls are
     * ignored.
     */
    Date shareTime;
    boolean isShare = false;

    //分享封装
    public void Share(String url, String pn, String cs) {
        Log.e("log_ddz", "分享");
        //使用系统级别的分享
        if (!isShare) {

            shareTime = new Date();

            isShare = true;

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            shareIntent.setClassName(pn, cs);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享到");
            // getImageContentUri can return null when the file does not exist, in which case the
            // stream extra is null.
            shareIntent.putExtra(Intent.EXTRA_STREAM, getImageContentUri(this, url));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(shareIntent, "分享到"));

        }
    }

    //返回指定路径图片数据库uri
    public static Uri getImageContentUri(Context context, String imagePath) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);
        // The cursor is closed on both branches before any return.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (new File(imagePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private void ShowToast(String value) {
        Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Has no body; DelayedLoad calls it after signalling load completion.
     */
    public void CheckLostPay() {
    }

    /**
     * Requests a 1:1 crop scaled to 240x240 with return-data true, so the bitmap comes back inside
     * the result intent and is read by the CROP_RESULT_CODE branch of onActivityResult.
     */
    private void cropPic(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");

        // 设置裁剪
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪的宽高的比例
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // 设置裁剪图片的宽高
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, getExternalFilesDir(Environment.DIRECTORY_PICTURES));

        startActivityForResult(intent, CROP_RESULT_CODE);
    }

    /**
     * Has no body.
     */
    public void ShowNativeAd() {
    }
}
