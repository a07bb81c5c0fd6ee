package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp ad SDK (not served; ad services are not rebuilt): the type of a loaded
 * ad that the ad listeners receive.
 */
public abstract class Ad {
}
