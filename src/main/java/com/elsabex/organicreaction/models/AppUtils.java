package com.elsabex.organicreaction.models;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;

import com.elsabex.organicreaction.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class w/ helper methods that can be statically called.
 */

public class AppUtils {

    /**
     * Report whether the device is treated as a tablet: its screen size class is large or more.
     *
     * @param context the Android context.
     * @return {@code true} on a large or extra large screen.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Convert dip units to pixel units to ensure the end user has a constant measurement.
     *
     * @param context the Android context.
     * @param dp dimension in dips.
     * @return the dimension in pixels.
     */
    public static int dpToPx(Context context, int dp) {

        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: density 2.0 and 24 dp give 48 px. With density 1.5, 15 dp is 22.5, which rounds
        // to 23.
        return Math.round(dp * scale);
    }

    /**
     * Get smallest screen side, either horizontally or vertically. The small screen side is the
     * smaller of the two edges.
     *
     * @param activity the activity context.
     * @return dimensions of the smallest side, in pixels.
     */
    @SuppressLint("NewApi")
    public static int getSmallerScreenSide(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        try {
            // Display.getSize does not exist on very old platforms. There, NoSuchMethodError falls
            // back to getWidth and getHeight.
            display.getSize(size);
        } catch (NoSuchMethodError e) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        // 1080×1920 gives 1080 in either orientation.
        return (size.x > size.y ? size.y : size.x);
    }

    /**
     * Return the width of the screen.
     *
     * @param activity the activity from which the method is called.
     * @return the screen width, in pixels.
     */
    @SuppressLint("NewApi")
    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        try {
            display.getSize(size);
            // Unlike getSmallerScreenSide, the result changes with orientation.
            return size.x;

        } catch (NoSuchMethodError e) {
            return display.getWidth();
        }
    }

    /**
     * Decodes a drawable resource. On devices not treated as tablets, images taller than 2000 px
     * are sampled at 2, so 3000 px becomes 1500 px with a quarter of the pixels. The first decode,
     * with inJustDecodeBounds, reads only the dimensions and allocates no pixels.
     */
    public static Bitmap decodeScaledBitmap(Context context, int resourceId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(context.getResources(), resourceId, options);

        final int height = options.outHeight;

        //... only add a scaling factor if the device is a smartphone and the image is large
        if (!isTablet(context) && height > 2000) options.inSampleSize = 2;
        else options.inSampleSize = 1;
        // This flag must be reset; otherwise the second decode would again read only the bounds.
        options.inJustDecodeBounds = false;

        //... decode the bitmap with the chosen sample size
        return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    }


    public static ArrayList<String> getInstalledPackageNames(Context context) {
        ArrayList<String> packageList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            packageList.add(packageInfo.packageName);
        }
        return packageList;
    }

    /**
     * Uses the same animations as replaceMainFragment but targets the detail container. Nothing is
     * added to the back stack, so Back does not return to the previous detail.
     */
    public static void showDetailFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.setCustomAnimations(R.anim.stack_right_in,
                R.anim.stack_left_out, R.anim.stack_left_in, R.anim.stack_right_out);
        transaction.replace(R.id.detail_fragment_container, fragment);
        transaction.commit();
    }

    public static void replaceMainFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.setCustomAnimations(R.anim.stack_right_in,
                R.anim.stack_left_out, R.anim.stack_left_in, R.anim.stack_right_out);
        transaction.replace(R.id.fragment_container, fragment);
        // The back stack entry makes Back restore the previous main fragment and play the two pop
        // animations. The entry has no name.
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
