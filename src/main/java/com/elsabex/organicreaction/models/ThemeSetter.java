package com.elsabex.organicreaction.models;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.elsabex.organicreaction.R;

/**
 * Applies the app's colours at run time, after the content view is set.
 */
public class ThemeSetter {

    /**
     * The status bar takes colorPrimaryDark where the platform lets an app colour it (API 21 on).
     *
     * @param activity the activity whose window is coloured.
     */
    public static void apply(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }
}
