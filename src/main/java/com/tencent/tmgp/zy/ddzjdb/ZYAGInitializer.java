/*
 * Keeps ad zones created by the aggregate in a static map keyed by a caller-chosen name. The init
 * methods create a banner, interstitial or video zone for an activity and store it under that
 * name, replacing any zone already stored under it. The show, hide, pause and resume calls look
 * the zone up by name and do nothing for an unknown name. The availability checks answer false in
 * that case. The map is static, so zones outlive the activity that created them.
 */
package com.tencent.tmgp.zy.ddzjdb;

import android.app.Activity;

import com.zongyi.zyadaggregate.ZYAdAggregate;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Static façade over the ad aggregate: its zones are kept by name.
 */
public class ZYAGInitializer {

    /**
     * The map is shared by every caller. Entries are only added or replaced here, never removed.
     */
    private static final Map<String, ZYAdAggregate.Zone> zones = new HashMap<>();

    //注册广告平台
    public static void registerPlatforms(Activity activity) {
        // Platform registration and config refresh go to the aggregate's singleton and do not
        // touch the zone map.
        ZYAdAggregate.instance().registerPlatforms(activity);
    }

    public static void refreshRemoteConfigs() {
        ZYAdAggregate.instance().refreshRemoteConfigs();
    }

    public static void initBanner(String name, Activity activity) {
        // If a name is used a second time, the earlier zone is dropped from the map, and later
        // calls reach only the new one.
        zones.put(name, ZYAdAggregate.instance().createZone(ZYAdAggregate.ZoneType.Banner, activity));
    }

    public static void initInterstitial(String name, Activity activity) {
        zones.put(name, ZYAdAggregate.instance().createZone(ZYAdAggregate.ZoneType.Interstitial, activity));
    }

    public static void initVideo(String name, Activity activity) {
        zones.put(name, ZYAdAggregate.instance().createZone(ZYAdAggregate.ZoneType.Video, activity));
    }

    public static void showBannner(String name) {
        // Banner, interstitial and video showing all call the same Zone::show. The zone's type was
        // fixed when it was created, so the name alone decides which ad appears.
        withZone(name, ZYAdAggregate.Zone::show);
    }

    public static void hideBanner(String name) {
        withZone(name, ZYAdAggregate.Zone::hide);
    }

    /**
     * This check and the video check are identical; both look only at the named zone's own
     * readiness.
     */
    public static boolean isInterstitialAvalible(String name) {
        return isReady(name);
    }

    public static void showInterstitial(String name) {
        withZone(name, ZYAdAggregate.Zone::show);
    }

    public static boolean isVideoAvalible(String name) {
        return isReady(name);
    }

    public static void showVideo(String name) {
        withZone(name, ZYAdAggregate.Zone::show);
    }

    public static void videoOnPause(String name) {
        withZone(name, ZYAdAggregate.Zone::pause);
    }

    public static void videoOnResume(String name) {
        withZone(name, ZYAdAggregate.Zone::resume);
    }

    private static boolean isReady(String name) {
        // The key is checked first, so an unknown name answers false instead of calling isReady on
        // null.
        return zones.containsKey(name) && zones.get(name).isReady();
    }

    //未创建的广告位不做任何事
    private static void withZone(String name, Consumer<ZYAdAggregate.Zone> action) {
        if (zones.containsKey(name)) {
            action.accept(zones.get(name));
        }
    }
}
