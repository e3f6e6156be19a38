/*
 * Stand-in for the ZY channel library's Tencent adapter, the channel's sign-in and billing
 * service. Sign-in accepts any non-empty account and gives it an openId computed from the account
 * (no nickname); an empty account fails. Billing answers unpaid: payments fail, unless a test sets
 * paid. Lifecycle calls are logged under the tag "ChannelAdapter".
 */
package com.zongyi.channeladapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;

import java.util.UUID;

public class ChannelAdapterTencent extends ChannelAdapterMain {

    private static final String TAG = "ChannelAdapter";

    /** Only tests set this; the store otherwise answers every payment unpaid. */
    public static boolean paid = false;

    public String MIDAS_APPKEY;

    private LoginCallback listener;
    private String openId;

    public void initsdk(Activity activity) {
        YSDKApi.onCreate(activity);
        Log.d(TAG, "initsdk " + MIDAS_APPKEY);
    }

    public void setListener(Activity activity, LoginCallback listener) {
        this.listener = listener;
    }

    public void loginAccount(String account) {
        if (account == null || account.isEmpty()) {
            openId = null;
            listener.onFailure("no account");
            return;
        }
        openId = UUID.nameUUIDFromBytes(account.getBytes()).toString().replace("-", "").toUpperCase();
        listener.onSuccess();
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return null;
    }

    public void setAntiAddictGameStart() {
        Log.d(TAG, "anti-addiction game start " + openId);
    }

    public void pay(Activity activity, ProductInfo product, PayCallback callback) {
        Log.d(TAG, "pay " + product.productId + " " + product.amount);
        if (paid) {
            callback.onSuccess(product);
        } else {
            callback.onFailure(product, "unpaid");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }
}
