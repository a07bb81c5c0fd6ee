package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp ad SDK (not served; ad services are not rebuilt). It shows no splash
 * ad, so there is none to disable.
 */
public class StartAppAd {

    public static void disableSplash() {
    }
}
