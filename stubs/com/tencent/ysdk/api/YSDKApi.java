/*
 * Stand-in for Tencent's YSDK entry point (com.tencent.ysdk.api.YSDKApi). onCreate starts the
 * SDK core over the activity; the sensitive-permission switch is logged under "YSDK".
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.util.Log;

import com.tencent.ysdk.shell.framework.SdkCore;

public class YSDKApi {

    public static void onCreate(Activity activity) {
        SdkCore.getInstance().init(activity);
    }

    public static void setSensitivePermissionSwitchStatus(boolean status) {
        Log.d("YSDK", "sensitive permission switch " + status);
    }
}
