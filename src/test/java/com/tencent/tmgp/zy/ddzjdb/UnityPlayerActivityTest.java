/*
 * Robolectric tests that drive UnityPlayerActivity through its lifecycle and the calls the game
 * scripts make. They check the messages sent to the scripts through Start.sent(), the log lines of
 * the channel, ad and player libraries, and the dialogs, toasts, intents and system-service state
 * Robolectric records. Each test builds a fresh activity after emptying ZYAGInitializer's static
 * zone map. Many checks depend on Start.idle advancing the main looper so that posted and delayed
 * work runs.
 */
package com.tencent.tmgp.zy.ddzjdb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zongyi.channeladapter.ChannelAdapterTencent;
import com.zongyi.zyadaggregate.ZYAGAdPlatformConfig;
import com.zongyi.zyadaggregate.ZYAdAggregate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.tencent.tmgp.zy.ddzjdb.Start.idle;
import static com.tencent.tmgp.zy.ddzjdb.Start.logs;
import static com.tencent.tmgp.zy.ddzjdb.Start.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void startGame() throws Exception {
        // The zone map is private and static, so it survives from test to test. It is cleared
        // through reflection so that zones created in an earlier test cannot make ads look ready.
        Field zones = ZYAGInitializer.class.getDeclaredField("zones");
        zones.setAccessible(true);
        ((Map<?, ?>) zones.get(null)).clear();
        // setup drives create, start and resume, so the activity's startup work is done before
        // each test body runs.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * This matches a whole logged message, not a substring.
     */
    private static boolean logged(String tag, String msg) {
        return logs(tag).contains(msg);
    }

    @Test
    public void startAndPauseReachTheScriptsAndThePlayer() {
        // The player view is expected to be the first child of the content view.
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(logged("ChannelAdapter", "initsdk YOUR_YSDK_APP_KEY"));
        controller.pause();
        // Each sent() entry reads "object method text", so the trailing space means the text is
        // empty.
        assertEquals(List.of("ADSDK PauseSaveData "), sent());
        assertTrue(logged("Unity", "player pause"));
        controller.resume();
        assertTrue(logged("Unity", "player resume"));
    }

    @Test
    public void loginSendsTheAccountAfterTheDelay() {
        activity.QQLogin();
        // Duration.ZERO runs only work that is already due. At 1599 ms only the first message has
        // arrived, and one more millisecond releases the other three, so the delay is 1600 ms.
        idle(Duration.ZERO);
        assertEquals(List.of("LoadingRoot HideBtnRoot "), sent());
        idle(Duration.ofMillis(1599));
        assertEquals(1, sent().size());
        idle(Duration.ofMillis(1));
        String openId = com.tencent.tmgp.zy.ddzjdb.ChannelAdapterTencent.getInstance().getOpenId();
        assertEquals(List.of("LoadingRoot HideBtnRoot ", "LoadingRoot HideLoadingBGBtnRoot ",
                "AccountsSystem SetPhoneLoginInfo " + openId + ",斗地主经典版",
                "LoadingRoot AndroidNetWorkCheckerFinish "), sent());
        assertTrue(logged("ChannelAdapter", "anti-addiction game start " + openId));

        // A further channel login after the first is expected to send nothing more to the scripts.
        com.tencent.tmgp.zy.ddzjdb.ChannelAdapterTencent.getInstance().loginAccount("");
        idle(Duration.ofSeconds(2));
        assertEquals(4, sent().size());
    }

    @Test
    public void firstLoginAsksForPermissionsOnce() {
        // The first Login shows an explanation dialog. Its positive button leads to a request for
        // storage and phone state, in that order.
        activity.Login();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(logged("YSDK", "sensitive permission switch true"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // A result of 0 means granted and -1 means denied, so the first permission is granted and
        // the second refused.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{0, -1});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少存储权限"));

        // Login is expected to show the explanation dialog only once.
        activity.Login();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void laterOrGrantedLoginShowsNoDialog() {
        activity.Login();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        activity.Login();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Clearing the "firstLogin" preferences resets that state. With both permissions granted,
        // no dialog is expected anyway.
        activity.getSharedPreferences("firstLogin", Context.MODE_PRIVATE).edit().clear().commit();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        activity.Login();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void payChargesTenTimesThePrice() {
        // A price of "6" is logged as the amount 60, and "6.5" throws NumberFormatException, so
        // the price is read as an integer and multiplied by ten.
        activity.DoPay("p1", "6", "Gold", "1", "Shop", "OnPay");
        assertTrue(logged("ChannelAdapter", "pay p1 60"));
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        // The library's static paid flag makes the next pay succeed. The finally block resets it
        // so other tests see failures again.
        ChannelAdapterTencent.paid = true;
        try {
            activity.DoPay("p1", "6", "Gold", "1", "Shop", "OnPay");
        } finally {
            ChannelAdapterTencent.paid = false;
        }
        // A failed pay reaches the scripts with an empty text, while a successful one carries the
        // product id.
        assertEquals(List.of("Shop OnPay ", "Shop OnPay p1"), sent());
        assertThrows(NumberFormatException.class, () -> activity.DoPay("p1", "6.5", "Gold", "1", "Shop", "OnPay"));
    }

    @Test
    public void adsShowTheVideoAfterInit() {
        // Before ZYADInit no video zone exists, so only the NoVideo callback is sent.
        activity.ShowVideo("ADSDK", "Done", "Fail", "NoVideo");
        idle();
        assertEquals(List.of("ADSDK NoVideo "), sent());

        activity.ZYADInit("1");
        idle();
        assertTrue(logged("ZYAdAggregate", "聚合后台配置拉取成功"));
        activity.ShowVideo("ADSDK", "Done", "Fail", "NoVideo");
        idle();
        // After initialization the video is announced with ChangeBGMVolume 0 before Done.
        assertEquals(List.of("ADSDK NoVideo ", "ADSDK ChangeBGMVolume 0", "ADSDK Done "), sent());

        activity.ShowBanner();
        activity.HideBanner();
        controller.pause();
        idle();
        assertTrue(logged("log_ddz", "展示完成: Banner"));
        assertTrue(logged("ZYAdAggregate", "hide Banner"));
        // Pausing the activity is expected to pause the video zone.
        assertTrue(logged("ZYAdAggregate", "pause Video"));
    }

    @Test
    public void interstitialStandsInForAMissingVideoOnce() {
        activity.ZYADInit("1");
        idle();
        activity.ShowVideo("ADSDK", "Done", "Fail", "NoVideo");
        // The second request falls back to the interstitial, and Done is still sent.
        // ChangeBGMVolume 0 is expected only once across both requests.
        activity.ShowVideo("ADSDK", "Done", "Fail", "NoVideo");
        idle();
        assertTrue(logged("log_ddz", "展示完成: Interstitial"));
        assertEquals(List.of("ADSDK ChangeBGMVolume 0", "ADSDK Done ", "ADSDK Done "), sent());

        activity.ShowInterstitial();
        idle();
        // A video skip reported by the aggregate's delegate is expected to reach the scripts as
        // the Fail callback.
        ZYAdAggregate.instance().delegate.onAdSkipped(new ZYAGAdPlatformConfig(ZYAdAggregate.ZoneType.Video));
        assertEquals(List.of("ADSDK ChangeBGMVolume 0", "ADSDK Done ", "ADSDK Done ", "ADSDK Fail "), sent());
    }

    @Test
    public void feedbackIsSentAndCounted() {
        activity.GetUnreadMessage();
        activity.ShowFeedBack("key");
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The first form is sent with an empty text and is expected not to count. The second, with
        // text, sends OnFeedBackSuccess and raises the unread count from 0 to 1.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        activity.ShowFeedBack("key");
        form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(form).getView()).setText("卡住了");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        activity.GetUnreadMessage();
        assertEquals(List.of("ProtogenesisSDK FeedBackCountCallBack 0", "ADSDK OnFeedBackSuccess ",
                "ProtogenesisSDK FeedBackCountCallBack 1"), sent());
    }

    @Test
    public void shareCountsOnlyAfterThreeSeconds() {
        activity.ShareWeChat("/sdcard/share.png");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps an explicit share intent for one fixed component.
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), share.getComponent());
        controller.pause().resume();
        activity.ShareQQ("/sdcard/share.png");
        // A return within three seconds sends CallBackShare with an empty text. Moving shareTime
        // back by 3001 ms makes the next resume send "1".
        activity.shareTime = new Date(activity.shareTime.getTime() - 3001);
        controller.pause().resume();
        assertEquals(List.of("ADSDK PauseSaveData ", "GameObjectRoot CallBackShare ",
                "ADSDK PauseSaveData ", "GameObjectRoot CallBackShare 1"), sent());
    }

    @Test
    public void dataIsSavedInDownloadsAndReadBack() throws Exception {
        // External storage must be reported as mounted for the public Downloads directory to be
        // used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.SaveData("save.txt", "abc");
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "com.tencent.tmgp.zy.ddzjdb_save.txt").exists());
        assertEquals("abc", activity.GetData("save.txt"));
        // Reading a file that does not exist gives an empty string, not null.
        assertEquals("", activity.GetData("missing.txt"));
        // The long text with 400 multibyte characters checks that it comes back whole.
        String longData = "a " + "牌".repeat(400) + " ";
        activity.SaveData("save.txt", longData);
        assertEquals(longData, activity.GetData("save.txt"));

        assertEquals(12104, activity.getFromAssetss("images/android-logo-mask.png").length);
        assertNull(activity.getFromAssetss("missing.png"));

        // Before the Cocos2dxPrefsFile preferences file exists the method answers null, and
        // afterwards it returns that file's bytes.
        assertNull(activity.getLoadCoscsData());
        File prefs = new File(activity.getFilesDir().getParent(), "shared_prefs/Cocos2dxPrefsFile.xml");
        prefs.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(prefs)) {
            out.write("<map/>".getBytes());
        }
        assertEquals("<map/>", new String(activity.getLoadCoscsData()));
    }

    @Test
    public void deviceInfoPrefersTheSmallerImei() {
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setImei(0, "222");
        shadowOf(telephony).setImei(1, "111");
        // Slots "222" and "111" give "111". A null in slot 0 gives "" even while slot 1 holds a
        // value.
        assertEquals("111", activity.GetIMEI());
        shadowOf(telephony).setImei(0, null);
        assertEquals("", activity.GetIMEI());
        shadowOf(telephony).setImei(1, null);
        shadowOf(telephony).setImei(0, "333");
        assertEquals("333", activity.GetIMEI());

        shadowOf(telephony).setLine1Number("10086");
        assertEquals("10086", activity.GetPhoneNumber());
        // Without phone-state permission, both IMEI and phone number read as empty strings.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("", activity.GetIMEI());
        assertEquals("", activity.GetPhoneNumber());
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        assertEquals("a1", activity.GetAndroidID());
        assertTrue(activity.IsNetwork());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network, IsNetwork answers false.
        assertFalse(activity.IsNetwork());
    }

    @Test
    public void batteryLevelIsSentUntilDestroy() {
        activity.GetBatteryReceiver("Bat", "Img", "Txt");
        // Only the first registration is expected to take effect, so messages go to "Bat". A level
        // of 50 on a scale of 200 gives 50*100/200 = 25.
        activity.GetBatteryReceiver("Other", "Img", "Txt");
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200));
        idle();
        assertEquals(List.of("Bat Img 25", "Bat Txt 25"), sent());
        assertEquals(1, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
        // Destroying the activity is expected to unregister the battery receiver.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void dialogsClipboardAndVibration() {
        activity.AlertDialog("Tip", "hi", "OnOk", "OnShown", "好的");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("好的", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The shown callback arrives before the button callback.
        assertEquals(List.of("Tip OnShown ", "Tip OnOk "), sent());

        assertTrue(activity.ToCopy("hello"));
        assertEquals("hello", activity.getSystemService(ClipboardManager.class).getPrimaryClip()
                .getItemAt(0).getText().toString());

        List<Long> lengths = new ArrayList<>();
        for (String level : new String[]{"1", "2", "3", "4"}) {
            activity.Shock(level);
            long[] pattern = shadowOf(activity.getSystemService(Vibrator.class)).getPattern();
            lengths.add(pattern[1]);
        }
        // Pattern entry 1 gives 20, 75, 100 and 100 ms for levels 1 to 4, so levels 3 and 4
        // vibrate equally.
        assertEquals(Arrays.asList(20L, 75L, 100L, 100L), lengths);
    }

    @Test
    public void albumPickIsCroppedAndSaved() throws Exception {
        // openSysAlbum is reached through Start.call, which finds methods by name and argument
        // count through reflection.
        Start.call(activity, "openSysAlbum", new Object[]{"Head", "OnPhoto", "OnNoPermission"});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // The cropped bitmap is expected as Test.png in the external files directory, and its path
        // is sent to the scripts.
        File saved = new File(activity.getExternalFilesDir(""), "Test.png");
        assertTrue(saved.length() > 0);
        assertEquals(List.of("Head OnPhoto " + saved.getPath()), sent());
    }

    @Test
    public void quitFinishesOnlyOnConfirm() {
        activity.AppQuit();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative quit button leaves the activity running; only the positive button finishes
        // it.
        assertFalse(activity.isFinishing());
        activity.AppQuit();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inputAndTrimMemoryReachThePlayer() {
        List<Object> events = new ArrayList<>();
        activity.mUnityPlayer.setOnKeyListener((v, code, event) -> events.add(event));
        activity.mUnityPlayer.setOnTouchListener((v, event) -> events.add(event.getAction()));
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, key));
        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // The motion event is marked as touchscreen input before it is passed to the activity.
        touch.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        assertTrue(activity.onTouchEvent(touch));
        // Both the key event and the touch are expected to reach the listeners on the player view.
        assertEquals(List.of(key, MotionEvent.ACTION_DOWN), events);

        activity.onTrimMemory(Activity.TRIM_MEMORY_UI_HIDDEN);
        // TRIM_MEMORY_UI_HIDDEN is expected not to trigger the player's low-memory call, while
        // TRIM_MEMORY_RUNNING_CRITICAL does.
        assertFalse(logged("Unity", "player lowMemory"));
        activity.onTrimMemory(Activity.TRIM_MEMORY_RUNNING_CRITICAL);
        assertTrue(logged("Unity", "player lowMemory"));
    }
}
