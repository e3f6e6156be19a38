/*
 * Stand-in for the ZY ad aggregate (com.zongyi.zyadaggregate.ZYAdAggregate), the ad network. It
 * shows no ads: the remote config succeeds once init had an app id and platforms are registered;
 * each zone loads an ad as soon as it is set up and again after each show; showing one raises
 * onAdDisplay then onAdComplete on the delegate. Its log goes to the tag "ZYAdAggregate".
 */
package com.zongyi.zyadaggregate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class ZYAdAggregate {

    public enum ZoneType { Banner, Interstitial, Video }

    public enum ErrorType { NoFill }

    private static final ZYAdAggregate instance = new ZYAdAggregate();
    private static final Logger logger = new Logger();

    public IZYAdAggregateDelegate delegate;

    private String appId;
    private boolean platformsRegistered;

    public static ZYAdAggregate instance() {
        return instance;
    }

    public static Logger getLogger() {
        return logger;
    }

    public void setIncludeProvince(String includeProvince) {
        logger.log("include province " + includeProvince);
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public void registerPlatforms(Activity activity) {
        platformsRegistered = true;
    }

    public void refreshRemoteConfigs() {
        if (TextUtils.isEmpty(appId)) {
            delegate.onRefreshRemoteConfigFailed("no app id");
        } else if (!platformsRegistered) {
            delegate.onRefreshRemoteConfigFailed("no platform");
        } else {
            delegate.onRefreshRemoteConfigSucccess();
        }
    }

    public Zone createZone(ZoneType type, Activity activity) {
        Zone zone = new Zone(type);
        zone.load();
        return zone;
    }

    public static class Logger {
        public void log(String msg) {
            Log.i("ZYAdAggregate", msg);
        }
    }

    /** One ad slot; it holds at most one loaded ad. */
    public class Zone {
        private final ZYAGAdPlatformConfig config;
        private boolean loaded;

        Zone(ZoneType type) {
            config = new ZYAGAdPlatformConfig(type);
        }

        void load() {
            delegate.onAdRequest(config);
            loaded = true;
            delegate.onAdReceived(config);
        }

        public boolean isReady() {
            return loaded;
        }

        public void show() {
            if (!loaded) {
                delegate.onAdDisplayError(config);
                return;
            }
            loaded = false;
            delegate.onAdDisplay(config);
            delegate.onAdComplete(config);
            new Handler(Looper.getMainLooper()).post(this::load);
        }

        public void hide() {
            logger.log("hide " + config.zoneType);
        }

        public void pause() {
            logger.log("pause " + config.zoneType);
        }

        public void resume() {
            logger.log("resume " + config.zoneType);
        }
    }
}
