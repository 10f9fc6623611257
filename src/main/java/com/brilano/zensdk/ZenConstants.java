/*
 * Exposes a fixed set of SDK settings as static getters whose bodies are native code reached
 * through JNI. The settings are cache retry and timing defaults, ad channel weights and names,
 * setting keys, invalid placeholder ids, banner sizes and request labels. The class holds no Java
 * state, so each call goes straight to the native library. That library must be loaded in the
 * process before the first call, or the JVM throws UnsatisfiedLinkError. Because values are
 * fetched on each call rather than kept in Java fields, callers always see whatever the native
 * side returns.
 */
package com.brilano.zensdk;

public class ZenConstants {
    /**
     * These four integer defaults share their suffixes with the four getKey string getters further
     * down.
     */
    public static native int getDefaultValueTryCacheTimes();
    public static native int getDefaultValueDelayToNextCache();
    public static native int getDefaultValueCacheInterval();
    public static native int getDefaultValueCacheRoundNum();
    
    /**
     * Like every getter here, it takes no arguments, so the returned value can't depend on caller
     * input.
     */
    public static native int getDefaultBannerAnimationInterval();
    
    public static native int getImaHeight();
    public static native int getImaWidth();
    
    /**
     * One weight getter per ad channel plus a Default. Several channels also have a separate
     * WithFloors or NoFloor variant, and each variant has its own getter.
     */
    public static native int getAdchannelWeightDefault();
    public static native int getAdchannelWeightAdmob();
    public static native int getAdchannelWeightAdmobNoFloor();
    public static native int getAdchannelWeightInmobi();
    public static native int getAdchannelWeightFacebook();
    public static native int getAdchannelWeightIronSource();
    public static native int getAdchannelWeightIronSourceWithFloors();
    public static native int getAdchannelWeightAol();
    public static native int getAdchannelWeightAolWithFloors();
    public static native int getAdchannelWeightAmazon();
    public static native int getAdchannelWeightFacebookNative();
    public static native int getAdchannelWeightOneFacebookNative();
    public static native int getAdchannelWeightAppLovin();
    public static native int getAdchannelWeightAppLovinWithFloors();
        
    /**
     * A plain int from native code; nothing in Java limits its range.
     */
    public static native int getPercentageReportAdTimeMatrics();        
    public static native int getInvalidAdFlag();
    
    /**
     * String names for the ad channels. The list adds Base, native-ad and Invalid entries beyond
     * the weight getters above, so the two lists don't pair one to one.
     */
    public static native String getAdChannelNameBase();
    public static native String getAdChannelNameAdmob();
    public static native String getAdChannelNameAdmobNoFloor();
    public static native String getAdChannelNameAdmobNativeAd();
    public static native String getAdChannelNameAmazon();
    public static native String getAdChannelNameInmobi();
    public static native String getAdChannelNameFacebook();
    public static native String getAdChannelNameFacebookNativeAd();
    public static native String getAdChannelNameOneFacebookNativeAd();
    public static native String getAdChannelNameIronSource();
    public static native String getAdChannelNameIronSourceWithFloors();
    public static native String getAdChannelNameAol();
    public static native String getAdChannelNameAolWithFloors();
    public static native String getAdChannelNameAppLovin();
    public static native String getAdChannelNameAppLovinWithFloors();
    public static native String getAdChannelNameInvalid();

    /**
     * Each returns a string, in contrast to the int defaults above.
     */
    public static native String getKeyTryCacheTimes();
    public static native String getKeyDelayToNextCache();
    public static native String getKeyCacheInterval();
    public static native String getKeyCacheRoundNum();
    
    /**
     * One invalid placeholder getter per placement kind, for each ad network or tag type listed.
     */
    public static native String getInvalidAdUnitId();
    public static native String getInvalidImaTag();
    public static native String getInvalidAdmobUnitId();
    public static native String getInvalidAdmobNativeUnitId();
    public static native String getInvalidInmobiPlacementId();
    public static native String getInvalidFacebookPlacementId();
    public static native String getInvalidAolPlacementId();
    public static native String getInvalidIronSourceInstanceId();
    public static native String getInvalidApplovinZoneId();
    
    /**
     * The banner channel names form a separate, smaller set from the full-screen channel names
     * above.
     */
    public static native String getBannerAdChannelNameBase();
    public static native String getBannerAdChannelNameAdmob();
    public static native String getBannerAdChannelNameApplovin();
    public static native String getBannerAdChannelNameApplovinWithFloors();
    
    public static native String getApplovinUnitId();

    public static native int getBannerAdHeight();

    /**
     * Three string labels returned as they are from native code.
     */
    public static native String getMaxAdRequestAdInterstitial();
    public static native String getMaxAdRequestAdRewardedVideo();
    public static native String getMaxAdRequestChannelFacebook();    
}
