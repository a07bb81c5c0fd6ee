/*
 * Tests MainActivity's purchase path through BillingHelper. Without a store service, setup fails,
 * a toast says so, and tapping a locked tile only shows "Error purchasing". With
 * UnpaidBillingService registered under the store's component, setup succeeds and the inventory
 * query records premium as false. Tapping a tile then starts the buy intent. A cancelled purchase
 * and a purchase whose signature does not verify both end in "Error purchasing", and the tile
 * stays locked.
 */
package com.elsabex.organicreaction.activities;

import static com.elsabex.organicreaction.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.android.vending.billing.UnpaidBillingService;
import com.elsabex.organicreaction.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final int ALCOHOL = 5;
    private Application app;

    @Before
    public void resetPremium() {
        // Static state shared across tests is reset so each test starts without premium.
        MainActivity.premium = false;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void withoutStoreSetupFailsAndPurchaseReportsAnError() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no billing service registered, nothing resolves, so setup fails synchronously
        // during setup().
        assertTrue(ShadowToast.showedToast("Sorry In App Billing isn't available on your device"));
        assertFalse(MainActivity.premium);

        tapTile(activity, ALCOHOL);
        assertEquals("Error purchasing", ShadowToast.getTextOfLatestToast());
        // No purchase screen and no popup: the failed setup leaves BillingHelper refusing the
        // flow.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void purchaseThroughTheStoreStandInIsRefusedUnlessItVerifies() throws Exception {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        // Registering the component and its BIND intent filter lets queryIntentServices resolve,
        // and the next line makes bindService connect to the given service.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app).setComponentNameAndServiceForBindService(store, new UnpaidBillingService(app));

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.pref_app), Context.MODE_PRIVATE);
        // The inventory query runs on a worker thread and posts its result to the main looper.
        // waitFor idles that looper until the premium key has been written.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.contains("premium");
            }
        });
        assertFalse(ShadowToast.showedToast("Sorry In App Billing isn't available on your device"));
        assertFalse(prefs.getBoolean("premium", true));

        tapTile(activity, ALCOHOL);
        // The request code the activity passed when it started the buy intent.
        assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals("item_alcohol_ketone", buy.getStringExtra("sku"));

        // RESULT_CANCELED with null data becomes a user-cancelled result, so the purchase listener
        // reports a failure.
        activity.onActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertEquals("Error purchasing", ShadowToast.getTextOfLatestToast());

        // A purchase whose signature does not verify with the app's key is refused
        ShadowToast.reset();
        // A second flow can start because handleActivityResult cleared the helper's busy flag.
        tapTile(activity, ALCOHOL);
        Intent result = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"item_alcohol_ketone\",\"purchaseState\":0}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        activity.onActivityResult(10001, Activity.RESULT_OK, result);
        assertEquals("Error purchasing", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.premium);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // View type 1 means the tile is still locked.
        assertEquals(1, grid.getAdapter().getItemViewType(ALCOHOL));
    }

    private void tapTile(MainActivity activity, int position) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
