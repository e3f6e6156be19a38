/*
 * Exposes one lazily created app-wide object that forwards sign-in, identity, anti-addiction and
 * billing to a single instance of the channel library's adapter. It also turns the library's login
 * and pay callbacks into the app's LoginCallback and PayCallback. initsdk only stores the app key
 * in the channel's field. setListener is the step that actually calls the channel's own
 * initialization with an activity and registers the login answer. The other methods pass their
 * arguments straight through.
 */
package com.tencent.tmgp.zy.ddzjdb;

import android.app.Activity;
import android.content.Intent;

import com.zongyi.channeladapter.ChannelAdapterMain;

/**
 * The app's singleton over the channel library's sign-in and billing.
 */
public class ChannelAdapterTencent {

    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static ChannelAdapterTencent instance;

    /**
     * This is the only library object the wrapper talks to, so every method reaches the same
     * channel state. The fully qualified name is needed because the wrapper has the same simple
     * name.
     */
    private final com.zongyi.channeladapter.ChannelAdapterTencent channel =
            new com.zongyi.channeladapter.ChannelAdapterTencent();

    public static ChannelAdapterTencent getInstance() {
        if (instance == null) {
            instance = new ChannelAdapterTencent();
        }
        return instance;
    }

    /**
     * Nothing is initialized here; the key only sits in the channel's MIDAS_APPKEY field until the
     * channel uses it.
     */
    public void initsdk(String appKey) {
        channel.MIDAS_APPKEY = appKey;
    }

    //设置登录回调, 渠道在此时初始化
    public void setListener(Activity activity, final LoginCallback callback) {
        // The channel is initialized on every call to setListener, not only the first, and always
        // before its login listener is set.
        channel.initsdk(activity);
        channel.setListener(activity, new ChannelAdapterMain.LoginCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String err) {
                callback.onFailure(err);
            }
        });
    }

    public void loginAccount(String account) {
        channel.loginAccount(account);
    }

    /**
     * Answers whatever the channel holds at the time of the call, so the result depends on a
     * completed login.
     */
    public String getOpenId() {
        return channel.getOpenId();
    }

    public String getNickName() {
        return channel.getNickName();
    }

    public void setAntiAddictGameStart() {
        channel.setAntiAddictGameStart();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * fee is the amount to charge, payType and name describe the product.
     */
    public void pay(Activity activity, String fee, String productId, String payType, String name, final PayCallback callback) {
        // Arguments map as fee to amount, payType to description and name to title, so the channel
        // sees the charge as a string amount.
        ChannelAdapterMain.ProductInfo product = new ChannelAdapterMain.ProductInfo();
        product.productId = productId;
        product.amount = fee;
        product.description = payType;
        product.title = name;
        channel.pay(activity, product, new ChannelAdapterMain.PayCallback() {
            @Override
            public void onSuccess(ChannelAdapterMain.ProductInfo product) {
                // The id reported comes from the product the library hands back, not from the
                // object built above.
                callback.onSuccess(product.productId);
            }

            @Override
            public void onFailure(ChannelAdapterMain.ProductInfo product, String err) {
                callback.onFailure(product.productId, err);
            }
        });
    }
}
