package com.tencent.tmgp.zy.ddzjdb;

import android.app.Activity;

import com.zongyi.zyadaggregate.ZYAdAggregate;

import java.util.HashMap;
import java.util.Map;

/**
 * Static façade over the ad aggregate: its zones are kept by name.
 */
public class ZYAGInitializer {

    private static final Map<String, ZYAdAggregate.Zone> zones = new HashMap<>();

    //注册广告平台
    public static void registerPlatforms(Activity activity) {
        ZYAdAggregate.instance().registerPlatforms(activity);
    }

    public static void refreshRemoteConfigs() {
        ZYAdAggregate.instance().refreshRemoteConfigs();
    }

    public static void initBanner(String name, Activity activity) {
        zones.put(name, ZYAdAggregate.instance().createZone(ZYAdAggregate.ZoneType.Banner, activity));
    }

    public static void initInterstitial(String name, Activity activity) {
        zones.put(name, ZYAdAggregate.instance().createZone(ZYAdAggregate.ZoneType.Interstitial, activity));
    }

    public static void initVideo(String name, Activity activity) {
        zones.put(name, ZYAdAggregate.instance().createZone(ZYAdAggregate.ZoneType.Video, activity));
    }

    public static void showBannner(String name) {
        show(name);
    }

    public static void hideBanner(String name) {
        if (zones.containsKey(name)) {
            zones.get(name).hide();
        }
    }

    public static boolean isInterstitialAvalible(String name) {
        return isReady(name);
    }

    public static void showInterstitial(String name) {
        show(name);
    }

    public static boolean isVideoAvalible(String name) {
        return isReady(name);
    }

    public static void showVideo(String name) {
        show(name);
    }

    public static void videoOnPause(String name) {
        if (zones.containsKey(name)) {
            zones.get(name).pause();
        }
    }

    public static void videoOnResume(String name) {
        if (zones.containsKey(name)) {
            zones.get(name).resume();
        }
    }

    private static boolean isReady(String name) {
        return zones.containsKey(name) && zones.get(name).isReady();
    }

    private static void show(String name) {
        if (zones.containsKey(name)) {
            zones.get(name).show();
        }
    }
}
