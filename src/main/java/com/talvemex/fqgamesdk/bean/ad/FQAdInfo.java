/*
 * Holds five strings describing one ad event, fixed in the constructor; the class has no getters
 * or setters, so they cannot change afterward.
 */
package com.talvemex.fqgamesdk.bean.ad;

public class FQAdInfo {

    private String adType;
    private String adPlatform;
    private String adUnitId;
    private String eventType;
    private String extraInfo;

    public FQAdInfo(String adType, String adPlatform, String adUnitId, String eventType, String extraInfo) {
        this.adType = adType;
        this.adPlatform = adPlatform;
        this.adUnitId = adUnitId;
        this.eventType = eventType;
        this.extraInfo = extraInfo;
    }
}
