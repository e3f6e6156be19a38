package com.tencent.tmgp.zy.ddzjdb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import static com.unity3d.player.UnityPlayer.UnitySendMessage;

/**
 * Sends the battery level, as a percentage of the scale, to the game object's image and text
 * callbacks on every battery change.
 */
public class BatteryReceiver extends BroadcastReceiver {

    private String gameObject;
    private String imageCallBack;
    private String textCallBack;

    public void SetCallBack(String gameObject, String imageCallBack, String textCallBack) {
        this.gameObject = gameObject;
        this.imageCallBack = imageCallBack;
        this.textCallBack = textCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        String percent = String.valueOf(level * 100 / scale);
        UnitySendMessage(gameObject, imageCallBack, percent);
        UnitySendMessage(gameObject, textCallBack, percent);
    }
}
