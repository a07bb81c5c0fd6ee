/*
 * Robolectric tests of the one-day trial. A menu item opens AdListActivity, whose rows show
 * advertised apps. Clicking a row whose app is not installed stores that package and the click
 * time in the app's preferences and opens its store page. MainActivity then finds the package
 * installed, sets is_day_try and unlocks locked tiles. The trial ends when the stored click is
 * over a day old.
 */
package com.elsabex.organicreaction.activities;

import static com.elsabex.organicreaction.TestUtils.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elsabex.organicreaction.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdListActivityTest {

    /**
     * Adapter position of the tile the tests tap.
     */
    private static final int ALCOHOL = 5;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The static flag would otherwise carry a premium state from an earlier test and unlock
        // every tile.
        MainActivity.premium = false;
        app = RuntimeEnvironment.getApplication();
        // The same preferences file that the activities read and write.
        prefs = app.getSharedPreferences(app.getString(R.string.pref_app), Context.MODE_PRIVATE);
    }

    @Test
    public void adListShowsTheAdsAndAClickRemembersAnAppNotInstalled() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_day_try);
        assertEquals(AdListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Installed so that one advertised app counts as present for the check at the end of this
        // test.
        install("com.example.molarmass");
        AdListActivity activity = Robolectric.buildActivity(AdListActivity.class).setup().get();
        // Lets the work that fills the list and hides the progress bar run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.listLayout);
        assertEquals(3, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("Periodic Table", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertNotNull(findText(first, "Elements with their masses and electron configurations"));
        assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.rating)).getRating(), 0.01f);
        ImageView icon = (ImageView) first.findViewById(R.id.icon);
        assertEquals(72, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // Taken before the click so the stored click time must be at least this value.
        long before = System.currentTimeMillis();
        first.performClick();
        assertEquals("com.example.periodictable", prefs.getString(app.getString(R.string.package_name), null));
        assertTrue(prefs.getLong(app.getString(R.string.click_try_time), 0) >= before);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.periodictable", store.getDataString());

        // An app that is installed already starts no trial
        prefs.edit().clear().commit();
        rows.getChildAt(1).performClick();
        assertFalse(prefs.contains(app.getString(R.string.package_name)));
    }

    @Test
    public void installingTheAdvertisedAppOpensLockedTilesForOneDay() {
        // Leaves the preferences as a click on the advertised app's row would, with the click made
        // just now.
        prefs.edit().putString(app.getString(R.string.package_name), "com.example.periodictable")
                .putLong(app.getString(R.string.click_try_time), System.currentTimeMillis()).commit();
        install("com.example.periodictable");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        // Checked right after setup, so MainActivity sets the flag while it starts.
        assertTrue(prefs.getBoolean(app.getString(R.string.is_day_try), false));
        assertEquals(0, grid.getAdapter().getItemViewType(ALCOHOL));
        grid.findViewHolderForAdapterPosition(ALCOHOL).itemView.performClick();
        // Tapping an open tile shows a popup rather than a purchase.
        assertNotNull(findText(shadowOf(app).getLatestPopupWindow().getContentView(), "REACTION"));

        // Over a day after the click
        prefs.edit().putLong(app.getString(R.string.click_try_time), System.currentTimeMillis() - 86460000L).commit();
        // Pausing and resuming makes the activity check the click time again, now older than a
        // day.
        controller.pause().resume();
        assertFalse(prefs.getBoolean(app.getString(R.string.is_day_try), true));
        assertEquals(1, grid.getAdapter().getItemViewType(ALCOHOL));
    }

    private void install(String packageName) {
        // The shadow package manager lists a package only once it is installed this way, with its
        // application info filled in.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
