package com.tencent.tmgp.zy.ddzjdb;

/**
 * Answer of ChannelAdapterTencent's login.
 */
public interface LoginCallback {

    void onSuccess();

    void onFailure(String msg);
}
