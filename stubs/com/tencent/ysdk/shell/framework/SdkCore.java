/*
 * Stand-in for the YSDK core (com.tencent.ysdk.shell.framework.SdkCore): it holds the
 * application context and the context whose resources the SDK's views are built from, both set
 * when YSDKApi.onCreate starts it.
 */
package com.tencent.ysdk.shell.framework;

import android.content.Context;

public class SdkCore {

    private static final SdkCore instance = new SdkCore();

    private Context appContext;

    public static SdkCore getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    public Context getResourceContext() {
        return appContext;
    }
}
