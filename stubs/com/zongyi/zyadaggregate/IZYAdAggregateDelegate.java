/*
 * Stand-in for the ZY ad aggregate's delegate (com.zongyi.zyadaggregate.IZYAdAggregateDelegate):
 * what the app hears of the remote config and of each ad.
 */
package com.zongyi.zyadaggregate;

public interface IZYAdAggregateDelegate {
    void onRefreshRemoteConfigSucccess();

    void onRefreshRemoteConfigFailed(String reason);

    void onAdDisplay(ZYAGAdPlatformConfig platform);

    void onAdComplete(ZYAGAdPlatformConfig platform);

    void onAdDisplayError(ZYAGAdPlatformConfig platform);

    void onAdSkipped(ZYAGAdPlatformConfig platform);

    void onAdReceived(ZYAGAdPlatformConfig platform);

    void onAdClick(ZYAGAdPlatformConfig platform);

    void onFailToReceiveAd(ZYAGAdPlatformConfig platform, ZYAdAggregate.ErrorType errorType);

    void onAdRequest(ZYAGAdPlatformConfig platform);
}
