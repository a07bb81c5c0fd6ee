package com.startapp.android.publish.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the StartApp ad SDK (not served; ad services are not rebuilt): one native ad for an
 * app. A click opens the app's store page; nothing here installs anything.
 */
public class NativeAdDetails {

    private final String packageName;
    private final String title;
    private final String description;
    private final float rating;
    private final Bitmap imageBitmap;

    NativeAdDetails(String packageName, String title, String description, float rating, Bitmap imageBitmap) {
        this.packageName = packageName;
        this.title = title;
        this.description = description;
        this.rating = rating;
        this.imageBitmap = imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public float getRating() {
        return rating;
    }

    /**
     * @return the image, or null when the request did not ask to download images.
     */
    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /** Spelled as the app calls it. */
    public String getPackacgeName() {
        return packageName;
    }

    public void sendImpression(Context context) {
        Log.i("StartAppNativeAd", "impression " + packageName);
    }

    /**
     * Opens the advertised app's store page.
     */
    public void sendClick(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
