/*
 * Stand-in for the ZY ad aggregate's platform config (com.zongyi.zyadaggregate.ZYAGAdPlatformConfig):
 * which kind of zone an ad belongs to.
 */
package com.zongyi.zyadaggregate;

public class ZYAGAdPlatformConfig {

    public ZYAdAggregate.ZoneType zoneType;

    public ZYAGAdPlatformConfig(ZYAdAggregate.ZoneType zoneType) {
        this.zoneType = zoneType;
    }
}
