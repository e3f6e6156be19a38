package com.tencent.tmgp.zy.ddzjdb;

/**
 * Answer of ChannelAdapterTencent.pay; a successful payment sends the product's id as its code.
 */
public interface PayCallback {

    void onSuccess(String Code);

    void onFailure(String code, String msg);
}
