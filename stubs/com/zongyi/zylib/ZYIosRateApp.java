/*
 * Stand-in for the ZY rate-the-app prompt (com.zongyi.zylib.ZYIosRateApp). It asks for no rating:
 * resuming is only logged.
 */
package com.zongyi.zylib;

import android.util.Log;

public class ZYIosRateApp {

    private static final ZYIosRateApp instance = new ZYIosRateApp();

    public static ZYIosRateApp getInstance() {
        return instance;
    }

    public void onResume() {
        Log.d("ZYIosRateApp", "onResume");
    }
}
