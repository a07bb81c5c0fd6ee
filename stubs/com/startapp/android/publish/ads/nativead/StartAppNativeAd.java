package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Stand-in for the StartApp ad SDK (not served; ad services are not rebuilt). Its ads come from the
 * inventory file beside it, inventory.tsv: one ad a line, package, title, description and rating
 * separated by tabs. A load serves at most the number of ads asked for, each with a plain
 * placeholder image of the size asked for when images are to be downloaded, and tells the listener
 * on the main thread; with no ad it reports a failure.
 */
public class StartAppNativeAd extends Ad {

    private static final int PLACEHOLDER_COLOR = 0xFF5C6BC0;
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    /**
     * Keeps nothing of the context, so it may be built before the context is ready.
     */
    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
        nativeAds.clear();
        InputStream input = StartAppNativeAd.class.getResourceAsStream("inventory.tsv");
        if (input != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null && nativeAds.size() < preferences.adsNumber) {
                    String[] fields = line.split("\t");
                    if (fields.length < 4) {
                        continue;
                    }
                    Bitmap image = null;
                    if (preferences.autoBitmapDownload) {
                        image = Bitmap.createBitmap(preferences.primaryImageSize,
                                preferences.primaryImageSize, Bitmap.Config.ARGB_8888);
                        image.eraseColor(PLACEHOLDER_COLOR);
                    }
                    nativeAds.add(new NativeAdDetails(fields[0], fields[1], fields[2],
                            Float.parseFloat(fields[3]), image));
                }
            } catch (IOException e) {
                Log.e("StartAppNativeAd", "Ad inventory not read", e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nativeAds.isEmpty()) {
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                } else {
                    listener.onReceiveAd(StartAppNativeAd.this);
                }
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
