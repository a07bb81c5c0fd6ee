/*
 * Shows a scrolling list of StartApp native ads and records which advertised app the user taps.
 * MainActivity reads that record later to unlock a day trial. onCreate sets up the SDK, finds the
 * list container and asks for up to 20 native ads. The listener field then fills the list when the
 * ads arrive, with one inflated row per ad. Each row's click handler writes the package name and
 * the click time into the "pref_app" preferences before it forwards the click. The progress bar is
 * hidden whether loading succeeds or fails.
 */
package com.elsabex.organicreaction.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.models.AppUtils;

import java.util.ArrayList;

public class AdListActivity extends BaseActivity {

    /**
     * Created when the field is initialised, with this activity as context. The listener reads
     * results back from this same instance through getNativeAds, so the two must stay paired.
     */
    private final StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    private LinearLayout listLayout;
    /**
     * Runs after loadAd in onCreate has been called, and by then listLayout has already been
     * assigned.
     */
    private final AdEventListener adListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            final ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();

            // Null entries are skipped, so fewer rows than ads.size() can appear.
            for (int i = 0; ads.size() > i; i++) {
                final NativeAdDetails appwallAd = ads.get(i);
                if (appwallAd != null) {
                    // An impression is reported for every non-null ad as soon as its row is
                    // inflated, before the row's views are checked.
                    appwallAd.sendImpression(AdListActivity.this);

                    View adView = getLayoutInflater().inflate(R.layout.ad_item, listLayout, false);

                    ImageView imageLogo = (ImageView) adView.findViewById(R.id.icon);
                    TextView title = (TextView) adView.findViewById(R.id.title);
                    TextView des = (TextView) adView.findViewById(R.id.description);
                    RatingBar rating = (RatingBar) adView.findViewById(R.id.rating);
                    // Only rows that have both an icon view and a title view get data and a click
                    // handler. Other rows are still added below, but they stay empty and do
                    // nothing when tapped.
                    if (imageLogo != null && title != null) {
                        adView.setEnabled(true);
                        imageLogo.setImageBitmap(appwallAd.getImageBitmap());
                        title.setText(appwallAd.getTitle());
                        des.setText(appwallAd.getDescription());
                        rating.setRating(appwallAd.getRating());
                        // The anonymous click listener can only capture an effectively final
                        // local, so the loop index is copied here.
                        final int index = i;
                        adView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Remember the advertised app and the click time when it is not installed yet
                                if (!AppUtils.getInstalledPackageNames(AdListActivity.this)
                                        .contains(ads.get(index).getPackacgeName())) {
                                    // MainActivity.onResume compares the stored package against
                                    // the installed packages, and checkTrialExpired adds one day
                                    // to the stored click time.
                                    SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_app), MODE_PRIVATE);
                                    prefs.edit().putString(getString(R.string.package_name), ads.get(index).getPackacgeName()).apply();
                                    prefs.edit().putLong(getString(R.string.click_try_time), System.currentTimeMillis()).apply();
                                }
                                // The click is forwarded whether or not the advertised app was
                                // already installed.
                                ads.get(index).sendClick(AdListActivity.this);
                            }
                        });
                    }
                    listLayout.addView(adView);
                }
            }
            // The progress bar is hidden here, after ads have been received, or when they fail.
            ProgressBar pbar = (ProgressBar) findViewById(R.id.progressbar);
            assert pbar != null;
            pbar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            Log.e("MyApplication", "Error while loading Ad");
            findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        // The SDK is set up, the splash is turned off and user consent is recorded with the
        // current time, all before any ad is requested.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true);
        setupToolbar();
        listLayout = (LinearLayout) findViewById(R.id.listLayout);

        // With automatic bitmap download on, getImageBitmap can hand back a ready image when a row
        // is bound. The image size comes from an integer resource.
        NativeAdPreferences preferences = new NativeAdPreferences()
                .setAdsNumber(20)                // Load 20 Native Ads
                .setAutoBitmapDownload(true)     // Retrieve TRUE to download images automatically
                .setPrimaryImageSize(getResources().getInteger(R.integer.starapp_ad_size));

        // Loading is asynchronous, and the result arrives at onReceiveAd or onFailedToReceiveAd.
        nativeAd.loadAd(preferences, adListener);
    }
}
