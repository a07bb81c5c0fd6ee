package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp ad SDK (not served; ad services are not rebuilt): it has no server to
 * register with, so the calls are only logged.
 */
public class StartAppSDK {

    private static final String TAG = "StartAppSDK";

    public static void init(Context context, String appId, boolean returnAds) {
        Log.i(TAG, "init " + appId + ", return ads: " + returnAds);
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        Log.i(TAG, "consent " + consentType + " at " + timestamp + ": " + enabled);
    }
}
