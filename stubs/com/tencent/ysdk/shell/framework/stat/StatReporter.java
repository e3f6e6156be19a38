/*
 * Stand-in for the YSDK statistics reporter (com.tencent.ysdk.shell.framework.stat.StatReporter):
 * reports are logged under the tag "StatReporter" instead of being sent.
 */
package com.tencent.ysdk.shell.framework.stat;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class StatReporter {

    private static final String TAG = "StatReporter";

    /** Appends pushId and businessId, those that are set, as query parameters to url. */
    public static String appendPushParams(String url, String pushId, String businessId) {
        if (url == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(pushId)) {
            builder.appendQueryParameter("pushId", pushId);
        }
        if (!TextUtils.isEmpty(businessId)) {
            builder.appendQueryParameter("businessId", businessId);
        }
        return builder.build().toString();
    }

    public static void reportOpen(long eventId, String url, boolean floatMenu) {
        Log.i(TAG, "open " + eventId + " " + url + " floatMenu=" + floatMenu);
    }

    public static void reportPage(String url, boolean floatMenu, String type) {
        Log.i(TAG, "page " + url + " floatMenu=" + floatMenu + " type=" + type);
    }

    public static void reportClose(String url, boolean floatMenu, int closeType, boolean shown) {
        Log.i(TAG, "close " + url + " floatMenu=" + floatMenu + " closeType=" + closeType + " shown=" + shown);
    }

    public static void reportDuration(long duration, String url, boolean floatMenu) {
        Log.i(TAG, "duration " + duration + " " + url + " floatMenu=" + floatMenu);
    }
}
